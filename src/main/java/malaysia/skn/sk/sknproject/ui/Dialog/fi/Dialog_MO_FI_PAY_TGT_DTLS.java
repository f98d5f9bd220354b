/*
 * Shows one contract's receivable rows in a checkable table and takes a payment for the rows the
 * user ticks, through a channel picked from a payment-type code list. Loading starts when the
 * dialog is attached: getData fetches the contract header and rows, fills the views and clears the
 * chosen payment type, and buildGridList sets up the table so that ticking always selects a run of
 * rows starting at the first one and updates the amount. The OK button's onClick branches on the
 * chosen code to the iPay88 checkout, bank-redirect web flows, SMS links, cash entry, terminal
 * entry with an attachment, a QR dialog or a generic use dialog. Several of these end with a
 * server save followed by getData(true), which also calls the registered payment listener. Camera
 * or gallery uploads keep their returned file number in afileNo, and the terminal flow needs it
 * before it will send.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.fi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dorbetor.IPayIH;
import com.dorbetor.IPayIHPayment;
import com.dorbetor.IPayIHR;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.CustomGalleryActivity;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChangePaymentInfo;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChoiceCameraGallery;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogImagePreview;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogShareOutstandingContract;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.rc.Dialog_RC_INVESTIGATE;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Dialog_MO_FI_PAY_TGT_DTLS extends Dialog implements View.OnClickListener, DialogChoiceCameraGallery.OnSelectListener {
    /**
     * Static handle set in onAttachedToWindow and cleared in onDetachedFromWindow, so it points at
     * this dialog only while it is attached; attaching a second instance overwrites it.
     */
    public static Dialog_MO_FI_PAY_TGT_DTLS sDialog;
    LinearLayout pnpAttachment, attachImgLl;
    Activity mActivity;
    ScrollView scrollView;
    View iv_btn_remittance, iv_btn_share, iv_rc_investigate, ivUpdatePayMethod;
    TextView contractNoTv, vaNumber, telNoTv, categoryType, name, installAddress, amount, ok, paymentType, paymentStatusTv;
    UITableView uiTableView;

    /**
     * Keys read from each receivable row map. The first three feed the table's date, type and
     * invoice columns. AMOUNT is both the amount column and the value summed into fee when rows
     * are ticked.
     */
    private final String DATE = "dmdDe";
    private final String TYPE = "dmdTyNm";
    private final String AMOUNT = "rcivTgtAmt";
    private final String INVOICE = "invNo";

    HashMap<String, String> mCustInfo, selectedPaymentType;
    /**
     * mList holds the rows from the last getData, and its first row supplies custNo and invNo to
     * several requests. beforeCheckDatas holds a clone of the previously checked set, and the
     * row-select listener compares its size with the new selection to tell a tick from an untick.
     */
    ArrayList<HashMap<String, String>> mList, beforeCheckDatas = new ArrayList<HashMap<String, String>>();
    /**
     * mData is the contract header map taken from the response's "cond" object. Every payment
     * request reads cntrNo from it, so those requests depend on getData having completed at least
     * once.
     */
    HashMap<String, String> mData, mPayInfoList;
    RadioGroup radioGroup;
    Button contactNoButton, telNoButton, vaButton, btnCashReceipt, btnBillSequence, btnSms, btnCall;
    LinearLayout pnpPayment;
    EditText terminalID, trackNo;

    /**
     * vaNo, telNo and contractNo mirror the header values shown on screen, and they are what the
     * three copy buttons put on the clipboard.
     */
    private String vaNo = "";
    private String telNo = "";
    private String contractNo = "";
    private String invNo = "";
    String productName = "";
    /**
     * fee is the comma-formatted sum of the ticked rows, for example "1,500.50". totalFee is the
     * formatted sum of dmdAmt over all loaded rows. Both have their commas stripped before they
     * are sent.
     */
    private String fee = "";
    private String totalFee = "";
    /**
     * rciptNo is the receipt number read by downloadCashRecipt; it comes from the first row on
     * load and is replaced by the number returned from a cash save. afileNo is the attachment
     * number from the last upload; it is passed back on the next upload and checked by gotoPNP.
     */
    private String rciptNo = "";
    private String afileNo = "";

    ImageView mCurrentSelectedImageView;
    /**
     * mImageFilePath maps each preview image's tag to its local path so a tap can open the full
     * preview. mGalleryImgPath lists the files picked in one camera or gallery session, in the
     * order they are uploaded.
     */
    SparseArray<String> mImageFilePath;
    ArrayList<String> mGalleryImgPath;

    /**
     * payment keeps the checkout request built in gotoIpay88, because gotoIpay88Success later
     * reads the merchant code, amount, currency and remark back from it.
     */
    IPayIHPayment payment;
    OnPaymentSuccessListener mListener;
    /**
     * selectDate holds the three date parts that dateToString formats into the cash remittance
     * date.
     */
    int[] selectDate;
    /**
     * pendingMonth is the number of ticked rows left after the select listeners run, and it is
     * quoted as the month count in the cash confirmation text.
     */
    private int pendingMonth = 0;
    /**
     * mLastClickTime is the elapsedRealtime of the last accepted tap on the direct-save branch;
     * taps less than 3000 ms later are dropped.
     */
    long mLastClickTime = 0;

    /**
     * Runs each time the dialog is attached, so reattaching the same instance reloads the data.
     * getData() passes false, so the payment listener is not called on this load.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        sDialog = this;
        getData();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sDialog = null;
    }

    /**
     * attachCountTv shows how many previews sit in attachImgLl; setPhotoView reads it to build
     * image tags and rewrites it after adding a view. dialogOpenFrom is handed unchanged to
     * DialogChangePaymentInfo.
     */
    TextView attachCountTv;
    String dialogOpenFrom = "OnsiteCollection";

    /**
     * custInfo must carry cntrNo, which getData sends, and custNo, which the share and report
     * actions read. initView runs here, so every view field is set before onAttachedToWindow
     * starts the first load.
     */
    public Dialog_MO_FI_PAY_TGT_DTLS(Activity activity, HashMap<String, String> custInfo) {
        super(activity, R.style.AppTheme);
        mActivity = activity;
        mCustInfo = custInfo;
        mGalleryImgPath = new ArrayList<>();
        mImageFilePath = new SparseArray<>();
        initView();
    }

    /**
     * requestWindowFeature must come before setContentView, because a Dialog's window refuses
     * features requested after its content is set. The rest looks up the views and installs click
     * handlers, most of which open other dialogs or hand off to the payment methods below.
     */
    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_fi_pay_tgt_dtls);

        // 타이틀 셋팅
        TextView app_bar_title = (TextView) findViewById(R.id.app_bar_title);
        app_bar_title.setTag("FI3002");
        // 뒤로가기 버튼
        View app_bar_back = findViewById(R.id.app_bar_back);
        app_bar_back.setVisibility(View.VISIBLE);
        app_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View btnReload = findViewById(R.id.app_bar_reload);
        btnReload.setVisibility(View.VISIBLE);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload passes true, so besides refreshing the rows, getData calls the payment
                // success listener once the data arrives.
                getData(true);
            }
        });

        scrollView = findViewById(R.id.scrollView);
        iv_btn_remittance = findViewById(R.id.iv_btn_remittance);
        iv_btn_share = findViewById(R.id.iv_btn_share);
        uiTableView = findViewById(R.id.uiTableView);
        contractNoTv = findViewById(R.id.contractNoTv);
        vaNumber = findViewById(R.id.vaNumber);
        telNoTv = findViewById(R.id.telNoTv);
        categoryType = findViewById(R.id.categoryType);
        name = findViewById(R.id.name);
        installAddress = findViewById(R.id.installAddress);
        amount = findViewById(R.id.amount);
        ok = findViewById(R.id.ok);
        paymentType = findViewById(R.id.paymentType);
        radioGroup = findViewById(R.id.rg_fi_pay_tgt_dtls);
        paymentStatusTv = findViewById(R.id.tv_payment_status);
        attachImgLl = findViewById(R.id.ll_attached_img);
        ivUpdatePayMethod = findViewById(R.id.iv_update_pay_method);
        ivUpdatePayMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePaymentMethod();
            }
        });

        iv_rc_investigate = findViewById(R.id.iv_rc_investigate);
        iv_rc_investigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productName comes from the first row's ordProdDesc on the last load, so it is
                // empty until getData has filled the list. The investigate dialog is dismissed
                // from its own save listener.
                Dialog_RC_INVESTIGATE dialog = new Dialog_RC_INVESTIGATE(mActivity, mCustInfo, productName);
                dialog.setOnSaveSuccessListener(new OnSaveSuccessListener() {
                    @Override
                    public void onSaveSuccess() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        pnpPayment = findViewById(R.id.pnp_payment);
        attachCountTv = findViewById(R.id.tv_attach_count);

        pnpAttachment = findViewById(R.id.ll_attach);
        pnpAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCurrentSelectedImageView is set only when the tapped view is an ImageView, so a
                // tap on the attachment layout leaves it null. choiceCameraGallery then resets the
                // upload counter and asks the user to pick a source, which calls back into
                // callCamera or callGallery.
                mCurrentSelectedImageView = null;
                if (v != null && v instanceof ImageView) {
                    mCurrentSelectedImageView = (ImageView) v;
                }
                choiceCameraGallery();
            }
        });
        terminalID = findViewById(R.id.tv_terminal_id);
        trackNo = findViewById(R.id.tv_track_no);

        btnCall = findViewById(R.id.btn_call_pd);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call and SMS dialogs receive mData, so they work from the header loaded by
                // the last getData.
                new DialogContact(getContext()).simpleAlertPayDetail(Define.getTextFromCode(getContext(), "OD0027"), mData);
            }
        });

        btnSms = findViewById(R.id.btn_sms_pd);
        btnSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSendSms dialog = new DialogSendSms(getContext(), mData, null);
                dialog.show();
            }
        });

        vaButton = findViewById(R.id.vaButton);
        vaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each copy button copies the value cached by getData; getData hides the buttons
                // whose value is "-" or empty.
                copyVa(vaNo);
            }
        });

        contactNoButton = findViewById(R.id.contactNoButton);
        contactNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyVa(contractNo);
            }
        });

        telNoButton = findViewById(R.id.telNoButton);
        telNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyVa(telNo);
            }
        });

        btnCashReceipt = findViewById(R.id.btn_cash_recipt);
        btnCashReceipt.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadCashRecipt();
            }
        }));

        btnBillSequence = findViewById(R.id.btn_bill_sequence);

        paymentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking an entry in the dropdown sets selectedPaymentType, which onClick
                // requires before any payment starts.
                showPaymentTypeCombo();
                DisplayUtil.hideKeyboard(v, mActivity);
            }
        });
        iv_btn_remittance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remittance dialog receives custInfo for both of its map arguments and is
                // attached to ActivityBase.sActivity, not to mActivity.
                new Dialog_MO_FI_PAY_CASH(ActivityBase.sActivity, mCustInfo,
                        mCustInfo, null).show();
            }
        });

        iv_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog takes invNo from the first row of the last load, plus the
                // customer and contract numbers from custInfo.
                DialogShareOutstandingContract dialog = new DialogShareOutstandingContract(
                        getContext(), invNo, mCustInfo.get("custNo"), mCustInfo.get("cntrNo"));
                dialog.show();
            }
        });

        ok.setOnClickListener(this);
        mList = new ArrayList<HashMap<String, String>>();
        selectDate = DateUtil.getNowDate();
        // DateUtil.getNowDate fills the three parts, and the middle element is raised by one here
        // before dateToString ever formats it.
        selectDate[1] = selectDate[1] + 1;

        Define.getAllTagInView(findViewById(R.id.dialog_content));
    }

    /**
     * Opens the report URL built by getAgreeUrl in whichever app handles ACTION_VIEW for it;
     * startActivity throws ActivityNotFoundException if no app does.
     */
    private void getSoa() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getAgreeUrl("FI_FSETL_2051_02").toString()));
        getContext().startActivity(intent);
    }

    /**
     * Builds <report server>/nexacro.jsp?fileNm=<name>&params=CUSTNO:<custNo>|CNTRNO:<cntrNo>,
     * where only the pipe is percent-encoded (as %7C) and the two numbers go in raw. CNTRNO is
     * appended outside the try, so it is still added if the encoding step throws.
     */
    private String getAgreeUrl(String fileNm) {
        StringBuffer sb = new StringBuffer(Define.getReportServerUrl());
        sb.append("/nexacro.jsp?");
        sb.append("fileNm").append("=").append(fileNm);
        sb.append("&");

        try {
            sb.append("params").append("=");
            sb.append("CUSTNO").append(":").append(mCustInfo.get("custNo"));
            sb.append(URLEncoder.encode("|", "EUC-KR"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sb.append("CNTRNO").append(":").append(mCustInfo.get("cntrNo"));

        return sb.toString();
    }

    private void updatePaymentMethod() {
        // DialogChangePaymentInfo receives mData through setFromOnsiteCollection, so this button
        // relies on a completed load.
        DialogChangePaymentInfo updatePay = new DialogChangePaymentInfo(ActivityBase.sActivity, dialogOpenFrom);
        updatePay.setFromOnsiteCollection(mData);
        updatePay.show();
    }

    private void copyVa(String copyText) {
        // Puts the text on the clipboard under the label "text" and confirms with a short toast;
        // an empty string is copied as is.
        android.content.ClipData clip = ClipData.newPlainText("text", copyText);
        android.content.ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
        Toast toast = Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT);
        toast.show();
    }

    private void choiceCameraGallery() {
        // uploadCount is reset so the chained upload in uploadFile starts comparing from the first
        // file picked in the new session.
        uploadCount = 0;
        DialogChoiceCameraGallery dialog = new DialogChoiceCameraGallery(getContext(), this, true);
        dialog.show();
    }

    /**
     * First requires at least one ticked row and a chosen payment type; each failure shows an
     * alert and stops. It then branches on the type's cmCd. "01" starts the iPay88 checkout, and
     * "03" goes to FPX or SMS depending on the radio button. "04", or any type with a non-empty
     * refCd3, goes to the direct save or SMS, and the remaining codes go to cash, SMS, terminal
     * entry, QR or the generic use dialog. Because "03" is tested first, a "03" type that also has
     * refCd3 still takes the FPX branch.
     */
    @Override
    public void onClick(View v) {
        ArrayList<HashMap<String, String>> selectDatas = uiTableView.getTableSelectDatas();
        if (selectDatas.size() == 0) {
            DialogMessage message = new DialogMessage(getContext());
            message.simpleAlert(Define.getTextFromCode(getContext(), "AL0045"));
            return;
        }
        if(selectedPaymentType == null) {
            String msgFormat = Define.getTextFromCode(getContext(), "AL0007");
            // AL0007 is a message template whose {S1} placeholder is replaced by the text of
            // FI3004.
            String smg = msgFormat.replace("{S1}", Define.getTextFromCode(getContext(), "FI3004"));
            DialogMessage message = new DialogMessage(getContext());
            message.simpleAlert(smg);
            return;
        }

        if ("01".equals(selectedPaymentType.get("cmCd"))) {
            // IPAY88 Start
            gotoIpay88(selectDatas);
            // IPAY88 End
        } else if ("03".equals(selectedPaymentType.get("cmCd"))) {
            // Only the direct radio button leads to the FPX page; any other state, including no
            // checked button, sends the link by SMS.
            int id = radioGroup.getCheckedRadioButtonId();
            if (id == R.id.rb_fi_pay_tgt_dtls_direct) {
                gotoFpxPay();
            } else {
                gotoSendSms();
            }
        } else if ("04".equals(selectedPaymentType.get("cmCd"))
                || !TextUtils.isEmpty(selectedPaymentType.get("refCd3"))) {
            // ignore repeated taps within 3 seconds
            if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                // For example, with a tap accepted at 10,000 ms, a tap at 11,500 ms is 1,500 ms
                // later and returns here. A tap at 13,200 ms is 3,200 ms later, so it is accepted
                // and becomes the new reference time.
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            int id = radioGroup.getCheckedRadioButtonId();
            if (id == R.id.rb_fi_pay_tgt_dtls_direct) {
                // refCd3 is passed as the channel, and sendSaveRequest marks the request as an
                // instalment whenever the channel is non-empty.
                sendSaveRequest(selectedPaymentType.get("cmCd"), selectedPaymentType.get("refCd3"));
            } else {
                gotoSendSms();
            }
        } else {
            if ("02".equals(selectedPaymentType.get("cmCd"))) { // Cash Dialog
                alertPayment();
            } else if ("06".equals(selectedPaymentType.get("cmCd"))) {
                gotoSendSms();
            } else if ("11".equals(selectedPaymentType.get("cmCd"))) {
                gotoPNP();
            } else if ("12".equals(selectedPaymentType.get("cmCd"))) { // QR
                gotoQR();
            } else {
                // Codes without their own branch open the use dialog with the header and the
                // ticked rows; its success callback reloads with getData(true).
                Dialog_MO_FI_PAY_CASH_USE dialog = new Dialog_MO_FI_PAY_CASH_USE(mActivity, mData, selectDatas);
                dialog.setOnPaymentSuccessListener(new OnPaymentSuccessListener() {
                    @Override
                    public void onPaymentSuccess() {
                        getData(true);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Builds a prompt such as "Proceed Amount RM1,500.50 3month(s) via Cash Payment Mode" from fee
     * and pendingMonth, both set by the last table selection. Only the confirm event starts
     * gotoCashPayment; the other-button event, labelled by CM0124, does nothing here.
     */
    private void alertPayment() {
        String smg = "";
        String cashAmt = "RM" + fee;
        smg = "Proceed Amount " + cashAmt + " " + pendingMonth + "month(s)"
                + " via Cash Payment Mode";

        DialogMessage messagePayment = new DialogMessage(getContext());
        messagePayment.setOtherButtonTexts(Define.getTextFromCode(getContext(), "CM0124"));
        messagePayment.simpleAlert(getContext().getString(R.string.al_title),
                Define.getTextFromCode(getContext(), "CM0123"),
                smg,
                new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            gotoCashPayment();
                        } else if (eventType.equals(DialogMessage.AlertEventType.EventOther)) {

                        }
                    }
                });
    }

    /**
     * Zero-pads and joins the three parts as a four-digit year, two-digit month and two-digit day,
     * so month 3 and day 7 appear as 03 and 07. A null array gives "".
     */
    private String dateToString(int[] date) {
        if(date == null) {
            return "";
        }
        return String.format("%04d%02d%02d", date[0], date[1], date[2]);
    }

    /**
     * Sends one entry per ticked row, and every entry carries the same totals. rcivAmt is fee
     * without commas, so "1,500.50" becomes "1500.50", and dmdAmt is totalFee without commas.
     * custNo and invoiceNo come from the first loaded row. orgmbNo and remiter are both the
     * employee number stored in preferences.
     */
    private void gotoCashPayment() {
        HashMap<String, String> mCond = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> mSubDelete = new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> sData : uiTableView.getTableSelectDatas()) {
            HashMap<String, String> sMap = new HashMap<String, String>();
            sMap.put("selngNo", sData.get("selngNo"));
            String orgmbNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
            String orgzCd = SimplePreferences.getStringPreference(getContext(), Define.ORGZ_CD);
            String remitDe = dateToString(selectDate);
            String remiter = orgmbNo;
            String rcivAmt = fee.replace(",", "");
            String custNo = mList.get(0).get("custNo");
            String invoiceNo = mList.get(0).get("invNo");
            String dmdAmt = totalFee.replace(",", "");
            String cntrNo = mData.get("cntrNo");

            sMap.put("orgmbNo", orgmbNo);
            sMap.put("orgzCd", orgzCd);
            sMap.put("remitDe", remitDe);
            sMap.put("remiter", remiter);
            sMap.put("rcivAmt", rcivAmt);
            sMap.put("custNo", custNo);
            sMap.put("cntrNo", cntrNo);
            sMap.put("dmdAmt", dmdAmt);
            sMap.put("invoiceNo", invoiceNo);

            mSubDelete.add(sMap);
        }

        ConnectValue cValue = new ConnectValue(getContext());
        cValue.addConnectList("cond", mSubDelete);

        Define.addLoading(getContext(), "");
        ApiFI api = new ApiFI(getContext());
        api.saveCachSend(cValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String svcId, StringBuffer response) {
                Define.removeLoading();
                // When validResultData yields null nothing more happens here; the loading overlay
                // has already been removed above.
                JSONObject object = Define.validResultData(getContext(), svcId, response);
                if (object != null) {
                    DialogMessage msg = new DialogMessage(getContext());
                    msg.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            // rciptNo is stored before downloadCashRecipt runs because that method
                            // builds the receipt URL from this field. The reload that follows
                            // refreshes the rows and calls the listener.
                            rciptNo = object.optString("rciptNo");

                            downloadCashRecipt();
                            getData(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one entry per ticked row with the whole on-screen amount, the contract number, the
     * terminal ID, the trace number and the attachment number. A row is added only when the
     * terminal ID has 8 characters, the track number has 6 and afileNo has been set by an earlier
     * upload; otherwise the method returns before anything is sent. With every check passed, the
     * user must confirm the two numbers before savePnpGHL is called.
     */
    private void gotoPNP() {
        ArrayList<HashMap<String, String>> saveDatas = new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> sData : uiTableView.getTableSelectDatas()) {
            HashMap<String, String> saveData = new HashMap<String, String>();
            String cntrNo = mData.get("cntrNo");
            saveData.put("rcivAmt", amount.getText().toString().replace(",", ""));
            saveData.put("cntrNo", cntrNo);

            if(terminalID.getText().toString().isEmpty()) {
                Toast toast = Toast.makeText(getContext(), "Please enter the Terminal ID.", Toast.LENGTH_LONG);
                toast.show();
                return;
            } else {
                if(terminalID.getText().toString().length() == 8) {
                    saveData.put("termId", terminalID.getText().toString());
                } else {
                    Toast toast = Toast.makeText(getContext(), "Incorrect Terminal ID.", Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            if(trackNo.getText().toString().isEmpty()) {
                Toast toast = Toast.makeText(getContext(), "Please enter the Track Number.", Toast.LENGTH_LONG);
                toast.show();
                return;
            } else {
                if(trackNo.getText().toString().length() == 6) {
                    saveData.put("traceId", trackNo.getText().toString());
                } else {
                    Toast toast = Toast.makeText(getContext(), "Incorrect Track Number.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
            }

            if(afileNo == "") {
                Toast toast = Toast.makeText(getContext(), "Please attach file", Toast.LENGTH_LONG);
                toast.show();
                return;
            } else {
                saveData.put("aFileNo", afileNo);
            }

            if(terminalID.getText().toString().length() == 8 && trackNo.getText().toString().length() == 6 && afileNo != "") {
                saveDatas.add(saveData);
            } else {
                return;
            }
        }

        ConnectValue cValue = new ConnectValue(getContext());
        cValue.addConnectList("cond", saveDatas);

        // The loading overlay goes up before the confirmation. It comes down in the callback, or
        // at once when the user does not confirm.
        Define.addLoading(getContext(), "");

        if(terminalID.getText().toString().length() == 8 && trackNo.getText().toString().length() == 6 && afileNo != "") {
            DialogMessage message = new DialogMessage(getContext());
            message.simpleAlertEvent("Are you sure your Terminal ID is " + terminalID.getText().toString() + " and Track Number is " + trackNo.getText().toString() + "?", new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        ApiFI api = new ApiFI(getContext());
                        api.savePnpGHL(cValue, new ConnectPost(getContext()) {

                            @Override
                            public void completeSync(String svcId, StringBuffer response) {
                                Define.removeLoading();
                                JSONObject object = Define.validResultData(getContext(), svcId, response);
                                if (object != null) {
                                    DialogMessage msg = new DialogMessage(getContext());
                                    msg.setAlertButtonTexts("Confirm");
                                    // Success shows AL0063 with a Confirm button and leaves the
                                    // table as it is.
                                    msg.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"));
                                }
                            }
                        });
                    } else {
                        Define.removeLoading();
                    }
                }
            });
        }
    }

    /**
     * Sends the contract, the on-screen amount and the ticked sale numbers, and receives gateway
     * parameters that are then posted to setlCall.jsp inside a web view. "installment" is "Y" for
     * cmCd "9" or "09", or when eppChannel is non-empty, and eppChannel is sent only in that
     * second case. The data the web view returns is parsed as JSON and passed to sendSaveResponse.
     */
    private void sendSaveRequest(String cmCd, String eppChannel) {
        HashMap<String, String> cond = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> sList = new ArrayList<HashMap<String, String>>();

        cond.put("dspSeCd", "11");
        cond.put("cntrNo", mData.get("cntrNo"));
        cond.put("rcivTgtAmtSum", amount.getText().toString().replace(",", ""));

        if("9".equals(cmCd) || "09".equals(cmCd)) {
            cond.put("installment", "Y");
        }

        if(!TextUtils.isEmpty(eppChannel)) {
            cond.put("installment", "Y");
            cond.put("eppChannel", eppChannel);
        }

        for(HashMap<String, String> sData : uiTableView.getTableSelectDatas()) {
            HashMap<String, String> sMap = new HashMap<String, String>();
            sMap.put("selngNo", sData.get("selngNo"));
            sList.add(sMap);
        }

        ConnectValue cValue = new ConnectValue(getContext());
        cValue.addConnectMapAll("cond", cond);
        cValue.addConnectList("sList", sList);

        ApiFI api = new ApiFI(getContext());
        api.saveRequest(cValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String svcId, StringBuffer response) {
                JSONObject object = Define.validResultData(getContext(), svcId, response);
                if(object != null) {
                    try {
                        // The body is requestURL=<URL-encoded requestUrl>, followed by every
                        // response key=value with spaces removed but not encoded, all joined by &.
                        // For example, {requestUrl:"a b", x:"1 2"} yields requestURL=a+b plus
                        // requestUrl=ab and x=12, in whatever order keys() returns them.
                        StringBuffer sb = new StringBuffer();
                        String url = Define.getServerUrl() + "/jsp/rms/setlCall.jsp";
                        sb.append("requestURL").append("=").append(URLEncoder.encode(object.optString("requestUrl"), "UTF-8")).append("&");
                        for (Iterator<String> iter = object.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            String value = object.optString(key);
                            sb.append(key);
                            sb.append("=");
                            sb.append(value.replace(" ", ""));

                            if (iter.hasNext()) {
                                sb.append("&");
                            }
                        }
                        DialogWebView dialogWebView = new DialogWebView(getContext(), url, sb.toString());
                        dialogWebView.setOnReturnDataListener(new DialogWebView.ReturnDataListener() {
                            @Override
                            public void onReturnData(String returnData) {
                                // Null return data skips the save but still closes the web view;
                                // malformed JSON is only logged.
                                if (returnData != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(returnData);
                                        sendSaveResponse(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                dialogWebView.dismiss();
                            }
                        });
                        dialogWebView.show();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Forwards each gateway result field through Define.nullCheck, together with the same
     * contract, amount and ticked sale numbers as sendSaveRequest, plus the user name and employee
     * number under cmCond. The amount is read from the screen again, so it matches the request
     * only while the selection is unchanged.
     */
    private void sendSaveResponse(JSONObject jsonObject) {
        HashMap<String, String> cond = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> sList = new ArrayList<HashMap<String, String>>();

        cond.put("dspSeCd", "11");
        cond.put("cntrNo", mData.get("cntrNo"));
        cond.put("rcivTgtAmtSum", amount.getText().toString().replace(",", ""));
        cond.put("orderid", Define.nullCheck(jsonObject.optString("orderid")));
        cond.put("domain", Define.nullCheck(jsonObject.optString("domain")));
        cond.put("seq", Define.nullCheck(jsonObject.optString("seq")));
        cond.put("nbcb", Define.nullCheck(jsonObject.optString("nbcb")));
        cond.put("amount", Define.nullCheck(jsonObject.optString("amount")));
        cond.put("tranID", Define.nullCheck(jsonObject.optString("tranID")));
        cond.put("status", Define.nullCheck(jsonObject.optString("status")));
        cond.put("appcode", Define.nullCheck(jsonObject.optString("appcode")));
        cond.put("error_code", Define.nullCheck(jsonObject.optString("error_code")));
        cond.put("error_desc", Define.nullCheck(jsonObject.optString("error_desc")));
        cond.put("currency", Define.nullCheck(jsonObject.optString("currency")));
        cond.put("channel", Define.nullCheck(jsonObject.optString("channel")));
        cond.put("paydate", Define.nullCheck(jsonObject.optString("paydate")));
        cond.put("token", Define.nullCheck(jsonObject.optString("token")));
        cond.put("cctype", Define.nullCheck(jsonObject.optString("cctype")));

        for(HashMap<String, String> sData : uiTableView.getTableSelectDatas()) {
            HashMap<String, String> sMap = new HashMap<String, String>();
            sMap.put("selngNo", sData.get("selngNo"));
            sList.add(sMap);
        }

        ConnectValue cValue = new ConnectValue(getContext());
        cValue.addConnectMapAll("cond", cond);
        cValue.addConnectList("sList", sList);
        cValue.addConnectMap("cmCond", "usrNm", SimplePreferences.getStringPreference(getContext(), Define.USER_NM));
        cValue.addConnectMap("cmCond", "orgmbNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));

        ApiFI api = new ApiFI(getContext());
        api.saveResponse(cValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String svcId, StringBuffer response) {
                JSONObject object = Define.validResultData(getContext(), svcId, response);
                if(object != null) {
                    DialogMessage msg = new DialogMessage(getContext());
                    msg.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            // A successful save reloads with getData(true), which also calls the
                            // payment listener.
                            getData(true);
                        }
                    });
                }
            }
        });
    }

    // IPAY88 START
    public void gotoIpay88(ArrayList<HashMap<String, String>> selectDatas) {
        // Asks the server for the merchant settings for this contract, amount and ticked rows, and
        // copies every response key into ipay88Map through Define.nullCheck. From these it builds
        // the IPayIHPayment and launches the iPay88 checkout activity. The amount is reformatted
        // to two decimals, so "150" becomes "150.00". The payment object is kept in its field so
        // that the result handler can read it back.
        ConnectValue cValue = new ConnectValue(getContext());
        cValue.addConnectMap("cond", "cntrNo", mData.get("cntrNo"));
        cValue.addConnectMap("cond", "rcivTgtAmtSum", amount.getText().toString().replace(",", ""));
        ArrayList<HashMap<String, String>> subItems = new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> sdata : selectDatas) {
            HashMap<String, String> smap = new HashMap<String, String>();
            smap.put("selngNo", sdata.get("selngNo"));
            subItems.add(smap);
        }
        cValue.addConnectList("sList", subItems);
        Define.addLoading(getContext(), "");
        ApiFI api = new ApiFI(getContext());
        api.getIpayCntrInfo(cValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String svcId, StringBuffer response) {
                Define.removeLoading();
                JSONObject object = Define.validResultData(getContext(), svcId, response);
                HashMap<String, String> ipay88Map = new HashMap<String, String>();
                if (object != null) {
                    if (object != null) {
                        for (Iterator<String> iter = object.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            String value = object.optString(key);
                            ipay88Map.put(key, Define.nullCheck(value));
                        }
                    }
                    try {
                        payment = new IPayIHPayment();
                        payment.setMerchantKey(Define.nullCheck(ipay88Map.get("merchantkey")));
                        payment.setMerchantCode(Define.nullCheck(ipay88Map.get("merchantcode")));
                        payment.setPaymentId("");
                        payment.setCurrency(Define.nullCheck(ipay88Map.get("currency")));
                        payment.setRefNo(Define.nullCheck(ipay88Map.get("refno")));
                        payment.setAmount(String.format("%.2f", Double.valueOf((Define.nullCheck(ipay88Map.get("amount"))))));
                        payment.setProdDesc(Define.nullCheck(ipay88Map.get("proddesc")));
                        payment.setUserName(Define.nullCheck(ipay88Map.get("username")));
                        payment.setUserEmail(Define.nullCheck(ipay88Map.get("useremail")));
                        payment.setCountry(Define.nullCheck(ipay88Map.get("country")));
                        payment.setBackendPostURL(Define.nullCheck(ipay88Map.get("backendPostUrl")));
                        payment.setFixpaymentid("");
                        payment.setRemark("");
                        payment.setLang(Define.nullCheck(ipay88Map.get("lang")));

                        Log.e("ipay88Map", " setMerchantCode :: " + payment.getMerchantCode());
                        Log.e("ipay88Map", " setPaymentId :: " + payment.getPaymentId());
                        Log.e("ipay88Map", " setCurrency :: " + payment.getCurrency());
                        Log.e("ipay88Map", " setRefNo :: " + payment.getRefNo());
                        Log.e("ipay88Map", " setAmount :: " + payment.getAmount());
                        Log.e("ipay88Map", " setProdDesc :: " + payment.getProdDesc());
                        Log.e("ipay88Map", " setUserName :: " + payment.getUserName());
                        Log.e("ipay88Map", " setUserEmail :: " + payment.getUserEmail());
                        Log.e("ipay88Map", " setCountry :: " + payment.getCountry());
                        Log.e("ipay88Map", " setBackendPostURL :: " + payment.getBackendPostURL());
                        Log.e("ipay88Map", " setRemark :: " + payment.getRemark());
                        Log.e("ipay88Map", " setLang :: " + payment.getLang());

                        IPayIHR iPayIHR = new IPayIHR();
                        iPayIHR.setMerchantCode(Define.nullCheck(ipay88Map.get("merchantcode")));
                        iPayIHR.setRefNo(Define.nullCheck(ipay88Map.get("refno")));
                        iPayIHR.setAmount(String.format("%.2f", Double.valueOf((Define.nullCheck(ipay88Map.get("amount"))))));

                        ResultDelegate delegate = new ResultDelegate();
                        delegate.setOnFinishListener(new ResultDelegate.OnFinishListener() {
                            @Override
                            public void onFinish(HashMap<String, String> result, String resultCode) {
                                gotoIpay88Success(result, resultCode);
                            }
                        });
                        Intent iPayIHCheckoutPage = IPayIH.getInstance().checkout(payment, getContext(), new ResultDelegate(), 0);
                        getContext().startActivity(iPayIHCheckoutPage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reports the checkout result. The merchant code, amount, currency and remark come from the
     * stored payment; the reference, transaction id and card and bank fields come from resultMap.
     * A resultCode of "1" sends AuthCode with an empty errdesc, and any other code sends ErrDesc
     * with an empty authcode. gotoIpay88 must have run first, since payment is read here, and
     * success reloads through getData(true).
     */
    public void gotoIpay88Success(HashMap<String, String> resultMap, String resultCode) {
        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("cntrNo", mData.get("cntrNo"));
        cond.put("merchantcode", Define.nullCheck(payment.getMerchantCode()));
        cond.put("paymentid", "");
        cond.put("refno", Define.nullCheck(resultMap.get("RefNo")));
        cond.put("amount", Define.nullCheck(payment.getAmount()));
        cond.put("currency", Define.nullCheck(payment.getCurrency()));
        cond.put("remark", Define.nullCheck(payment.getRemark()));
        cond.put("transid", Define.nullCheck(resultMap.get("TransId")));
        cond.put("status", resultCode);

        if ("1".equals(resultCode)) {
            cond.put("errdesc", "");
            cond.put("authcode", Define.nullCheck(resultMap.get("AuthCode")));
        } else {
            cond.put("errdesc", Define.nullCheck(resultMap.get("ErrDesc")));
            cond.put("authcode", "");
        }

        cond.put("signature", "");
        cond.put("ccname", Define.nullCheck(resultMap.get("ccName")));
        cond.put("ccno", Define.nullCheck(resultMap.get("ccNo")));
        cond.put("sBankname", Define.nullCheck(resultMap.get("SBankName")));
        cond.put("sCountry", Define.nullCheck(resultMap.get("SCountry")));

        ConnectValue cValue = new ConnectValue(getContext());
        cValue.addConnectMapAll("cond", cond);
        cValue.addConnectMap("cmCond", "usrNm", SimplePreferences.getStringPreference(getContext(), Define.USER_NM));
        cValue.addConnectMap("cmCond", "orgmbNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));

        ArrayList<HashMap<String, String>> sList = new ArrayList<HashMap<String, String>>();

        for (HashMap<String, String> sData : uiTableView.getTableSelectDatas()) {
            HashMap<String, String> sMap = new HashMap<String, String>();
            sMap.put("selngNo", sData.get("selngNo"));
            sList.add(sMap);
        }

        cValue.addConnectList("sList", sList);

        ApiFI api = new ApiFI(getContext());
        api.saveIpayCntrResponse(cValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String svcId, StringBuffer response) {
                Define.removeLoading();
                JSONObject object = Define.validResultData(getContext(), svcId, response);
                if (object != null) {
                    DialogMessage msg = new DialogMessage(getContext());
                    msg.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            getData(true);
                        }
                    });
                }
            }
        });
    }
    // IPAY88 END

    private void gotoSendSms() {
        // Confirms in two steps. First comes an editable prompt prefilled with mobNo. Then comes a
        // summary of the name, contract number and entered number, each formatted with %-15s so
        // that shorter values are padded to 15 characters ("AB" gets 13 trailing spaces). Only
        // confirming both dialogs calls sendSms, which receives the number as typed in the first
        // step, not the summary text.
        String mobNo = mData.get("mobNo");
        String cntrNo = mData.get("cntrNo");
        String custNm = mData.get("custNm");
        DialogMessage msg = new DialogMessage(getContext());
        msg.setAlertMessageEdit("Please enter the customer's mobile phone number.", mobNo, new DialogMessage.AlertMessageListener() {
            @Override
            public void onAlertMessageEvent(DialogMessage.AlertEventType eventType, String message) {

                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    String messageToSend = "%-15s\n%-15s\n%-15s";
                    String formattedMessage = String.format(messageToSend, custNm, cntrNo, message);
                    DialogMessage msg = new DialogMessage(getContext());
                    String title = "The following details pertain to the customer:";
                    String tips = "Please double confirm details before proceed FPX link to customer";
                    msg.setAlertMessageEditRC(title, formattedMessage, tips, new DialogMessage.AlertMessageListener() {
                        @Override
                        public void onAlertMessageEvent(DialogMessage.AlertEventType eventType, String name) {
                            if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                sendSms(message);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks the number and the ticked rows again. It then sends custNo from the first loaded row,
     * the number, one entry per ticked row with ordNo, cntrNo and selngNo, and the chosen type's
     * cmCd as rcivMthCd. An empty number shows AL0007 with CM0043 filled in, and no ticked rows
     * shows AL0045. On success gotoFpx shows the completion message and reloads.
     */
    private void sendSms(String smsNo) {
        if (TextUtils.isEmpty(smsNo)) {
            String msgFormat = Define.getTextFromCode(getContext(), "AL0007");
            String smg = msgFormat.replace("{S1}", Define.getTextFromCode(getContext(), "CM0043"));
            DialogMessage message = new DialogMessage(getContext());
            message.simpleAlert(smg);
            return;
        }

        ArrayList<HashMap<String, String>> selectDatas = uiTableView.getTableSelectDatas();
        if (selectDatas.size() == 0) {
            DialogMessage message = new DialogMessage(getContext());
            message.simpleAlert(Define.getTextFromCode(getContext(), "AL0045"));
            return;
        }

        Define.addLoading(getContext(), "");
        String custNo = "";
        ArrayList<HashMap<String, String>> rcivTgtList = new ArrayList<HashMap<String, String>>();
        if (mList != null && mList.size() > 0) {
            custNo = mList.get(0).get("custNo");
        }
        for (HashMap<String, String> sData : selectDatas) {
            HashMap<String, String> sMap = new HashMap<String, String>();
            sMap.put("ordNo", sData.get("ordNo"));
            sMap.put("cntrNo", sData.get("cntrNo"));
            sMap.put("selngNo", sData.get("selngNo"));
            rcivTgtList.add(sMap);
        }

        ConnectValue cValue = new ConnectValue(mActivity);
        cValue.addConnectMapAll("custNo", custNo);
        cValue.addConnectMapAll("mobNo", smsNo);
        cValue.addConnectMapAll("rcivTgtList", rcivTgtList);
        cValue.addConnectMapAll("rcivMthCd", selectedPaymentType.get("cmCd"));

        ApiFI api = new ApiFI(mActivity);
        api.sendSms(cValue, new ConnectPost(mActivity) {
            @Override
            public void completeSync(String svcId, StringBuffer response) {
                JSONObject object = Define.validResultData(mActivity, svcId, response);
                Define.removeLoading();
                if (object != null) {
                    Dialog_MO_FI_PAY_TGT_DTLS.this.gotoFpx();
                }
            }
        });
    }

    /**
     * Runs after an SMS link is sent; dismissing the message reloads with getData(true), which
     * also calls the payment listener.
     */
    private void gotoFpx() {
        DialogMessage msg = new DialogMessage(getContext());
        msg.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                getData(true);
            }
        });
    }

    /**
     * Builds the same request as sendSms minus the phone number and sends it through
     * saveUnityRcivReqTgt. On success it opens the FPX confirmation page outside the app with the
     * customer number, type code and request number from the response. custNo stays "" when no
     * rows are loaded.
     */
    public void gotoFpxPay() {
        ArrayList<HashMap<String, String>> selectDatas = uiTableView.getTableSelectDatas();
        if (selectDatas.size() == 0) {
            DialogMessage message = new DialogMessage(getContext());
            message.simpleAlert(Define.getTextFromCode(getContext(), "AL0045"));
            return;
        }

        Define.addLoading(getContext(), "");
        String custNo = "";
        ArrayList<HashMap<String, String>> rcivTgtList = new ArrayList<HashMap<String, String>>();
        if (mList != null && mList.size() > 0) {
            custNo = mList.get(0).get("custNo");
        }
        for (HashMap<String, String> sData : selectDatas) {
            HashMap<String, String> sMap = new HashMap<String, String>();
            sMap.put("ordNo", sData.get("ordNo"));
            sMap.put("cntrNo", sData.get("cntrNo"));
            sMap.put("selngNo", sData.get("selngNo"));
            rcivTgtList.add(sMap);
        }

        ConnectValue cValue = new ConnectValue(mActivity);
        cValue.addConnectMapAll("custNo", custNo);
        cValue.addConnectMapAll("rcivTgtList", rcivTgtList);

        ApiFI api = new ApiFI(mActivity);
        api.saveUnityRcivReqTgt(cValue, new ConnectPost(mActivity) {
            @Override
            public void completeSync(String svcId, StringBuffer response) {
                JSONObject object = Define.validResultData(mActivity, svcId, response);
                Define.removeLoading();
                if (object != null) {
                    String custNoFromResponse = object.optString("custNo");
                    String rcivTyCd = object.optString("rcivTyCd");
                    String rcivReqNo = object.optString("rcivReqNo");
                    Dialog_MO_FI_PAY_TGT_DTLS.this.gotoWebFpxPay(custNoFromResponse, rcivTyCd, rcivReqNo);
                }
            }
        });
    }

    /**
     * Same request as gotoFpxPay but sent through saveQrpayUnityRcivReqTgt; the response's
     * rcivReqNo becomes the key in the URL that the QR code encodes.
     */
    public void gotoQR() {
        ArrayList<HashMap<String, String>> selectDatas = uiTableView.getTableSelectDatas();
        if (selectDatas.size() == 0) {
            DialogMessage message = new DialogMessage(getContext());
            message.simpleAlert(Define.getTextFromCode(getContext(), "AL0045"));
            return;
        }

        Define.addLoading(getContext(), "");
        String custNo = "";
        ArrayList<HashMap<String, String>> rcivTgtList = new ArrayList<HashMap<String, String>>();
        if (mList != null && mList.size() > 0) {
            custNo = mList.get(0).get("custNo");
        }
        for (HashMap<String, String> sData : selectDatas) {
            HashMap<String, String> sMap = new HashMap<String, String>();
            sMap.put("ordNo", sData.get("ordNo"));
            sMap.put("cntrNo", sData.get("cntrNo"));
            sMap.put("selngNo", sData.get("selngNo"));
            rcivTgtList.add(sMap);
        }

        ConnectValue cValue = new ConnectValue(mActivity);
        cValue.addConnectMapAll("custNo", custNo);
        cValue.addConnectMapAll("rcivTgtList", rcivTgtList);

        ApiFI api = new ApiFI(mActivity);
        api.saveQrpayUnityRcivReqTgt(cValue, new ConnectPost(mActivity) {
            @Override
            public void completeSync(String svcId, StringBuffer response) {
                JSONObject object = Define.validResultData(mActivity, svcId, response);
                Define.removeLoading();
                if (object != null) {
                    String custNoFromResponse = object.optString("custNo");
                    String rcivTyCd = object.optString("rcivTyCd");
                    String rcivReqNo = object.optString("rcivReqNo");
                    Dialog_MO_FI_PAY_TGT_DTLS.this.gotoQRPay(custNoFromResponse, rcivTyCd, rcivReqNo);
                }
            }
        });
    }

    /**
     * custNo and rcivTyCd are accepted but only rcivReqNo goes into the URL, and it is appended
     * without encoding.
     */
    private void gotoQRPay(String custNo, String rcivTyCd, String rcivReqNo) {
        String url = "https://payments.example/app/qrpay/view.do?reqSe=53&reqKey=" + rcivReqNo;
        showQRDialog(url);
    }

    /**
     * FLAG_SECURE keeps the QR dialog out of screenshots and off non-secure displays while it is
     * open. The code is drawn at 300 by 300 pixels. If generateQRCode returns null, the image view
     * stays empty and the dialog still shows.
     */
    private void showQRDialog(String qrData) {
        Dialog qrDialog = new Dialog(getContext());
        qrDialog.setContentView(R.layout.dialog_qr_pay);
        qrDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        ImageView qrImageView = qrDialog.findViewById(R.id.qr_image);
        Button closeButton = qrDialog.findViewById(R.id.btn_close);

        Bitmap qrBitmap = generateQRCode(qrData, 300);
        qrImageView.setImageBitmap(qrBitmap);

        closeButton.setOnClickListener(v -> {
            // The flag is cleared after dismissal, on the same window object the dialog used.
            qrDialog.dismiss();
            qrDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        });

        qrDialog.show();
    }

    /**
     * Encodes content as UTF-8 with high error correction and a one-module quiet zone into a
     * square BitMatrix. It then copies the matrix pixel by pixel, black for set bits and white
     * otherwise, into a bitmap, and any encoding failure is logged and yields null. Width and
     * height are read back from the matrix because QRCodeWriter returns a larger matrix than
     * requested when the code needs more modules than the requested size holds.
     */
    private Bitmap generateQRCode(String content, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // High error correction
            hints.put(EncodeHintType.MARGIN, 1); // Padding

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel, which is enough for a two-colour image and uses half
            // the memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            // Draw QR code pixels
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds <server>/fi/fpxUntact/arConfirm.do?custNo=..&rcivTyCd=..&rcivReqNo=.. without
     * encoding the values, and hands it to ACTION_VIEW so that it opens outside the app.
     */
    private void gotoWebFpxPay(String custNo, String rcivTyCd, String rcivReqNo) {
        StringBuffer urlBuffer = new StringBuffer();
        String url = Define.getServerUrl() + "/fi/fpxUntact/arConfirm.do?";
        urlBuffer.append("custNo").append("=").append(custNo).append("&");
        urlBuffer.append("rcivTyCd").append("=").append(rcivTyCd).append("&");
        urlBuffer.append("rcivReqNo").append("=").append(rcivReqNo);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url + urlBuffer.toString())).toString();
        getContext().startActivity(intent);
    }

    /**
     * The listener is called at the end of every getData(true): after the reload button and after
     * completed payments. getData(true) calls it without a null check, so it must be set before
     * either can happen.
     */
    public void setOnPaymentSuccessListener(OnPaymentSuccessListener listener) {
        mListener = listener;
    }

    /**
     * Reads the FI041 code group from the local code table and shows it as a dropdown under
     * paymentType. Choosing an entry stores it in selectedPaymentType and shows its cmCdNm. The
     * radio group is shown only for "03" and "04", and the terminal panel only for "11". The
     * scroll is posted so it runs after the visibility changes are laid out, bringing any newly
     * shown controls into view.
     */
    private void showPaymentTypeCombo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cmGrpCd", "FI041");

        ArrayList<HashMap<String, String>> cmCdList =
                DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map);

        DialogSelectWhite dialog = new DialogSelectWhite(mActivity, "", null, null, cmCdList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeValue) {

                selectedPaymentType = codeValue;
                // 선택된 값 보여줌
                paymentType.setText(Define.nullCheck(codeValue.get("cmCdNm")));

                boolean isInstallment = "03".equals(codeValue.get("cmCd")) || "04".equals(codeValue.get("cmCd")) ? true : false;
                boolean isOnestop = "11".equals(codeValue.get("cmCd")) ? true : false;

                radioGroup.setVisibility(isInstallment ? View.VISIBLE : View.GONE);
                pnpPayment.setVisibility(isOnestop ? View.VISIBLE : View.GONE);

                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        };
        dialog.showAsDropDown(paymentType);

    }

    /**
     * Opens an invoice report whose params are BILLERCODE and TAXBILLNO, the latter being invNo
     * from the first loaded row. Each value is wrapped in percent-encoded single quotes (%27), and
     * the two are separated by an encoded pipe (%7C).
     */
    private void downloadInvoice() {
        try {
            StringBuffer sb = new StringBuffer(Define.getReportServerUrl());
            sb.append("/nexacro.jsp?");
            sb.append("fileNm").append("=").append("FI_FSETL_4081_02_20240801");
            sb.append("&");
            sb.append("params").append("=");
            sb.append("BILLERCODE").append(":").append(URLEncoder.encode("'", "EUC-KR")).append("69450")
                    .append(URLEncoder.encode("'", "EUC-KR")).append(URLEncoder.encode("|", "EUC-KR"));
            sb.append("TAXBILLNO").append(":").append(URLEncoder.encode("'", "EUC-KR")).append(invNo).append(URLEncoder.encode("'", "EUC-KR"));

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(sb.toString()));
            mActivity.startActivity(intent);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the cash receipt report for rciptNo; a null rciptNo is appended as the text "null".
     * Any exception, including having no app to open the URL, is logged and ignored.
     */
    private void downloadCashRecipt() {
        try {
            StringBuffer sb = new StringBuffer(Define.getReportServerUrl());
            sb.append("/nexacro.jsp?");
            sb.append("fileNm").append("=").append("FI_RCIV_3041_T");
            sb.append("&");
            sb.append("params").append("=");
            sb.append("RCIPTNO").append(":").append(rciptNo);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(sb.toString()));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First load, called from onAttachedToWindow; false keeps the payment listener from being
     * called.
     */
    private void getData() {
        getData(false);
    }

    /**
     * Fetches the header and rows for custInfo's cntrNo, then refreshes the header views, copy
     * buttons, table and totals. The copy buttons are only ever hidden here, and the bill-sequence
     * and cash-receipt buttons only ever shown, so a later reload never reverses those changes.
     * Each successful load resets the amount to "0.00", the payment type to its prompt text and
     * selectedPaymentType to null, and hides the radio group. The user must therefore pick a type
     * again after every payment. With isIpayCallBack true, the payment listener is called last.
     */
    private void getData(boolean isIpayCallBack) {
        Define.addLoading(getContext(), null);
        ConnectValue cValue = new ConnectValue(getContext());
        cValue.addConnectMap("cond", "cntrNo", mCustInfo.get("cntrNo"));
        ApiFI api = new ApiFI(getContext());
        api.getReceiveTargetDtls(cValue, new ConnectPost(getContext()) {

            @Override
            public void completeSync(String svcId, StringBuffer response) {
                Define.removeLoading();
                JSONObject object = Define.validResultData(getContext(), svcId, response);
                if (object != null) {
                    mData = Define.jsonObjectToHashMap(object.optJSONObject("cond"));
                    contractNoTv.setText(Define.nullCheck(mData.get("cntrNo")));
                    telNoTv.setText(Define.nullCheck(mData.get("mobNo")));
                    contractNo = Define.nullCheck(mData.get("cntrNo"));
                    telNo = Define.nullCheck(mData.get("mobNo"));
                    vaNo = Define.nullCheck(mData.get("vaAccNo"));
                    vaNumber.setText(vaNo);

                    if (vaNo.equals("-") || vaNo.equals("")) {
                        vaButton.setVisibility(View.GONE);
                    }
                    if (contractNo.equals("")) {
                        contactNoButton.setVisibility(View.GONE);
                    }
                    if (telNo.equals("-") || telNo.equals("")) {
                        telNoButton.setVisibility(View.GONE);
                    }
                    // The category shows saleSeNm/saleTyNm, and the name and address are
                    // upper-cased; the address is dtlAddr followed by bassAddr, separated by a
                    // space.
                    categoryType.setText(Define.nullCheck(mData.get("saleSeNm")).toUpperCase(Locale.ROOT)
                            + "/" + Define.nullCheck(mData.get("saleTyNm")).toUpperCase(Locale.ROOT));
                    name.setText(Define.nullCheck(mData.get("custNm")).toUpperCase(Locale.ROOT));
                    installAddress.setText(Define.nullCheck(mData.get("dtlAddr")).toUpperCase(Locale.ROOT) + " " +
                            Define.nullCheck(mData.get("bassAddr")).toUpperCase());

                    // mList is cleared and refilled in place rather than replaced, so the same
                    // list object stays in use across loads.
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(object.optJSONArray("list")));
                    buildGridList(mList);

                    // The header flags come only from the first row. dmdTme "2" or "3" shows the
                    // bill-sequence button, tempYn "Y" shows the cash-receipt button, and dmdYn
                    // "Y" sets the AL0178 status text. invNo, productName and rciptNo are taken
                    // from the same row.
                    float totalFeeFloat = 0;
                    if (mList.size() > 0) {
                        HashMap<String, String> firstMap = mList.get(0);
                        String dmdYn = firstMap.get("dmdYn");
                        String tempYn = firstMap.get("tempYn");
                        String dmdTme = firstMap.get("dmdTme");
                        invNo = firstMap.get("invNo");
                        productName = Define.nullCheck(firstMap.get("ordProdDesc"));

                        if(dmdTme.equals("2") || dmdTme.equals("3")) {
                            btnBillSequence.setVisibility(View.VISIBLE);
                        }

                        if ("Y".equals(tempYn)) {
                            btnCashReceipt.setVisibility(View.VISIBLE);
                        }
                        rciptNo = firstMap.get("rciptNo");

                        if ("Y".equals(dmdYn)) {
                            paymentStatusTv.setText(Define.getTextFromCode(getContext(), "AL0178"));
                        }

                        // totalFee sums dmdAmt over every loaded row, ticked or not; for example,
                        // rows of 100 and 250.5 give "350.50".
                        for (int i = 0; i < mList.size(); i++) {
                            totalFeeFloat = totalFeeFloat + Float.parseFloat((mList.get(i).get("dmdAmt")));
                        }

                        DecimalFormat df = new DecimalFormat("#,##0.00");
                        String totalFeeString = df.format(totalFeeFloat);
                        totalFee = totalFeeString;
                    }

                    amount.setText("0.00");
                    paymentType.setText(Define.getTextFromCode(getContext(), "OD0078"));
                    selectedPaymentType = null;
                    radioGroup.setVisibility(View.GONE);


                    if(isIpayCallBack) {
                        mListener.onPaymentSuccess();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the table from scratch: four text columns (date, type, invoice, amount), no row
     * numbers, a select-all box and multi-check rows. It then installs two listeners that keep
     * fee, pendingMonth and the amount view in step with the ticked rows.
     */
    private void buildGridList(ArrayList<HashMap<String, String>> datas) {
        uiTableView.removeAllViews();
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
        };
        UITableViewInfo.COLUNM_GRAVITY[] columnGravity = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,
        };
        Integer[] widths = {100, 140, 140, 100};
        String[] dataKeys = {
                DATE,
                TYPE,
                INVOICE,
                AMOUNT
        };
        String[] columnNames = {Define.getTextFromCode(getContext(), "CM0022"),
                Define.getTextFromCode(getContext(), "CM0118"),
                Define.getTextFromCode(getContext(), "FI4010"),
                Define.getTextFromCode(getContext(), "FI3006")
        };

        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(true);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravity);
        uiTableView.setColumnWidths(widths);
        uiTableView.setColumnDataKeys(dataKeys);
        uiTableView.setHeaderTitles(columnNames);
        uiTableView.setTableDatas(datas);
        uiTableView.makeMultiCheckTableView();
        uiTableView.setTableTotalLabelVisible(View.GONE);
        uiTableView.setTableHeaderAlign(false);

        // Stops the outer ScrollView from taking over touches that start on the table body, so the
        // table's own scrolling works; returning false lets the table still handle the event.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        uiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(final UITableView view, int pos, ArrayList<HashMap<String, String>> selectDatas) {
                // Forces the selection to rows 0 through pos. If the previous selection had at
                // least as many rows as the new one, the tap was an untick, so pos drops by one.
                // For example, with rows 0–3 ticked, unticking row 3 gives pos 2 and rows 0–2,
                // while unticking row 1 instead gives pos 0 and only row 0. With just row 0
                // ticked, tapping row 2 keeps pos 2 and ticks rows 0–2.
                fee = "0.00";
                if (selectDatas != null) {
                    boolean msgFlag = false;

                    if(beforeCheckDatas.size() >= selectDatas.size()) {
                        pos = pos - 1;
                    }

                    // rows are always checked in order from the first one up to the tapped row
                    selectDatas.clear();
                    for(int i = 0; i <= pos; i++) {
                        selectDatas.add(view.getTableDefaultDatas().get(i));
                    }
                    view.setCheckTableData(selectDatas);

                    // The snapshot is taken before the removals below, so the next comparison
                    // counts the forced selection including any rows later unticked.
                    beforeCheckDatas = (ArrayList<HashMap<String, String>>) selectDatas.clone();

                    // A row with dmdYn "Y" is unticked with AL0178 only while msgFlag is still
                    // false. Every row with tempYn "Y" is unticked with "Cash in Progress". Both
                    // cases set msgFlag. All other rows have their rcivTgtAmt added to the total,
                    // and values that do not parse are skipped; for example, 1200.5 and 300 give
                    // "1,500.50". fee stays "0.00" when no row is counted.
                    float feeFloat = 0;
                    String value = "";
                    for (HashMap<String, String> sdata : new ArrayList<HashMap<String, String>>(selectDatas)) {
                        String dmdYn = sdata.get("dmdYn");
                        String tempYn = sdata.get("tempYn");

                        if ("Y".equals(dmdYn) && !msgFlag) {
                            msgFlag = true;
                            DialogMessage message = new DialogMessage(getContext());
                            message.simpleAlert(Define.getTextFromCode(getContext(), "AL0178"));
                            // The row is removed from selectDatas, while the enclosing for-each
                            // loop walks a copy of it, so the following rows are still visited.
                            selectDatas.remove(sdata);
                            view.setCheckTableData(selectDatas);
                        } else if("Y".equals(tempYn)) {
                            msgFlag = true;
                            DialogMessage message = new DialogMessage(getContext());
                            message.simpleAlert("Cash in Progress");
                            selectDatas.remove(sdata);
                            view.setCheckTableData(selectDatas);
                        } else {
                            value = sdata.get(AMOUNT);
                            try {
                                float m = Float.parseFloat(value);
                                feeFloat = feeFloat + m;
                            } catch (Exception e) {

                            }
                            DecimalFormat df = new DecimalFormat("#,##0.00");
                            String result = df.format(feeFloat);
                            fee = result;
                        }
                    }
                }

                // pendingMonth counts the rows still ticked after the removals above.
                pendingMonth = selectDatas.size();
                amount.setText(fee);
            }
        });


        // Sums rcivTgtAmt over the rows passed in until it meets the first row with dmdYn "Y". At
        // that row it shows AL0178, resets the amount to "0.00" and unticks every row. The
        // snapshot in beforeCheckDatas is taken from the full list first, so the next single tap
        // is compared against it. pendingMonth takes the size of the list passed in.
        uiTableView.setOnEventAllCheckSelect(new UITableView.OnTableRowAllCheckSelectListener() {
            @Override
            public void onTableRowAllCheckSelect(UITableView view, ArrayList<HashMap<String, String>> selectDatas) {
                String value = "";
                String value2 = "0.00";
                float feeFloat = 0;
                boolean tempFlag = false;
                if (selectDatas != null) {
                    beforeCheckDatas = (ArrayList<HashMap<String, String>>) selectDatas.clone();

                    for (HashMap<String, String> sdata : selectDatas) {
                        String dmdTye = sdata.get("dmdYn");

                        if ("Y".equals(dmdTye) && !tempFlag) {
                            tempFlag = true;
                            DialogMessage message = new DialogMessage(getContext());
                            message.simpleAlert(Define.getTextFromCode(getContext(), "AL0178"));
                            value2 = "0.00";
                            break;
                        }

                        value = sdata.get(AMOUNT);
                        try {
                            float m = Float.parseFloat(value);
                            feeFloat = feeFloat + m;
                        } catch (Exception e) {

                        }
                        DecimalFormat df = new DecimalFormat("#,##0.00");
                        String result = df.format(feeFloat);
                        value2 = result;
                    }

                    if(tempFlag) {
                        view.setCheckTableData(new ArrayList<HashMap<String, String>>());
                    }
                }

                pendingMonth = selectDatas.size();
                fee = value2;
                amount.setText(value2);
            }
        });
    }

    /**
     * Before Android 6.0, or once the camera permission is granted, it opens ActivityCamera
     * limited to MAX_IMAGE_COUNT images. Otherwise an alert offers to open the app's system
     * settings page. The save hook is registered statically on ActivityCamera before launch. When
     * images come back, it records the returned paths, clears the previews and count, and uploads
     * the entry under key 0 along with the current afileNo.
     */
    @Override
    public void callCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DialogMessage message = new DialogMessage(mActivity);
            message.simpleAlertEvent(Define.getTextFromCode(mActivity, "AL0043"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {
            ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
                @Override
                public void onSaveEvent(HashMap<Integer, Bitmap> bmList, HashMap<Integer, String> flList) {
                    mGalleryImgPath.clear();

                    if (flList != null && flList.size() > 0) {
                        for (int m : flList.keySet()) {
                            // 이미지 저장 경로 리스트
                            mGalleryImgPath.add(flList.get(m));
                        }
                        attachImgLl.removeAllViews();
                        attachCountTv.setText("0");
                        uploadFile(flList.get(0), Define.nullCheck(afileNo));
                    }
                }
            });
            Intent intent = new Intent(mActivity, ActivityCamera.class);
            intent.putExtra("MIN_CHECK", "N");
            intent.putExtra("RESULT", "Y");
            intent.putExtra("MAX_INDEX", MAX_IMAGE_COUNT);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Registers the static save hook and launches CustomGalleryActivity with MAX_INDEX. When paths
     * come back it replaces mGalleryImgPath with them, clears the previews and count, and uploads
     * the first path; uploadFile then works through the rest.
     */
    @Override
    public void callGallery() {
        mGalleryImgPath.clear();
        CustomGalleryActivity.setOnSaveEvent(new CustomGalleryActivity.OnGallerySaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> mPath) {
                mGalleryImgPath = mPath;
                if (mPath != null && mPath.size() > 0) {
                    attachImgLl.removeAllViews();
                    attachCountTv.setText("0");
                    uploadFile(mPath.get(0), Define.nullCheck(afileNo));
                }
            }
        });
        Intent intent = new Intent(getContext(), CustomGalleryActivity.class);
        intent.putExtra("MAX_INDEX", MAX_IMAGE_COUNT);
        mActivity.startActivity(intent);
    }

    @Override
    public void callPdf() {
    }

    /**
     * uploadPosition holds the preview count after the last setPhotoView.
     */
    private int uploadPosition = 0;

    /**
     * uploadCount is the index in mGalleryImgPath of the next upload expected to finish;
     * choiceCameraGallery resets it. MAX_IMAGE_COUNT caps camera and gallery picks at one file.
     */
    private int uploadCount = 0;
    private final int MAX_IMAGE_COUNT = 1;

    /**
     * Uploads one file with the session key, user id, locale and fixed category fields, plus
     * fileNo as afileNo. When the reply arrives, the first FILE_LIST entry's afileNo is kept and a
     * preview is added. With a non-empty picked list, a reply counts only if its path equals the
     * entry at uploadCount; the counter then advances and the next path is uploaded with the new
     * afileNo, so files go up one at a time. For example, with paths [a, b], a completes, the
     * count becomes 1 and b starts; b completes, the count becomes 2 and the chain ends.
     */
    public void uploadFile(final String filePath, String fileNo) {
        HashMap<String, String> sendParamsMap = new HashMap<>();
        sendParamsMap.put("randomKey", SimplePreferences.getStringPreference(mActivity, Define.RANDOM_KEY));
        sendParamsMap.put("usrId", SimplePreferences.getStringPreference(mActivity, Define.USER_ID));
        sendParamsMap.put("usrLocale", Define.LANGUAGE);
        sendParamsMap.put("themaRelmCd", "SD");
        sendParamsMap.put("regMenuPath", "CUST_REG");

        sendParamsMap.put("afileNo", Define.nullCheck(fileNo));
        Define.addLoading(getContext(), null);

        FileUpload fileUpload = new FileUpload(mActivity) {
            @Override
            protected void onComplete(String value) {
                Define.removeLoading();
                JSONObject object = Define.validResultData(mActivity, "", value);
                if (object != null) {
                    ArrayList<HashMap<String, String>> info = Define.jsonArrayToArrayList(object.optJSONArray("FILE_LIST"));

                    if (mGalleryImgPath != null && mGalleryImgPath.size() == 0) {
                        afileNo = info.get(0).get("afileNo");
                        setPhotoView(attachImgLl, attachCountTv, filePath, null, null, false);
                    } else {
                        if (mGalleryImgPath != null && uploadCount < mGalleryImgPath.size()) {
                            if (filePath.equals(mGalleryImgPath.get(uploadCount))) {
                                afileNo = info.get(0).get("afileNo");
                                setPhotoView(attachImgLl, attachCountTv, filePath, null, null, false);
                                uploadCount++;
                                // upload the remaining selected images one after another
                                if (uploadCount != mGalleryImgPath.size()) {
                                    uploadFile(mGalleryImgPath.get(uploadCount), info.get(0).get("afileNo"));
                                }
                            }
                        }
                    }
                }
            }
        };

        fileUpload.setInfo(sendParamsMap);
        fileUpload.setImageFullSize(true);
        fileUpload.execute(new String[]{filePath});
    }

    /**
     * Adds one preview row to the layout. A path containing "pdf" in any case shows its file name
     * (the text after the last "/") and gets no tap action. Other paths load through Glide and are
     * tagged with the layout id plus the current count, and the tag is stored in mImageFilePath so
     * that a tap can look up the path and open DialogImagePreview from the image's on-screen
     * bounds. Afterwards the count view is set to the layout's child count.
     */
    private void setPhotoView(LinearLayout linearLayout, TextView textView, final String filePath, String apndCurCd, String apndPathNm, boolean needServerFile) {//추가된 사진 미리보기

        int id = linearLayout.getId();

        // Integer.parseInt needs the count view to hold digits; the camera and gallery callbacks
        // set it to "0" and clear the layout first, so their single preview is tagged with the
        // layout id itself.
        int count = Integer.parseInt(textView.getText().toString());

        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View view = layoutInflater.inflate(R.layout.row_image_view_close, null, false);
        if (filePath.toLowerCase().contains("pdf")) {
            FrameLayout frameLayout = view.findViewById(R.id.fl_row_image_view_cust_reg_pdf);
            frameLayout.setVisibility(View.VISIBLE);

            TextView textViewPdf = view.findViewById(R.id.tv_row_image_view_cust_reg_pdf);
            textViewPdf.setText(filePath.split("/")[filePath.split("/").length - 1]);
        } else {
            ImageView imageView = view.findViewById(R.id.iv_row_image_view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    String filePath = mImageFilePath.get(tag);

                    if (!TextUtils.isEmpty(filePath)) {
                        DialogImagePreview dialogImagePreview = new DialogImagePreview(getContext(), filePath);
                        if (v instanceof ImageView) {
                            ImageView view = (ImageView) v;
                            Rect startBounts = new Rect();
                            view.getGlobalVisibleRect(startBounts);
                            dialogImagePreview.setStartBounds(startBounts);
                        }
                        dialogImagePreview.show();
                    }
                }
            });

            Glide.with(getContext())
                    .load(filePath)
                    .into(imageView);

            int currentTag = (id + count);
            imageView.setTag(currentTag);
            mImageFilePath.put(currentTag, filePath);
        }

        linearLayout.addView(view);

        uploadPosition = linearLayout.getChildCount();

        textView.setText(String.valueOf(uploadPosition));
    }
}
