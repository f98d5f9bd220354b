/*
 * Asks the user to accept two agreement documents and sign before the agreement is saved. The
 * constructor builds one checkbox row per document, and ticking a row opens its report URL.
 * Tapping the signature image opens DialogSign; the returned bitmap is written to the cache
 * directory and uploaded, which sets signFileNo and shows a preview. Confirm sends the save
 * request only when isValidation passes, and a valid response calls OnSaveSuccessListener. The
 * back key is ignored, so only the cancel button closes the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

public class DialogMcAgreeSignPopup extends Dialog implements View.OnClickListener {

    Context context;

    LinearLayout agreeRootLl;

    LinearLayout checkLl;
    // 서명 CheckBox
    CheckBox checkCb;
    //서명 텍스트
    TextView checkTv;
    ImageView signIv;
    Button confirmBtn;


    /**
     * First FILE_LIST entry of the upload response; its afileNo value becomes signFileNo.
     */
    HashMap<String, String> mSignData;
    File mSignPath;      // 서명 경로

    /**
     * Server file number of the uploaded signature; it stays null until an upload response is
     * valid, which keeps isValidation false.
     */
    String signFileNo;

    OnSaveSuccessListener onSaveSuccessListener;

    public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    public DialogMcAgreeSignPopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.context = context;

        // Must run before setAgreeData, which fills the agreeRootLl bound here.
        initView();

        setAgreeData();

    }

    private void initView() {
        setContentView(R.layout.dialog_mc_agree_sign_popup);
        TextView tvAlertTitle = (TextView) findViewById(R.id.tv_alert_title);
        tvAlertTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvAlertTitle.setPadding(20,0,0,0);
        tvAlertTitle.setText("Alert");

        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);

        agreeRootLl = findViewById(R.id.mcAgreeRootLl);
        checkLl = findViewById(R.id.mcCheckLl);
        checkCb = findViewById(R.id.mcCheckCb);
        checkTv = findViewById(R.id.mcCheckTv);
        signIv = findViewById(R.id.mcSignIv);
        signIv.setOnClickListener(this);
        confirmBtn = findViewById(R.id.mcConfirmBtn);
        confirmBtn.setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());

    }

    private void setAgreeData() {
        // Cleared first so that a second call does not add duplicate rows.
        agreeRootLl.removeAllViews();
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        HashMap<String, String> data1 = new HashMap<>();
        // Titles come from text codes, and each URL names a report file for the signed-in
        // employee.
        data1.put("title", Define.getTextFromCode(getContext(), "OG3009"));
        data1.put("url", getAgreeUrl("OG_ORGMB_1006_5"));
        data.add(data1);

        HashMap<String, String> data2 = new HashMap<>();
        data2.put("title", Define.getTextFromCode(getContext(), "OG3010"));
        data2.put("url", getAgreeUrl("OG_ORGMB_1006_6"));
        data.add(data2);
        // isAllChecked later reads the R.id.check box in every child added here.
        for (HashMap<String, String> item : data) {
            LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lay_agreement_item, null);
            setAgreement(root, item);
            agreeRootLl.addView(root);
        }
    }

    private String getAgreeUrl(String fileName) {
        // Builds <reportServer>/nexacro.jsp?fileNm=<name>&params=orgmbNo:<EMPL_NO>; the values are
        // appended without URL encoding.
        return new StringBuffer(Define.getReportServerUrl()).append("/nexacro.jsp?")
                .append("fileNm").append("=").append(fileName)
                .append("&")
                .append("params").append("=").append("orgmbNo").append(":").append(SimplePreferences.getStringPreference(context, Define.EMPL_NO))
                .toString();
    }

    private void setAgreement(final ViewGroup v, final HashMap<String, String> data) {
        View termlayout = v.findViewById(R.id.readAgreement);
        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.check);
        TextView tvname = (TextView) v.findViewById(R.id.name);
        // The whole read area toggles the checkbox, which fires the change listener below.
        termlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        tvname.setText(data.get("title"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The row tag mirrors the checked state. Only a change to checked starts an
                // ACTION_VIEW intent for the row's URL, so unticking opens nothing and ticking
                // again reopens the document.
                v.setTag(b);
                if (b) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(data.get("url"))).toString();
                    context.startActivity(intent);
                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_alert_cancel:
                dismiss();
                break;
            case R.id.mcConfirmBtn:
                // On failed validation nothing happens and no message is shown.
                if (isValidation()) {
                    sendSaveMcAgreeDocs();
                }
                break;
            case R.id.mcSignIv:
                showSignDialog();
                break;
        }
    }

    /**
     * Checks in order that a signature file number exists, that every agreement row is ticked, and
     * that the separate signature checkbox is ticked; the first failure returns false.
     */
    private boolean isValidation() {
        if (TextUtils.isEmpty(signFileNo)) {
            return false;
        }
        if (!isAllChecked()) {
            return false;
        }
        if (!checkCb.isChecked()) {
            return false;
        }
        return true;
    }


    private void showSignDialog() {
        String stringPreference = SimplePreferences.getStringPreference(context, "usrNm");


        // Passes the stored user name with an empty map and list; the signature comes back through
        // SignObserver rather than from this dialog object.
        DialogSign sign = new DialogSign(context, stringPreference, new HashMap<String, String>(), new ArrayList<HashMap<String, String>>());
        sign.show();

        // Registered under a fixed key once the sign dialog is showing. The callback writes the
        // bitmap as a quality-100 JPEG into the cache directory and then uploads it.
        SignObserver.getInstance().registerObserver("DialogAgreeSignPopup", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String data, String data2, Bitmap b) {
                String fileName = getCacheFileName();
                File f = new File(context.getCacheDir(), fileName);
                // 서명 이미지를 캐시 파일로 저장
                try (FileOutputStream out = new FileOutputStream(f)) {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    // Set only when the write succeeds; the upload below runs even after a failed
                    // write.
                    mSignPath = f;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadFile(f.getAbsolutePath());
            }
        });
    }

    private String getCacheFileName() {
        // The current time in milliseconds keeps successive signature files from overwriting one
        // another.
        return System.currentTimeMillis() + ".jpeg";
    }

    /**
     * Sends the file with the session random key, user id, current language and fixed domain and
     * menu codes. A loading indicator stays up until onComplete removes it.
     */
    public void  uploadFile(final String filePath) {
        HashMap<String, String> uploadInfo = new HashMap<String, String>();
        uploadInfo.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));     // 로그인 성공 후 발급된 random key
        uploadInfo.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));            // 사용자 아이디
        uploadInfo.put("usrLocale", Define.LANGUAGE);          // 사용자 language
        uploadInfo.put("themaRelmCd", "SD");                                                         // 테마 도메인 코드
        uploadInfo.put("regMenuPath", "ORD_ACPT");
        Define.addLoading(getContext(), null);
        FileUpload fileUpload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String result) {
                // 업로드 완료 후 처리
                Define.removeLoading();
                // validResultData returns null for an invalid response, and then signFileNo and
                // the preview stay as they were.
                JSONObject data =  Define.validResultData(getContext(), "", result);
                if (data != null) {
                    JSONArray fileList = data.optJSONArray("FILE_LIST");
                    mSignData = Define.jsonArrayToArrayList(fileList).get(0);
                    signFileNo = mSignData.get("afileNo");
                    // The preview loads the local file, not a copy from the server.
                    Glide.with(getContext()).load(filePath).into(signIv);
                }
            }
        };

        fileUpload.setInfo(uploadInfo);
        fileUpload.execute(filePath);
    }

    /**
     * Sends only signFileNo, inside a map under "cond". The dialog does not dismiss itself here; a
     * valid response only calls the success listener.
     */
    private void sendSaveMcAgreeDocs() {
        ConnectValue info = new ConnectValue(context);
        Map<String, String> cond = new HashMap<String, String>();
        cond.put("signFileNo", signFileNo);
        info.addConnectMapAll("cond", cond);
        Define.addLoading(context, null);
        new ApiOG(context).saveMcAgreeDocs(info, new ConnectPost(context) {
            @Override
            public void completeSync(String ServiceID, StringBuffer result) {
                Define.removeLoading();
                if (Define.validResultData(context, ServiceID, result) != null) {
                    if (onSaveSuccessListener != null) {
                        onSaveSuccessListener.onSaveSuccess();
                    }
                }
            }
        });
    }

    /**
     * ANDs every row's checkbox, so with two rows, one ticked and one not, true & true & false
     * gives false. A missing or empty root returns false, so the check cannot pass before the rows
     * exist.
     */
    private boolean isAllChecked() {
        boolean result = true;
        if (agreeRootLl != null && agreeRootLl.getChildCount() > 0) {
            for (int i = 0; i < agreeRootLl.getChildCount(); i++) {
                CheckBox cb = (CheckBox) agreeRootLl.getChildAt(i).findViewById(R.id.check);
                result = result & cb.isChecked();
            }
        } else {
            result = false;
        }
        return result;
    }


    @Override
    public void onBackPressed() {

    }
}
