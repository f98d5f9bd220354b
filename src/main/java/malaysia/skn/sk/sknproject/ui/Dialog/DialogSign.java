/*
 * Shows a full-screen signature dialog where the user enters a customer name and draws a
 * signature, optionally with a list of parts and a link to a product return form. Each constructor
 * works out the displayed name, stores the lists and return codes, then builds the views. When
 * earlier signature images are passed in, a background FileImageBitmapAsync load starts shortly
 * after, and OnDownloadComplete shows the first bitmap as a preview and hides Save until the user
 * resets. Save validates the input, then hands the name and drawn bitmap to the SignObserver
 * singleton and closes the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.FileImageBitmapAsync;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignView;

/**
 * Acts as its own click listener for the buttons and return-form row, and as the listener for the
 * signature image download.
 */
public class DialogSign extends Dialog implements View.OnClickListener, FileImageBitmapAsync.OnDownloadCompleteListener {

    EditText etvSignCustomerName;
    TextView tvAlertTitle;
    SignView vSign;
    /**
     * Starts as "" and stays "" when the second constructor gets a null name or info map outside
     * opertSe "30".
     */
    String mCustomerName = "";
    /**
     * Time of the last accepted click, used by onClick to drop clicks that come within 500 ms of
     * it.
     */
    long mLastClickTime = 0;

    /**
     * Existing signature images; a non-empty list makes initView start a background load of them.
     */
    ArrayList<HashMap<String, String>> signList;

    TextView totalCountTv;
    SignAdapter mAdapter;
    LinearLayout totalLl;
    ArrayList<HashMap<String, String>> partList;
    RecyclerView mRecyclerView;
    LinearLayout readProductReturnForm;
    CheckBox returnFormCheckCb;
    Boolean isReadReturnForm;
    /**
     * Both codes default to "" so the equals checks in initView and validSignData work for
     * constructors that never set them.
     */
    private String opertSe = "";
    private String rtnTyCd = "";
    HashMap<String, String> custInfo;

    //sign only
    public DialogSign(Context context, String custName, HashMap<String, String> custInfo, ArrayList<HashMap<String, String>> _signList) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if (custName != null && custInfo != null) {
            if (Define.nullCheck(custInfo.get("custNm")).isEmpty()) {
                mCustomerName = custName;
            } else {
                mCustomerName = custInfo.get("custNm");
            }
        } else {
            mCustomerName = "";
        }

        this.custInfo = custInfo;
        this.signList = _signList;

