/*
 * Shows four agreement documents with checkboxes, a signature area and a confirm button, then
 * saves the seller's signed agreement. Checking a row opens its report page in a web view dialog.
 * Tapping the signature image opens DialogSign, and the returned bitmap is written as a JPEG to
 * the cache directory and uploaded. The file number the server sends back is kept in signFileNo.
 * Confirm needs that number, every document row checked and the separate checkCb box before it
 * posts signFileNo and notifies OnSaveSuccessListener. The back key is ignored, so only the cancel
 * button closes the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogAgreeSignPopup extends Dialog implements View.OnClickListener{
    Context context;

    LinearLayout agreeRootLl;
    LinearLayout checkLl;
    TextView checkTv;
    ImageView signIv;
    Button confirmBtn;
    /**
     * Filled only by a successful upload. While it is empty, confirm does nothing.
     */
    String signFileNo;
    HashMap<String, String> mSignData;
    CheckBox checkCb;


    File mSignPath;
    /**
     * Called only after the save request returns a valid response. The dialog does not dismiss
     * itself on success.
     */
    OnSaveSuccessListener onSaveSuccessListener;

    public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    public DialogAgreeSignPopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // initView must run first because setAgreeData fills agreeRootLl, which initView looks up.
        initView();
        setAgreeData();
    }

    /**
     * <pre>
     * 함수설명 : 위젯 세팅
     * </pre>
     */
    private void initView() {
        setContentView(R.layout.dialog_agree_sign_popup);

        TextView tv_alert_title = findViewById(R.id.tv_alert_title);
        tv_alert_title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Left padding is given in raw pixels, not dp.
        tv_alert_title.setPadding(20, 0, 0, 0);

        tv_alert_title.setText("Alert");

        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);

        agreeRootLl = findViewById(R.id.agreeRootLl);
        checkLl = findViewById(R.id.checkLl);
        checkCb = findViewById(R.id.checkCb);
        checkTv = findViewById(R.id.checkTv);
        signIv = findViewById(R.id.signIv);
        signIv.setOnClickListener(this);

        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());

    }

    /**
     * <pre>
     * 함수설명 : 목록 가져오기
     * </pre>
     */
    private void setAgreeData() {
        // Removing existing rows keeps isAllChecked counting only the four rows added below.
        agreeRootLl.removeAllViews();

        ArrayList<HashMap<String, String>> docsList = new ArrayList<>();
        HashMap<String, String> item = new HashMap<>();
        item.put("title", Define.getTextFromCode(getContext(), "OG3003"));
        item.put("url", getAgreeUrl("OG_ORGMB_1006_1"));
        docsList.add(item);

        item = new HashMap<>();
        item.put("title", Define.getTextFromCode(getContext(), "OG3004"));
        item.put("url", getAgreeUrl("OG_ORGMB_1006_2"));
        docsList.add(item);

        item = new HashMap<>();
        item.put("title", Define.getTextFromCode(getContext(), "OG3005"));
        item.put("url", getAgreeUrl("OG_ORGMB_1006_3"));
        docsList.add(item);

        item = new HashMap<>();
        item.put("title", Define.getTextFromCode(getContext(), "OG3008"));
        item.put("url", getAgreeUrl("OG_ORGMB_1006_4"));
        docsList.add(item);

        for (HashMap<String, String> doc : docsList) {
            LinearLayout agreementView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lay_agreement_item, null);
            setAgreement(agreementView, doc);
            agreeRootLl.addView(agreementView);
        }

    }

    /**
     * Builds the report URL. For example, OG_ORGMB_1006_1 gives "<report
     * server>/nexacro.jsp?fileNm=OG_ORGMB_1006_1&params=orgmbNo:" followed by the stored EMPL_NO
     * preference.
     */
    private String getAgreeUrl(String fileName) {
        return new StringBuffer(Define.getReportServerUrl())
                .append("/nexacro.jsp?")
                .append("fileNm").append("=").append(fileName).append("&")
                .append("params").append("=").append("orgmbNo").append(":").append(SimplePreferences.getStringPreference(context, Define.EMPL_NO))
                .toString();
    }

    private void setAgreement(final ViewGroup container, final HashMap<String, String> data) {
        View readAgreement = container.findViewById(R.id.readAgreement);
        final CheckBox check = container.findViewById(R.id.check);
        TextView name = container.findViewById(R.id.name);
        String nameStr = data.get("title");

        readAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the read area toggles the checkbox, which fires the change listener
                // below just as a direct tap would.
                check.setChecked(!check.isChecked());
            }
        });
        name.setText(nameStr);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row container keeps the checked state as a Boolean tag, while isAllChecked
                // reads the checkboxes themselves.
                container.setTag(isChecked);
                if (isChecked) {
                    // Only checking, not unchecking, opens the document. Any alert event from the
                    // web view closes it.
                    final DialogWebView popupWebViewLink = new DialogWebView(getContext(), data.get("url"), "NO_TITLE");
                    popupWebViewLink.setOnAlertFragmentListener(new DialogWebView.AlertFragmentListener() {
                        @Override
                        public void onAlertEvent(DialogWebView.AlertEventType action) {
                            popupWebViewLink.dismiss();
                        }
                    });
                    popupWebViewLink.show();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Empty override, so the back key never closes this dialog.
        return;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_alert_cancel :
                dismiss();
                break;
            case R.id.signIv :
                showSignDialog();
                break;
            case R.id.confirmBtn :
                // Validation fails without showing any message. The button simply does nothing
                // until everything is complete.
                if(!isValidation()) {
                    break;
                }
                sendSaveSellerAgreeDocs();
                break;
        }
    }

    private boolean isValidation() {
        String signFileNo = this.signFileNo;
        if(TextUtils.isEmpty(signFileNo)) {
            return false;
        }
        if(!isAllChecked()) {
            return false;
        }
        if(!checkCb.isChecked()) {
            return false;
        }

        return true;
    }

    private void showSignDialog() {

        final String empNm = SimplePreferences.getStringPreference(context, "usrNm");

        DialogSign dialogSign = new DialogSign(context, empNm, new HashMap<String, String>(), new ArrayList<HashMap<String, String>>());
        dialogSign.show();

        // The signature result arrives through SignObserver under the key "DialogAgreeSignPopup",
        // not as a return value from DialogSign.
        SignObserver.getInstance().registerObserver("DialogAgreeSignPopup", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String name, String empCd, Bitmap data) {

                String filename = getCacheFileName();

                File cacheFile = new File(context.getCacheDir(),filename);
                try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                    // JPEG at quality 100. mSignPath is set only when this write completes without
                    // an IOException.
                    data.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    mSignPath = cacheFile;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                uploadFile(cacheFile.getAbsolutePath());
            }
        });

    }

    private String getCacheFileName() { //현재시간 ms
        // The current time in milliseconds gives a name such as "1700000000000.jpeg", so each
        // signature gets its own cache file.
        String filename = System.currentTimeMillis() + ".jpeg";
        return filename;
    }

    public void uploadFile(String filePath) {

        HashMap<String, String> param = new HashMap<>();
        // Session values from preferences plus fixed category codes are sent with the file.
        param.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        param.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        param.put("usrLocale", Define.LANGUAGE);
        param.put("themaRelmCd", "SD");
        param.put("regMenuPath", "ORD_ACPT");
        Define.addLoading(getContext(), null);
        FileUpload fileUpload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String result) {
                Define.removeLoading();
                // Here the server reply is passed as the second argument and the first is empty. A
                // null result leaves signFileNo and the preview unchanged.
                JSONObject resultJson = Define.validResultData(DialogAgreeSignPopup.this.getContext(), "", result);
                if (resultJson == null) {
                    return;
                }

                JSONArray FILE_LIST = resultJson.optJSONArray("FILE_LIST");

                // Only the first FILE_LIST entry is used; its afileNo becomes the signature file
                // number.
                mSignData = Define.jsonArrayToArrayList(FILE_LIST).get(0);

                signFileNo = mSignData.get("afileNo");

                // The preview is loaded from the local file path, not from the server.
                Glide.with(DialogAgreeSignPopup.this.getContext())
                        .load(filePath)
                        .into(signIv);

            }
        };
        fileUpload.setInfo(param);
        fileUpload.execute(filePath);
    }

    private void sendSaveSellerAgreeDocs() {
        ConnectValue sendData = new ConnectValue(context);

        Map<String, String> cond = new HashMap<>();
        // The request carries only the uploaded signature's file number.
        cond.put("signFileNo", signFileNo);

        sendData.addConnectMapAll("cond", cond);

        Define.addLoading(context, null);
        ApiOG apiOG = new ApiOG(context);
        apiOG.saveSellerAgreeDocs(sendData, new ConnectPost(context){
            @Override
            public void completeSync(String msg, StringBuffer data) {
                Define.removeLoading();
                JSONObject resultJson = Define.validResultData(DialogAgreeSignPopup.this.context, msg, data);
                if (resultJson == null) {
                    return;
                }

                if(onSaveSuccessListener != null) {
                    onSaveSuccessListener.onSaveSuccess();
                }
            }
        });
    }

    private boolean isAllChecked() {
        // Starts false, so a container with no rows never counts as fully checked.
        boolean checked = false;
        if(agreeRootLl != null && agreeRootLl.getChildCount() > 0) {
            checked = true;
            for(int i=0; i<agreeRootLl.getChildCount(); i++){
                View view = agreeRootLl.getChildAt(i);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
                // One unchecked row makes the result false. With four rows and three checked, it
                // returns false.
                checked = checked && checkBox.isChecked();
            }
        }
        return checked;
    }
}
