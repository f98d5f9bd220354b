/*
 * Collects a member's acceptance of an agreement and a handwritten signature, then saves both to
 * the server. The constructor builds the views and then requests the agreement HTML. Tapping the
 * signature area opens DialogSign and registers a SignObserver callback, which writes the bitmap
 * to a cache JPEG, uploads it, and keeps the returned file entry in mSignData. Saving requires the
 * checkbox, the local file and the uploaded entry, then posts the file number and reports Success
 * to the OnResultListener once the user confirms. The close button logs out before dismissing.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.og;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_EMPTY_POP;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dialog_MO_OG_ORGMB_SIGN extends Dialog {

    ImageView mSign;
    HashMap<String, String> mSignData;
    CheckBox agree;
    View readAgreement;
    View sendEmail;
    View mSignHintLayout;
    View mSignLayout;
    /**
     * Set to true the first time the agreement popup opens, so later checks of the box no longer
     * reopen it.
     */
    boolean isReadAgreement;
    /**
     * Filled asynchronously by initViewData and stays null until that request returns valid data;
     * becomes an empty string when the returned list has no first entry.
     */
    String agreementHtml;
    /**
     * Set only after the bitmap is written without an IOException; validationCheck also confirms
     * the file still exists.
     */
    File mSignPath;

    OnResultListener onResultListener;
    Context mContext;
    public Dialog_MO_OG_ORGMB_SIGN(Context context) {
        super(context, R.style.AppTheme);
        this.mContext = context;
        // initView must run first because initViewData looks up views in the content view that
        // initView sets.
        this.initView();
        this.initViewData();
    } // end public

    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_og_orgmb_sign);

        TextView appBarTitle = (TextView)findViewById(R.id.app_bar_title);
        appBarTitle.setTag("OG0058");

        mSignHintLayout = findViewById(R.id.signHintLayout);
        mSignLayout = findViewById(R.id.signLayout);
        mSign = (ImageView)findViewById(R.id.sign);
        agree = (CheckBox)findViewById(R.id.agree);
        readAgreement = findViewById(R.id.readAgreement);
        sendEmail = findViewById(R.id.sendEmail);

        mSignLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String usrNm = SimplePreferences.getStringPreference(mContext, Define.USER_NM);
                // DialogSign receives the stored user name and an empty map and list.
                new DialogSign(mContext,usrNm,new HashMap<String, String>(),new ArrayList<HashMap<String, String>>()).show();

                // The callback is registered on every tap of the signature area, right after the
                // sign dialog is shown, under this fixed key.
                SignObserver.getInstance().registerObserver("Dialog_MO_OG_ORGMB_SIGN", new SignObserver.OnSignDataListener() {
                    @Override
                    public void onSignData(String usrNm, String usrId, Bitmap signBitmap) {
                        // The file name is the current time in milliseconds plus ".jpeg", e.g.
                        // 12345.jpeg.
                        String filename = getCacheFileName();
                        File f = new File(mContext.getCacheDir(), filename);
                        try (FileOutputStream out = new FileOutputStream(f)) {
                            // Quality 100 is the highest JPEG quality setting.
                            signBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            mSignPath = f;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The upload runs after the write attempt whatever its outcome; mSignData
                        // and the preview are set only if the server response is valid.
                        uploadFile(f.getAbsolutePath());

                        // The hint is hidden as soon as a signature arrives, before the upload
                        // finishes.
                        mSignHintLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        readAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebViewPopup();
            }
        });

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first check of the box opens the agreement instead of simply accepting;
                // unchecking does nothing.
                if (isChecked) {
                    if (!isReadAgreement) {
                        showWebViewPopup();
                    }
                }
            }
        });

        // The date uses the device's default locale and shows today's date as day/month/year, each
        // padded to two digits except the year.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        ((TextView)findViewById(R.id.date)).setText(formatter.format(Calendar.getInstance().getTime()));

        Define.getAllTagInView(this.findViewById(R.id.dialog_content));

    } // end private

    /**
     * Requests the agreement text with spltSeCd "10" and wires the close and save buttons; the
     * loading overlay is removed whatever the response.
     */
    public void initViewData() {

        Define.addLoading(this.mContext,null);
        ConnectValue connect = new ConnectValue(mContext);
        connect.addConnectMap("spltSeCd","10");

        ApiSD api = new ApiSD(mContext);
        api.restGetAgreement(connect, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer strError) {
                // validResultData returns null for a failed response, in which case agreementHtml
                // keeps its previous value.
                JSONObject resultData = Define.validResultData(mContext,result,strError);
                if (resultData != null) {

                    ArrayList<HashMap<String,String>> map = Define.jsonArrayToArrayList(resultData.optJSONArray("list"));
                    try {
                        // Only the first list entry's spltHtml is used; an empty list throws
                        // inside the try and leaves an empty string.
                        agreementHtml = map.get(0).get("spltHtml");
                    } catch (Exception e) {
                        agreementHtml = "";
                    }
                } // end if
                Define.removeLoading();
            }
        });

        // Closing this dialog logs the user out rather than just dismissing it.
        View back = this.findViewById(R.id.app_bar_close);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validationCheck()) {
                    save();
                }
            }
        });

    } // end public

    /**
     * Marks the agreement as read before checking the box, so the checkbox listener fired by
     * setChecked sees isReadAgreement true and does not open a second popup.
     */
    private void showWebViewPopup() {
        isReadAgreement = true;
        agree.setChecked(isReadAgreement);
        Dialog_MO_CM_EMPTY_POP dialog = new Dialog_MO_CM_EMPTY_POP(mContext);
        dialog.setTitleTag("OG0050");
        dialog.setHtml(agreementHtml);
        dialog.show();
    }

    private String getCacheFileName() {
        return  Long.toString(System.currentTimeMillis())  + ".jpeg";
    }

    /**
     * Uploads the signature image with the session key, user id, locale and fixed "OG"/"ORGMB_REG"
     * tags; the loading overlay stays until onComplete runs.
     */
    public void uploadFile(String imagePath) {
        HashMap<String,String> info = new HashMap<>();
        info.put("randomKey", SimplePreferences.getStringPreference(mContext, Define.RANDOM_KEY));
        info.put("usrId", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
        info.put("usrLocale", Define.LANGUAGE);
        info.put("themaRelmCd","OG");
        info.put("regMenuPath","ORGMB_REG");

        Define.addLoading(this.getContext(),null);
        FileUpload task = new FileUpload(mContext) {
            @Override
            protected void onComplete(String result) {
                Define.removeLoading();
                String filePath = imagePath;
                // The upload response is passed in the error position with an empty result string.
                JSONObject resultData = Define.validResultData(mContext,"",result);

                if (resultData != null) {
                    JSONArray jsonArray = resultData.optJSONArray("FILE_LIST");
                    ArrayList<HashMap<String,String>> fileList = Define.jsonArrayToArrayList(jsonArray);

                    // Keeps the first FILE_LIST entry; save and getData both read its afileNo.
                    mSignData = fileList.get(0);

                    // The preview loads from the local file path, and only after the server
                    // accepted the upload.
                    Glide.with(mContext).load(filePath).into(mSign);
                }
            }
        };

        task.setInfo(info);
        task.execute(imagePath);
    }

    /**
     * Reports the terms as accepted ("Y") together with the uploaded signature's file number.
     */
    public HashMap<String,String> getData() {
        HashMap<String,String> data = new HashMap<>();
        data.put("newTermsYn","Y");
        data.put("aFileNoSign", Define.nullCheck(mSignData.get("afileNo")));
        return data;
    } // end public

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Resizes the window for the soft keyboard and keeps the keyboard hidden when the dialog
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    } // end protected

    /**
     * Agreement is checked before the signature; the first failing check shows its message and
     * returns false, so at most one alert appears.
     */
    public boolean validationCheck() {

        if (!agree.isChecked()) { // 이용 동의 여부
            String msg = Define.getTextFromCode(mContext, "AL0031");
            new DialogMessage(mContext).simpleAlert(msg);
            return false;
        }

        if (mSignPath == null || !mSignPath.exists() || mSignData == null) { // 모바일 서명
            String msg = Define.getTextFromCode(mContext, "AL0013");
            new DialogMessage(mContext).simpleAlert(msg);
            return false;
        }

        return true;
    }

    /**
     * The dialog is dismissed only when the logout request completes, with the loading overlay
     * shown until then.
     */
    public void logout() {
        Define.addLoading(mContext,"");
        ConnectValue connect = new ConnectValue(mContext);

        ApiCommon api = new ApiCommon(mContext);
        api.logout(connect, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer strError) {
                Define.removeLoading();
                dismiss();
            }
        });
    } // end public

    private void save() {
        ConnectValue connect = new ConnectValue(getContext());
        // The server receives the file number that came back from the upload, not the local path.
        // validationCheck() also requires that the upload returned a file entry.
        connect.addConnectMapAll("aFileNoSign", Define.nullCheck(mSignData.get("afileNo")));
        // emplNo is filled from the stored USER_ID preference.
        connect.addConnectMapAll("emplNo", SimplePreferences.getStringPreference(getContext(),Define.USER_ID));

        Define.addLoading(mContext,null);
        ApiOG api = new ApiOG(mContext);
        api.saveOrgmbSign(connect, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer strError) {
                Define.removeLoading();
                JSONObject resultData = Define.validResultData(mContext,result,strError);
                if (resultData != null) {
                    String msg = Define.getTextFromCode(mContext, "AL0011");
                    new DialogMessage(mContext).simpleAlertEvent(msg, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            // Only the confirm event reports Success and dismisses;
                            // setOnResultListener needs to have been called by then, since the
                            // listener is used without a null check.
                            if (event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                onResultListener.resultCallListener(OnResultListener.ResultType.Success,null);
                                dismiss();
                            }
                        }
                    });
                }
            }
        });
    } // end private

    public void setOnResultListener(OnResultListener result) {
        onResultListener = result;
    }

}