        initView();
        initViewData();
    }

    //sign only + 제품반납 폼
    public DialogSign(Context context, String custName, HashMap<String, String> custInfo, ArrayList<HashMap<String, String>> _signList, String _opertSe) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        if (_opertSe.equals("30")) {
            mCustomerName = custName;
        } else if (custName != null && custInfo != null) {
            if (Define.nullCheck(custInfo.get("custNm")).isEmpty()) {
                mCustomerName = custName;
            } else {
                mCustomerName = custInfo.get("custNm");
            }
        }

        // Set before initView because initView uses rtnTyCd and opertSe to decide whether the
        // return-form row is visible.
        this.rtnTyCd = Define.nullCheck(custInfo.get("rtnTyCd"));
        this.opertSe = _opertSe;

        this.custInfo = custInfo;
        this.signList = _signList;

        initView();
        initViewData();
    }

    //w part list
    public DialogSign(Context context, String custName, HashMap<String, String> custInfo, ArrayList<HashMap<String, String>> _signList, ArrayList<HashMap<String, String>> _partList) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if (custName != null && custInfo != null) {
            if (Define.nullCheck(custInfo.get("custNm")).isEmpty()) {
                mCustomerName = custName;
            } else {
                mCustomerName = custInfo.get("custNm");
            }
        } else {
            mCustomerName = "";
        }

        this.custInfo = custInfo;
        this.signList = _signList;
        this.partList = _partList;

        initView();
        initViewData();
    }

    private void initView() {
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_popup_sign);

        etvSignCustomerName = (EditText)findViewById(R.id.etv_popup_sign_customer_name);
        vSign = (SignView)findViewById(R.id.v_popup_sign);

        etvSignCustomerName.setText(mCustomerName);

        tvAlertTitle = (TextView)findViewById(R.id.tv_alert_title);
        tvAlertTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        tvAlertTitle.setPadding(20, 0, 0,0);
        tvAlertTitle.setText(Define.getTextFromCode(getContext(), "CM0029"));

        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);
        findViewById(R.id.btn_popup_sign_initialize).setOnClickListener(this);
        findViewById(R.id.btn_popup_sign_save).setOnClickListener(this);

        // Gives initial focus to the title rather than the name field.
        tvAlertTitle.requestFocus();

        // A null list is replaced with an empty one, so the size checks and the adapter work. The
        // adapter keeps this same list object.
        if(partList==null){
            partList = new ArrayList<>();
        }

        totalCountTv = findViewById(R.id.tv_total_count);
        if(partList!=null) {
            totalCountTv.setText(String.valueOf(partList.size()));
        }

        totalLl = findViewById(R.id.ll_total);
        // The total row shows only when there is at least one part.
        totalLl.setVisibility(partList.size() > 0 ? View.VISIBLE : View.GONE);

        readProductReturnForm = findViewById(R.id.readProductReturnForm);
        readProductReturnForm.setOnClickListener(this);
        returnFormCheckCb = findViewById(R.id.returnFormCheckCb);

        mRecyclerView = (RecyclerView)findViewById(R.id.rv_part);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);

        DividerItemDecoration did = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(did);

        mAdapter = new SignAdapter(getContext(), partList);
        mRecyclerView.setAdapter(mAdapter);

        if(signList != null && signList.size() > 0) {

            // The load runs 100 ms after posting, on the UI thread. The loading indicator added
            // here is removed in OnDownloadComplete.
            vSign.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Define.addLoading(getContext(), "");
                    FileImageBitmapAsync task = new FileImageBitmapAsync(getContext(), signList);
                    task.setOnDownloadCompleteListener(DialogSign.this);
                    task.execute();
                }
            }, 100);
        }
        // Return form link is shown only for opertSe 30 when the return type code is not 10, 30, 40 or 50
        readProductReturnForm.setVisibility(View.GONE);
        if(opertSe.equals("30")){
            if(!rtnTyCd.equals("10") && !rtnTyCd.equals("30") && !rtnTyCd.equals("40") && !rtnTyCd.equals("50")) {
                readProductReturnForm.setVisibility(View.VISIBLE);
            }else{
                readProductReturnForm.setVisibility(View.GONE);
            }
        }
    }

    private void initViewData() {

    }

    /**
     * Checks run in order: name, then signature only if the name passed, then the return form. The
     * return-form check can overwrite an earlier message, so an empty name with an unticked box
     * reports "Please select Product Return Form".
     */
    private void validSignData() {
        String errorMsg = null;

        if(Define.nullCheck(etvSignCustomerName.getText()).length() == 0) {
            errorMsg = "Write Customer name";
        }

        if(errorMsg == null) {
            if(vSign.hasEmptySignData()) {
                errorMsg = "Please check the sign.";
            }
        }

        // The product return form must be read before saving when it is shown
        if(opertSe.equals("30")) {
            if(!rtnTyCd.equals("10") && !rtnTyCd.equals("30") && !rtnTyCd.equals("40") && !rtnTyCd.equals("50")) {
                if(!returnFormCheckCb.isChecked()){
                    errorMsg = "Please select Product Return Form";
                }
            }
        }

        if(errorMsg != null) {
            new DialogMessage(getContext()).simpleAlert(errorMsg);
        } else {
            // On success the name and drawn bitmap go to the observer before the dialog closes. On
            // failure an alert is shown and the dialog stays open.
            SignObserver.getInstance().notifyObserver(Define.nullCheck(etvSignCustomerName.getText()), vSign.getSignToBitmap());
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks closer than 500 ms to the last accepted click are ignored. The timestamp moves
        // only for accepted clicks, so rapid taps cannot keep pushing it forward.
        if(SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
        mLastClickTime = SystemClock.elapsedRealtime();

        DisplayUtil.hideKeyboard(etvSignCustomerName, getContext());

        if(v.getId() == R.id.btn_alert_cancel) {
            dismiss();
        } else if(v.getId() == R.id.btn_popup_sign_initialize) {
            ((ImageView)findViewById(R.id.sign_preview)).setVisibility(View.GONE);
            vSign.clearSign();
            findViewById(R.id.btn_popup_sign_save).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.btn_popup_sign_initialize)).setText(Define.getTextFromCode(getContext(),"CM0030"));
            findViewById(R.id.btn_popup_sign_initialize).setBackgroundColor(getContext().getResources().getColor(R.color.color06));
        } else if(v.getId() == R.id.btn_popup_sign_save) {
            validSignData();
        }else if(v.getId() == R.id.readProductReturnForm){
            // The checkbox is ticked as soon as the row is tapped, which satisfies the return-form
            // check in validSignData.
            isReadReturnForm = true;
            returnFormCheckCb.setChecked(true);

            DialogWebView popupWebViewLink = new DialogWebView(getContext(), getAgreeUrl("SV_RTNMNG_6001_1"), "NO_TITLE");
            // Any event from the web view, whatever its type, simply closes it.
            popupWebViewLink.setOnAlertFragmentListener(new DialogWebView.AlertFragmentListener() {
                @Override
                public void onAlertEvent(DialogWebView.AlertEventType type) {
                    popupWebViewLink.dismiss();
                }
            });
            popupWebViewLink.show();
        }
    }

    /**
     * Appends fixed parameter names around the file name, return type code and acceptance number
     * taken from custInfo.
     */
    private String getAgreeUrl(String fileNm) {
        // Builds the report link as
        // <server>/nexacro.jsp?fileNm=<fileNm>&params=RTNTYCD:<rtnTyCd><encoded
        // bar>ACPTNO:<acptNo>, e.g. fileNm=SV_RTNMNG_6001_1&params=RTNTYCD:20%7CACPTNO:123 when
        // acptNo is 123.
        StringBuffer sbUrl = new StringBuffer(Define.getReportServerUrl());

        sbUrl.append("/nexacro.jsp?");

        sbUrl.append("fileNm");
        sbUrl.append("=");
        sbUrl.append(fileNm);

        sbUrl.append("&");

        try {
            sbUrl.append("params");
            sbUrl.append("=");
            sbUrl.append("RTNTYCD");
            sbUrl.append(":");
            sbUrl.append(rtnTyCd);
            sbUrl.append(URLEncoder.encode("|", "EUC-KR"));
        } catch (UnsupportedEncodingException e) {
            // If EUC-KR encoding is unavailable, the bar separator is skipped and ACPTNO follows
            // RTNTYCD's value directly.
            e.printStackTrace();
        }

        sbUrl.append("ACPTNO");
        sbUrl.append(":");
        sbUrl.append(custInfo.get("acptNo"));

        return sbUrl.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DisplayUtil.hideKeyboard(etvSignCustomerName, getContext());
        return true;
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> value) {
        if(value != null) {
            findViewById(R.id.btn_popup_sign_save).setVisibility(View.GONE);
            ((Button)findViewById(R.id.btn_popup_sign_initialize)).setText(Define.getTextFromCode(getContext(),"CM0030"));
            findViewById(R.id.btn_popup_sign_initialize).setBackgroundColor(getContext().getResources().getColor(R.color.color06));

            ((ImageView)findViewById(R.id.sign_preview)).setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.sign_preview)).setImageBitmap(value.get(0));
        }

        // Runs whether or not the load returned data, so the indicator added in initView is always
        // cleared.
        Define.removeLoading();
    }

    /**
     * Lists one row per part map, showing its partNm value.
     */
    public class SignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context mContext;
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

        public SignAdapter(Context _context, ArrayList<HashMap<String, String>> _arrayList) {
            mContext = _context;
            arrayList = _arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.row_sign,parent,false);
            return new SignViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final HashMap<String, String> data = arrayList.get(position);

            if (holder instanceof SignViewHolder) {
                ((SignViewHolder)holder).partNameTv.setText(data.get("partNm"));
            }

        }

        /**
         * Returns true only when every map has "check" equal to "Y". It stops at the first miss,
         * and an empty list gives true.
         */
        public boolean isAllCheck(){
            boolean isAllCheck = true;

            for (HashMap<String, String> map: arrayList) {
                if(!"Y".equals(map.get("check"))){
                    isAllCheck = false;
                    break;
                }
            }

            return isAllCheck;
        }

    }

    /**
     * Holds the checkbox and part-name views looked up once from each row_sign row.
     */
    public class SignViewHolder extends RecyclerView.ViewHolder {

        public CheckBox partCb;
        public TextView partNameTv;

        public SignViewHolder(View itemView) {
            super(itemView);
            partCb = itemView.findViewById(R.id.cb_part);
            partNameTv = itemView.findViewById(R.id.tv_part_name);
        }
    }
}
