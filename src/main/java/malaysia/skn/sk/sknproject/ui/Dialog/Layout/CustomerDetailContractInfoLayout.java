/*
 * Shows a customer's contract and payment details, filled from three string maps that setDatas
 * stores. Any null map is replaced by an empty one before the views are written. The contract map
 * decides everything: when it is empty, no text is set and the payment-change button gets no
 * handler. The payment-change button copies the contract number into the payment map and opens a
 * payment-change dialog. The remittance button, routed through the debounced onClick, opens a
 * cash-payment dialog whose success fires the reload listener inherited from LayoutBase.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.FileImageBitmapAsync;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCameraImgViewer;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChangePaymentInfo;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH;

public class CustomerDetailContractInfoLayout  extends LayoutBase implements View.OnClickListener, FileImageBitmapAsync.OnDownloadCompleteListener{

    /**
     * Kept from the constructor so the payment-change dialog can be built with it inside the click
     * handler.
     */
    Context mContext;
    HashMap<String, String> mContractInfoList;
    HashMap<String, String> mPayInfoList;
    HashMap<String, String> mCustomerInfo;

    /**
     * Uptime in milliseconds of the last click that onClick accepted. Starting at 0 lets the first
     * click through once the device has been up for more than 500 ms.
     */
    long mLastClickTime = 0;
    /**
     * Handed to DialogChangePaymentInfo as the tag of the screen it was opened from.
     */
    String dialogOpenFrom = "CustomerContractInfo";

    public CustomerDetailContractInfoLayout(Context c) {
        super(c);
        this.mContext = c;
    }

    public void setOnChangePaymentListener (OnChangePaymentListener listener) {
        this.onChangePaymentListener = listener;

    }
    /**
     * The maps are kept by reference, not copied. The payment-change handler later writes cntrNo
     * into the caller's payment map.
     */
    public void setDatas(HashMap<String, String> ContractInfo, HashMap<String, String> PayInfoList, HashMap<String, String> customerInfo) {
        mContractInfoList = ContractInfo;
        mPayInfoList = PayInfoList;
        mCustomerInfo = customerInfo;

        if(mContractInfoList == null) {
            mContractInfoList = new HashMap<String, String>();
        }
        if(mPayInfoList == null) {
            mPayInfoList = new HashMap<String, String>();
        }
        if(mCustomerInfo == null) {
            mCustomerInfo = new HashMap<String, String>();
        }
        setViewData();
    }

    private void setViewData() {
        // Only the contract map is checked. The payment fields are also filled inside this branch,
        // so an empty contract map leaves them untouched even when payment data exists.
        if(mContractInfoList.size() > 0) {
            ((TextView) findViewById(R.id.tv_customer_detail_con_number)).setText(Define.nullCheck(mContractInfoList.get("cntrNo")));
            ((TextView) findViewById(R.id.tv_customer_detail_con_product)).setText(Define.nullCheck(mContractInfoList.get("itemNm")) + " (" + Define.nullCheck(mContractInfoList.get("itemCd")) +")");
            ((TextView) findViewById(R.id.tv_customer_detail_con_order_stat)).setText(Define.nullCheck(mContractInfoList.get("cntrStsNm")));

            ((TextView) findViewById(R.id.tv_customer_detail_con_type_detail)).setText(Define.nullCheck(mContractInfoList.get("saleSeNm")) + "/" + Define.nullCheck(mContractInfoList.get("saleTyNm")));
            ((TextView) findViewById(R.id.tv_customer_detail_con_plan)).setText(Define.nullCheck(mContractInfoList.get("prcPlcNm")));
            ((TextView) findViewById(R.id.tv_customer_detail_con_term_obli)).setText(Define.nullCheck(mContractInfoList.get("cntrPdVal")) + "/" + Define.nullCheck(mContractInfoList.get("agrPdNm")));

            ((TextView) findViewById(R.id.tv_customer_detail_con_start_date)).setText(DateUtil.getDateFormatWithDayWeek(mContractInfoList.get("cntrStartDe"), "-"));
            ((TextView) findViewById(R.id.tv_customer_detail_con_end_date)).setText(DateUtil.getDateFormatWithDayWeek(mContractInfoList.get("cntrEndDe"), "-"));

            ((TextView) findViewById(R.id.tv_customer_detail_con_sales_channel)).setText(Define.nullCheck(mContractInfoList.get("saleChnNm")));
            ((TextView) findViewById(R.id.tv_customer_detail_con_sales_person)).setText(Define.nullCheck(mContractInfoList.get("sellerNm")));

            ((TextView) findViewById(R.id.cntrEndDueDeTv)).setText(DateUtil.getDateFormatWithDayWeek(mContractInfoList.get("cntrEndDueDe"), "-"));

            ((TextView) findViewById(R.id.tv_customer_detail_con_billing_amount)).setText(Define.nullCheck(mPayInfoList.get("dmdAmt")));
            ((TextView) findViewById(R.id.tv_customer_detail_con_overdue)).setText(Define.nullCheck(mPayInfoList.get("nonMonths")));
            ((TextView) findViewById(R.id.tv_customer_detail_con_payment_mth)).setText(Define.nullCheck(mPayInfoList.get("fsetlMthNm")));
            // The bank name is appended in parentheses only when it is non-blank. For example,
            // company "C" with bank "B" shows "C(B)", and with a blank bank it shows just "C".
            String underBar = "";
            underBar = !"".equals(Define.nullCheck(mPayInfoList.get("bankNm"))) ?  "(" + Define.nullCheck(mPayInfoList.get("bankNm")) + ")" : "";
            ((TextView) findViewById(R.id.tv_customer_detail_con_bank_nm)).setText(Define.nullCheck(mPayInfoList.get("cdcmpNm")) + underBar);

            // This uses the same pattern as the bank line: the card number is shown with the
            // account number in parentheses after it, or alone when the account number is blank.
            String cardNo = "";
            cardNo =  !"".equals(Define.nullCheck(mPayInfoList.get("acctNo"))) ?  "(" +  Define.nullCheck(mPayInfoList.get("acctNo"))+ ")" : "";
            ((TextView) findViewById(R.id.tv_customer_detail_con_account_num)).setText(Define.nullCheck(mPayInfoList.get("cardNo")) + cardNo);

            ((TextView) findViewById(R.id.tv_customer_detail_con_card_expire)).setText(Define.nullCheck(mPayInfoList.get("validPd")));

            // The handler is set again on each setDatas call and replaces the earlier one. It does
            // not go through the debounce in onClick.
            findViewById(R.id.changePaymentInfoBtn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogChangePaymentInfo dial = new DialogChangePaymentInfo(mContext, dialogOpenFrom);
                    // This puts the contract number into the shared payment map so the dialog
                    // receives it with the payment data, overwriting any cntrNo already there.
                    mPayInfoList.put("cntrNo", mContractInfoList.get("cntrNo"));
                    // only the keys are logged; the values hold card and account data
                    Log.d("mPayInfoList: ", String.valueOf(mPayInfoList.keySet()) );
                    Log.d("mCustomerInfo: ", String.valueOf(mCustomerInfo.keySet()) );
                    // The dialog's data is set with setCond4 before show.
                    dial.setCond4(mPayInfoList, mCustomerInfo);
                    dial.show();
                }
            });
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_customer_detail_contract_info;
    }

    @Override
    protected void initView() {
        // The remittance button is made visible, sent to onClick, and its touch area is widened by
        // 25 through Define.expandTouchArea.
        View button_remittance = findViewById(R.id.iv_btn_remittance);
        button_remittance.setOnClickListener(this);
        button_remittance.setVisibility(View.VISIBLE);
        Define.expandTouchArea(button_remittance, 25);

        Define.getAllTagInView(findViewById(R.id.ll_customer_detail_contract));
    }

    @Override
    protected void initData() {

    }

    /**
     * Debounce example: a click at 10,000 ms is accepted. A click at 10,300 ms is dropped because
     * 300 < 500, and since dropped clicks leave mLastClickTime at 10,000, a click at 10,550 is
     * accepted.
     */
    @Override
    public void onClick(View v) {
        // 중복 클릭 방지 시간 설정
        long MIN_CLICK_INTERVAL = 500;

        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - mLastClickTime;

        // 중복클릭인 경우
        if (elapsedTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = currentClickTime;

        switch (v.getId()) {

            case R.id.iv_btn_remittance:
                // The dialog is built with the static ActivityBase.sActivity as its context, not
                // mContext, and gets the customer and contract maps. On success it triggers a
                // reload only if a reload listener has been set.
                Dialog_MO_FI_PAY_CASH dcf = new Dialog_MO_FI_PAY_CASH(ActivityBase.sActivity, mCustomerInfo, mContractInfoList,
                        new Dialog_MO_FI_PAY_CASH.OnRequestSuccessListener() {
                            @Override
                            public void onRequestSuccess() {
                                if(onReloadEventListener != null) {
                                    onReloadEventListener.onReload();
                                }
                            }
                        });
                dcf.show();

                break;
        }
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> downLoadImage) {
        if(downLoadImage == null) {
            new DialogMessage(context).simpleAlert("");
        }
        // The images are shown in DialogCameraImgViewer with an empty title and the arguments
        // false and 5.
        DialogCameraImgViewer imgViewer = new DialogCameraImgViewer(context, "", downLoadImage, false, 5);
        // Both viewer callbacks are left empty, so nothing in this layout reacts to a delete or
        // reset in the viewer.
        imgViewer.setOnDeleteCaptureImageListener(new DialogCameraImgViewer.DeleteCaptureImageListener() {
            @Override
            public void onDeleteCaptureImage(int position) {
            }

            @Override
            public void onResetKeySetting() {
            }
        });
        imgViewer.show();
    }

    /**
     * Callback type that setOnChangePaymentListener stores in the field below.
     */
    public interface OnChangePaymentListener {
        void onClick();
    }
    OnChangePaymentListener onChangePaymentListener;

}
