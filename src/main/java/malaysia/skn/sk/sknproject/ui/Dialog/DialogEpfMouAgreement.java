/*
 * Runs the EPF MOU consent flow in a full-screen dialog. It has one agreement row whose tick opens
 * the MOU report in a viewer, a sign pad reached through DialogSign and SignObserver, and a
 * confirm button. A returned signature is written as a JPEG to the cache and uploaded, and its
 * file number is kept in signFileNo. Confirm then saves that number to the server and calls the
 * listener on success. Back does nothing, and the dialog does not close itself after saving.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

import org.json.JSONObject;

/**
 * EPF MOU agreement asked after login: the seller reads and ticks the MOU, signs, and the signed
 * agreement is saved. Confirm does nothing until all three are done.
 */
public class DialogEpfMouAgreement extends Dialog implements View.OnClickListener {

    Context context;
    CheckBox agreeCb, signCheckCb;
    ImageView signIv;
    /**
     * File number from the last successful signature upload. Confirm requires it to be non-empty.
     */
    String signFileNo;
    /**
     * Called only when the save succeeds. If it is unset, success passes silently.
     */
    OnSaveSuccessListener onSaveSuccessListener;

    public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    public DialogEpfMouAgreement(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_epf_mou_agreement);
        ((TextView) findViewById(R.id.tv_alert_title)).setText("Alert");
        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);

        // One agreement row, the same row the other agreement popups use
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lay_agreement_item, null);
        agreeCb = row.findViewById(R.id.check);
        ((TextView) row.findViewById(R.id.name)).setText(Define.getTextFromCode(context, "OG3011"));
        row.findViewById(R.id.readAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the box runs the listener below, so tapping the link to tick it also
                // opens the document.
                agreeCb.setChecked(!agreeCb.isChecked());
            }
        });
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Ticking opens the MOU document in the viewer
                if (checked) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The report URL carries the stored employee number. Unticking opens nothing.
                    intent.setData(Uri.parse(getAgreeUrl("OG_ORGMB_1006_7")));
                    context.startActivity(intent);
                }
            }
        });
        ((LinearLayout) findViewById(R.id.epfAgreeRootLl)).addView(row);

        signCheckCb = findViewById(R.id.epfCheckCb);
        signIv = findViewById(R.id.epfSignIv);
        signIv.setOnClickListener(this);
        findViewById(R.id.epfConfirmBtn).setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());
    }

    /**
     * Builds a report server URL for the named file and passes the stored employee number as the
     * orgmbNo parameter.
     */
    private String getAgreeUrl(String fileName) {
        return Define.getReportServerUrl() + "/nexacro.jsp?fileNm=" + fileName
                + "&params=orgmbNo:" + SimplePreferences.getStringPreference(context, Define.EMPL_NO);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_alert_cancel) {
            dismiss();
        } else if (id == R.id.epfSignIv) {
            showSignDialog();
        } else if (id == R.id.epfConfirmBtn) {
            // Confirm is silently ignored unless a signature was uploaded and both boxes are
            // ticked.
            if (!TextUtils.isEmpty(signFileNo) && agreeCb.isChecked() && signCheckCb.isChecked()) {
                sendSaveEpfAgreeDocs();
            }
        }
    }

    private void showSignDialog() {
        // The pad gets the stored user name, an empty map and an empty list.
        new DialogSign(context, SimplePreferences.getStringPreference(context, "usrNm"), new HashMap<String, String>(), new ArrayList<HashMap<String, String>>()).show();

        // Registered after show(). SignObserver holds one listener, so this replaces any earlier
        // one and receives the next finished signature.
        SignObserver.getInstance().registerObserver("DialogEpfMouAgreement", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String key, String name, Bitmap sign) {
                // Named by the current time in milliseconds, so each signature gets a new cache
                // file.
                File f = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpeg");
                try (FileOutputStream out = new FileOutputStream(f)) {
                    sign.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadFile(f.getAbsolutePath());
            }
        });
    }

    private void uploadFile(final String filePath) {
        HashMap<String, String> info = new HashMap<>();
        // Upload metadata: session key, user id and locale, plus fixed theme and menu codes.
        info.put("randomKey", SimplePreferences.getStringPreference(context, Define.RANDOM_KEY));
        info.put("usrId", SimplePreferences.getStringPreference(context, Define.USER_ID));
        info.put("usrLocale", Define.LANGUAGE);
        info.put("themaRelmCd", "SD");
        info.put("regMenuPath", "ORD_ACPT");
        // The loading overlay stays until onComplete removes it.
        Define.addLoading(context, null);
        FileUpload fileUpload = new FileUpload(context) {
            @Override
            protected void onComplete(String result) {
                Define.removeLoading();
                // A null result leaves signFileNo and the preview as they were.
                JSONObject data = Define.validResultData(context, "", result);
                if (data != null) {
                    ArrayList<HashMap<String, String>> files = Define.jsonArrayToArrayList(data.optJSONArray("FILE_LIST"));
                    if (files.size() > 0) {
                        // The first FILE_LIST entry holds the new file number. An empty list
                        // changes nothing.
                        signFileNo = files.get(0).get("afileNo");
                        // The preview loads the local JPEG, not a copy from the server.
                        Glide.with(context).load(filePath).into(signIv);
                    }
                }
            }
        };
        fileUpload.setInfo(info);
        fileUpload.execute(filePath);
    }

    private void sendSaveEpfAgreeDocs() {
        ConnectValue info = new ConnectValue(context);
        // Only the file number is sent; the tick states are checked locally.
        HashMap<String, String> cond = new HashMap<>();
        cond.put("signFileNo", signFileNo);
        info.addConnectMapAll("cond", cond);
        Define.addLoading(context, null);
        new ApiOG(context).saveSellerAgreeDocsEpf(info, new ConnectPost(context) {
            @Override
            public void completeSync(String serviceId, StringBuffer result) {
                Define.removeLoading();
                // The dialog stays open after success; only the listener is told.
                if (Define.validResultData(context, serviceId, result) != null && onSaveSuccessListener != null) {
                    onSaveSuccessListener.onSaveSuccess();
                }
            }
        });
    }

    /**
     * Back is swallowed, so cancel is the only way out.
     */
    @Override
    public void onBackPressed() {
    }
}
