/*
 * Shows the cart step of the order flow: it copies the parent order screen's product rows into a
 * list and lists them through an inner RecyclerView adapter. It also shows rental, outright and
 * subtotal amounts summed from string price fields. The adapter holds the same list instance, so
 * rows removed by setRemove leave the screen once notified, and each delete is reported to the
 * parent with the tapped position. Payment-method radio buttons are set up from the customer type
 * and from FI081 code rows in the local database. initView reads the first row that initData
 * filled in, and setData recomputes the amounts after changes or sends the flow back once the cart
 * is empty.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

public class Fragment_MO_SD_ORD_ACPT_Cart extends StepFragment {

    RadioGroup paymentMethodRgRent, paymentMethodRgOut;
    RadioButton onlineRbRental, offlineRbRental;
    LinearLayout paymentMethodRental, paymentMethodOutstanding;
    View btnSpacer1, btnSpacer2;

    LinearLayout advancePaymentLl;
    TextView advancePaymentTv;

    LinearLayout outrightAmountLl;
    TextView outrightAmountTv;
    TextView subtotalTv;

    RecyclerView recyclerView;
    CartAdapter mAdapter;
    /**
     * Formats amounts with a literal "RM " prefix, grouping separators and up to two decimals; for
     * example, 1234.5 becomes "RM 1,234.5".
     */
    private DecimalFormat df = new DecimalFormat("RM #,###.##");
    String customerType, customerTypeDetailCd;
    ArrayList<HashMap<String, String>> mUserData;
    String category;

    /**
     * Rows shown by the adapter. The list itself is separate from the parent's, but each map in it
     * is shared with the parent by reference.
     */
    ArrayList<HashMap<String, String>> mArrayList = new ArrayList<>();

    public Fragment_MO_SD_ORD_ACPT_Cart() {
        super();
        category = "";
        advancePaymentTotal = 0;
        outrightAmountTotal = 0;
        subTotal = 0;
    }

    /**
     * Running totals: setData resets and re-sums both on each call, and setSubtotal adds them.
     */
    float advancePaymentTotal = 0, outrightAmountTotal = 0, subTotal = 0;

    String mCdtScoreGradCd;

    @Override
    public void initData() {
        mArrayList.clear();
        // Clearing first stops a repeated initData from doubling the rows. The parent must be
        // Fragment_MO_SD_ORD_ACPT_Main or the cast throws ClassCastException; a null product list
        // leaves the cart empty.
        ArrayList<HashMap<String, String>> arrAll =  ((Fragment_MO_SD_ORD_ACPT_Main)getParentFragment()).getProdAllData();
        if (arrAll != null) {
            mArrayList.addAll(arrAll);
        }

        mCdtScoreGradCd =  ((Fragment_MO_SD_ORD_ACPT_Main)getParentFragment()).getCdtScoreGradCd();
    }

    @Override
    public void initView(View v) {


        DisplayUtil.hideKeyboard(v, getContext());

        paymentMethodRgOut = (RadioGroup) v.findViewById(R.id.paymentMethodRgOut);
        paymentMethodRgRent = (RadioGroup) v.findViewById(R.id.paymentMethodRgRent);
        offlineRbRental = (RadioButton) v.findViewById(R.id.offlineRbRental);
        onlineRbRental = (RadioButton) v.findViewById(R.id.onlineRbRental);
        paymentMethodRental = (LinearLayout) v.findViewById(R.id.paymentMethodRent);
        paymentMethodOutstanding = (LinearLayout) v.findViewById(R.id.paymentMethodOutstanding);
        btnSpacer1 = v.findViewById(R.id.btnSpacer1);
        btnSpacer2 = v.findViewById(R.id.btnSpacer2);

        advancePaymentLl = (LinearLayout) v.findViewById(R.id.advancePaymentLl);
        advancePaymentTv = (TextView) v.findViewById(R.id.advancePaymentTv);

        outrightAmountLl = (LinearLayout) v.findViewById(R.id.outrightAmountLl);
        outrightAmountTv = (TextView) v.findViewById(R.id.outrightAmountTv);
        subtotalTv = (TextView) v.findViewById(R.id.subtotalTv);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        mAdapter = new CartAdapter(getContext(), mArrayList, new CartClickListener() {
            @Override
            public void onClickDelete(final int position) {
                new DialogMessage(context).simpleAlertEvent(Define.getTextFromCode(context, "AL0009"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType e) {
                        if (e == DialogMessage.AlertEventType.EventConfirm) {
                            setRemove(position);
                            setData();
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(mAdapter);

        // The sale type is read from the first row only, so an empty list throws
        // IndexOutOfBoundsException here, and a mixed cart is classed by that row.
        category = mArrayList.get(0).get("saleSeNm");

        mUserData = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getProdAllData();

        customerType = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).customerType();
        customerTypeDetailCd = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).customerTyDtlCd();

        // For rental carts, customer type "1", or type "2" with detail code "2001", may pick
        // online or offline; any other customer can click only online. Non-rental carts show the
        // outstanding section and make the rental offline button unclickable.
        if (category.equals("Rental")){

            if(customerType.equals("1")) {
                offlineRbRental.setClickable(true);
                onlineRbRental.setClickable(true);
            }else if(customerType.equals("2")){
                if (customerTypeDetailCd.equals("2001")){
                    offlineRbRental.setClickable(true);
                    onlineRbRental.setClickable(true);
                } else {
                    onlineRbRental.setClickable(true);
                    offlineRbRental.setClickable(false);
                }
            }else{
                onlineRbRental.setClickable(true);
                offlineRbRental.setClickable(false);
            }

            paymentMethodRental.setVisibility(View.VISIBLE);
            paymentMethodOutstanding.setVisibility(View.GONE);
        }else{
            onlineRbRental.setClickable(true);
            offlineRbRental.setClickable(false);

            paymentMethodRental.setVisibility(View.GONE);
            paymentMethodOutstanding.setVisibility(View.VISIBLE);
        }

        //  cm_cd : 1 = onlinbe / cm_cd : 2 = offlinbe 로 한다.
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "FI081");
        ArrayList<HashMap<String, String>> getList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);

        // refCd1이 "Y인 경우만 보여준다"
        for (Iterator<HashMap<String, String>> iterator = getList.iterator(); iterator.hasNext();) {
            HashMap<String, String> user = iterator.next();
            if (!user.get("refCd1").equals("Y")) {
                iterator.remove();
            }
        }

        // Both rental options start hidden and are shown only for enabled FI081 codes. Online is
        // checked whenever code 1 is present; offline is checked only if online is not yet
        // visible, and a later code 1 row replaces that choice in the RadioGroup. Example: rows
        // [2, 1] check offline, then online; rows [2] leave offline checked; no rows leave both
        // hidden and nothing checked.
        v.findViewById(R.id.onlineRbRental).setVisibility(View.GONE);
        v.findViewById(R.id.offlineRbRental).setVisibility(View.GONE);
        // The spacer is shown only alongside the offline option.
        btnSpacer1.setVisibility(View.GONE);
        for(int i=0;i<getList.size();i++){
            if("1".equals(getList.get(i).get("cmCd"))){
                v.findViewById(R.id.onlineRbRental).setVisibility(View.VISIBLE);
                paymentMethodRgRent.check(R.id.onlineRbRental);
            }else if("2".equals(getList.get(i).get("cmCd"))){
                v.findViewById(R.id.offlineRbRental).setVisibility(View.VISIBLE);
                btnSpacer1.setVisibility(View.VISIBLE);
                if(v.findViewById(R.id.onlineRbRental).getVisibility()!=View.VISIBLE){
                    paymentMethodRgRent.check(R.id.offlineRbRental);
                }
            }
        }
    }

    /**
     * Removes the tapped row plus the rows tied to it, then gives the parent the tapped position.
     * The loops run from the end, so each removal leaves the unvisited lower indexes unchanged and
     * notifyItemRemoved gets each index as it is at that moment.
     */
    private void setRemove(final int position) {
        String pkgPlcNo = mArrayList.get(position).get("pkgPlcNo");
        // For package rows, every row with the same pkgPlcNo goes. Example: in [A(P), B(P), C]
        // with A tapped, the loop visits C (kept), then B (removed at 1), then A (removed at 0),
        // leaving [C].
        if (!TextUtils.isEmpty(pkgPlcNo)) {
            // package 상품
            for (int i = mArrayList.size() - 1; i >= 0; i--) {
                if (pkgPlcNo.equals(Define.nullCheck(mArrayList.get(i).get("pkgPlcNo")))) {
                    mArrayList.remove(i);
                    mAdapter.notifyItemRemoved(i);
                }
            }
        } else {
            // For outright rows, every row with the same itemCd and a non-empty mbrshFee also
            // goes. The tapped row is matched with HashMap.equals, which compares contents, so any
            // other row with identical entries is removed too.
            if ("Outright".equals(mArrayList.get(position).get("saleSeNm"))) {
                HashMap<String, String> prod = mArrayList.get(position);
                // outright 상품일때 해당 상품의 MF까지 삭제
                for (int i = mArrayList.size() - 1; i >= 0; i--) {
                    if (prod.get("itemCd").equals(mArrayList.get(i).get("itemCd"))
                            && !TextUtils.isEmpty(mArrayList.get(i).get("mbrshFee"))) {
                        mArrayList.remove(i);
                        mAdapter.notifyItemRemoved(i);
                    } else if (prod.equals(mArrayList.get(i))) {
                        mArrayList.remove(i);
                        mAdapter.notifyItemRemoved(i);
                    }
                }
            } else {
                // Any other row is removed on its own.
                mArrayList.remove(position);
                mAdapter.notifyItemRemoved(position);
            }
        }

        ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setRemoveProd(position);
    }

    /**
     * Through these StepFragment hooks this step hands on no data, always passes validation, and
     * does nothing on back or save.
     */
    @Override
    public HashMap<String, String> getData() {
        return null;
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        return null;
    }

    @Override
    public boolean validationCheck() {
        return true;
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onSave() {
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_cart;
    }

    @Override
    public void initViewData() {
        setData();

    }

    private void setData() {
        // An empty cart calls back(true) on the parent instead of showing totals. Otherwise order
        // matters: setSubtotal reads both totals, so it must run after the two methods that reset
        // and refill them.
        if(mArrayList.size() == 0) {
            ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).back(true);
        } else {
            advancePaymentTv.setText(setAdvancePayment());
            outrightAmountTv.setText(setOutrightAmountPayment());
            subtotalTv.setText(setSubtotal());
        }
    }

    /**
     * Sums rows with saleSeCd "1000" into outrightAmountTotal and returns the text for
     * advancePaymentTv. Each row adds ordQy times rentFee, or times prepayFee when both
     * prepayCycle and prepayFee are set. Example: rentFee "50" and ordQy "2" with no prepay give
     * 100, shown as "RM 100"; with prepayFee "300" the row adds 600. rentFee and ordQy must parse
     * as floats or Float.parseFloat throws. A zero total shows "-".
     */
    private String setAdvancePayment() {

        outrightAmountTotal = 0;
        for (HashMap<String, String> prod : mArrayList) {
            if ("1000".equals(prod.get("saleSeCd"))) {
                float price = Float.parseFloat(prod.get("rentFee"));
                float qty = Float.parseFloat(prod.get("ordQy"));
                if (!TextUtils.isEmpty(prod.get("prepayCycle")) && !TextUtils.isEmpty(prod.get("prepayFee"))) {
                    price = Float.parseFloat(prod.get("prepayFee"));
                }
                outrightAmountTotal += price * qty;
            }
        }

        if (outrightAmountTotal != 0) {
            return df.format(outrightAmountTotal);
        } else {
            return "-";
        }
    }

    /**
     * Sums every row whose saleSeCd is not "1000" into advancePaymentTotal, as saleFee times
     * ordQy, and returns the text for outrightAmountTv. Rows with an empty saleFee add nothing,
     * and ordQy is parsed only for rows that have a saleFee. Example: saleFee "899.5" and ordQy
     * "2" give 1799, shown as "RM 1,799". A zero total shows "-".
     */
    private String setOutrightAmountPayment() {
        advancePaymentTotal = 0;
        for (HashMap<String, String> prod : mArrayList) {
            if (!"1000".equals(prod.get("saleSeCd"))) {
                if (!TextUtils.isEmpty(prod.get("saleFee"))) {
                    float price = Float.parseFloat(prod.get("saleFee"));
                    float qty = Float.parseFloat(prod.get("ordQy"));
                    advancePaymentTotal += price * qty;
                }
            }
        }

        if (advancePaymentTotal != 0) {
            return df.format(advancePaymentTotal);
        } else {
            return "-";
        }
    }

    private String setSubtotal() {
        // When both totals are zero, this returns the fixed text "RM 0" instead of the "-" used by
        // the other two fields.
        if (advancePaymentTotal == 0 && outrightAmountTotal == 0) {
            return "RM 0";
        } else {
            return df.format(advancePaymentTotal + outrightAmountTotal);
        }
    }

    /**
     * Reads the outstanding-section group; when no button is checked the id is -1 and the result
     * is false.
     */
    public boolean isOnlineCheck() {
        if (paymentMethodRgOut.getCheckedRadioButtonId() == R.id.onlineRbOut) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check on the rental group. Right after initView it is true whenever FI081 enables code
     * 1, since online is checked then.
     */
    public boolean isOnlineCheck2() {
        if (paymentMethodRgRent.getCheckedRadioButtonId() == R.id.onlineRbRental) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds rows from the list it was given. The fragment passes mArrayList itself, so the
     * fragment's removals and notifyItemRemoved calls keep the two in step.
     */
    public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        CartClickListener listener;

        ArrayList<HashMap<String, String>> arrayList;

        public CartAdapter(Context context, ArrayList<HashMap<String, String>> arrayList, CartClickListener listener) {
            this.context = context;
            this.arrayList = arrayList;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder mViewHolder = new CartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart, parent, false), listener);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            HashMap<String, String> data = arrayList.get(position);

            if (holder instanceof CartViewHolder) {
                CartViewHolder mHolder = (CartViewHolder) holder;
                if (!TextUtils.isEmpty(data.get("fileUrl"))) {
                    String imgUrl = data.get("fileUrl");
                    Glide.with(context)
                            .load(imgUrl)
                            .into(mHolder.photoIv);
                } else {
                    // Clearing the image matters because holders are reused; without it, a row
                    // with no fileUrl would keep the previous row's photo.
                    mHolder.photoIv.setImageResource(0);
                }
                mHolder.itemNmTv.setText(data.get("cartItemNm"));
                mHolder.itemTyNmTv.setText(data.get("cartCategory"));
                mHolder.saleSeNmTv.setText(data.get("cartSalesType"));
                mHolder.termTv.setText(data.get("cartTerm"));
                mHolder.prcPlcNmTv.setText(data.get("cartPromotion"));

                if ("1000".equals(data.get("saleSeCd"))) {
                    // Like the total, this uses prepayFee only when both prepayCycle and prepayFee
                    // are set.
                    if (!TextUtils.isEmpty(data.get("prepayCycle")) && !TextUtils.isEmpty(data.get("prepayFee"))) {
                        mHolder.ordFeeTv.setText(df.format(Float.parseFloat(data.get("prepayFee"))));
                    } else {
                        mHolder.ordFeeTv.setText(df.format(Float.parseFloat(data.get("rentFee"))));
                    }
                } else {
                    // Non-rental rows show a fee only when saleFee is set.
                    if (!TextUtils.isEmpty(data.get("saleFee"))) {
                        mHolder.ordFeeTv.setText(df.format(Float.parseFloat(data.get("saleFee"))));
                    }
                }
                mHolder.ordQyTv.setText("x " + data.get("ordQy"));

                // Membership rows hide the sales type and promotion lines; the else branch
                // restores them on reused holders.
                if ("MEMBERSHIP".equals(data.get("cartCategory"))) {
                    mHolder.saleSeNmLl.setVisibility(View.GONE);
                    mHolder.prcPlcNmLl.setVisibility(View.GONE);
                } else {
                    mHolder.saleSeNmLl.setVisibility(View.VISIBLE);
                    mHolder.prcPlcNmLl.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }

    public interface CartClickListener {
        void onClickDelete(final int position);
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {

        LinearLayout saleSeNmLl, prcPlcNmLl;

        ImageView photoIv, deleteIv;
        TextView itemNmTv, itemTyNmTv;
        TextView saleSeNmTv, prcPlcNmTv;
        TextView ordFeeTv, ordQyTv, termTv;

        public CartViewHolder(View v, final CartClickListener listener) {
            super(v);

            saleSeNmLl = (LinearLayout) v.findViewById(R.id.saleSeNmLl);
            prcPlcNmLl = (LinearLayout) v.findViewById(R.id.prcPlcNmLl);

            photoIv = (ImageView) v.findViewById(R.id.photoIv);
            deleteIv = (ImageView) v.findViewById(R.id.deleteIv);

            itemNmTv = (TextView) v.findViewById(R.id.itemNmTv);
            itemTyNmTv = (TextView) v.findViewById(R.id.itemTyNmTv);

            saleSeNmTv = (TextView) v.findViewById(R.id.saleSeNmTv);
            prcPlcNmTv = (TextView) v.findViewById(R.id.prcPlcNmTv);

            ordFeeTv = (TextView) v.findViewById(R.id.ordFeeTv);
            ordQyTv = (TextView) v.findViewById(R.id.ordQyTv);
            termTv = (TextView) v.findViewById(R.id.termTv);

            // The position is read at click time through getAdapterPosition, so it follows rows
            // that have shifted after earlier deletions.
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDelete(getAdapterPosition());
                    }
                }
            });
        }
    }
}
