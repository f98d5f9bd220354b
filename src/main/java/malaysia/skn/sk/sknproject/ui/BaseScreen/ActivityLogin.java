/*
 * Runs the sign-in screen. On creation it applies the saved language, checks connectivity, the app
 * version and permissions, and goes straight to ActivityBase when a stored random key exists. A
 * login tap or the keyboard's done action checks the fields, collects the SIM phone numbers and
 * device details, and posts them through ApiCommon. Every response passes through validResultData,
 * which shows a dialog and returns null on any error. A successful login saves user fields to
 * preferences and menu and SMS rows to the database, then runs the common-code request and then
 * the language-code request. The language step may show a notice, after which goHomeScreen shows
 * one gating dialog or opens ActivityBase.
 */
package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.stetho.Stetho;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import malaysia.skn.sk.sknproject.BuildConfig;
import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ServerInfo;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Download.UpdateManager;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DeviceIUtils;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.JRootingCheck;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogAgreeSignPopup;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogEpfMouAgreement;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMcAgreeSignPopup;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogPhoneNum;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogPhoneNum2;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSurveyPopup;
import malaysia.skn.sk.sknproject.ui.Dialog.etc.Dialog_MO_ETC_CHG_PW;
import malaysia.skn.sk.sknproject.ui.Dialog.forgotPassword.DialogPwdResetVerification;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGMB_SIGN;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also UpdateManager's permission callback. Its two storage callbacks are empty;
 * the permission result reaches UpdateManager from onRequestPermissionsResult instead.
 */
public class ActivityLogin extends ActivityRoot implements View.OnClickListener, TextView.OnEditorActionListener, View.OnTouchListener, UpdateManager.PermissionResultCallback{

    /**
     * Read once when the activity object is built and sent as deviceVer in the login request.
     */
    int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Set to this activity in onCreate. It is the context for preferences and dialogs, including
     * inside anonymous callbacks, where plain this would be the callback.
     */
    Context mContext;

    LinearLayout ll_language;
    TextView tv_language;

    ImageButton ib_save_id;
    TextView app_ver; // 앱 버전 1
    TextView forgotPasswordBtn;  // 비밀번호 분실 버튼

    EditText etvLoginID;
    EditText etvLoginPW;
    TextView bottomTxt;

    LinearLayout ll_change_server;
    TextView tv_change_server;
    ArrayList<String> changeServerId = new ArrayList<>();

    /**
     * Created by newVersionCheck during onCreate. validLoginInfo blocks login while it reports the
     * device as not updated, and onDestroy releases it.
     */
    private UpdateManager updateManager;

    /**
     * Seller flags copied from the USER_INFO object of a successful login response. Each is also
     * written to preferences under its server key, as an empty string when the field is absent.
     */
    private String passSellerMobileYn = "";
    private String passSellerEpfYn = "";
    private String passNickNmYn = "";
    private String passLanguangeYn = "";
    private final int MY_PERMISSION_REQUEST_STORAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BuildConfig.SERVER_INFO.ordinal();
        /** 앱 시작시 네트워크 상태를 등록한다. */
        DeviceIUtils.setRegisterNetworkCallback(this);

        // The locale must be applied before setContentView so the inflated layout uses strings for
        // the saved language. English is the default when nothing is stored.
        Define.LANGUAGE = SimplePreferences.getStringPreference(this,"language", "en");
        setLocale(Define.LANGUAGE);

        setContentView(R.layout.screen_lay_login);

        mContext = this;
        Define.server_define = false;

        // Stetho is started with its default dumpapp plugins and web inspector modules.
        Stetho.initialize(Stetho.newInitializerBuilder(this).enableDumpapp(
                Stetho.defaultDumperPluginsProvider(this)
        ).enableWebKitInspector(
                Stetho.defaultInspectorModulesProvider(this)
        ).build());

        // Shows an alert that ends the process when no network is connected. The dialog does not
        // block, so the rest of onCreate still runs behind it.
        checkNetwork();

        initView();
        initData();
        initViewData();

        // Starts the update check that validLoginInfo later reads through isDeviceUpdated.
        newVersionCheck();



        /** 권한 체크 및 권한 요청을 한다. */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 33 and later use a separate mandatory permission list. Both paths use request
            // code 100, which onRequestPermissionsResult and onActivityResult both match on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkPermission(Define.MANDATORY_PERMISSIONS_ANROID_33);
            } else {
                checkPermission(Define.MANDATORY_PERMISSIONS);
            }
        }

        // 저장된 키가 있으면 바로 메인 화면으로 이동한다.
        if(!SimplePreferences.getStringPreference(getBaseContext(), Define.RANDOM_KEY).equals("")){
            // A non-empty RANDOM_KEY in preferences counts as an existing session. The form is
            // skipped, ActivityBase starts flagged as coming from login, and this activity
            // finishes.
            Intent i = new Intent(this, ActivityBase.class);
            i.putExtra(Define.LOGIN_BY_LOGIN_ACTIVITY, true);
            startActivity(i);
            finish();
        }
    }

    private void checkPermission(String[] permissionList) {
        // Always uses request code 100, the only code onRequestPermissionsResult reacts to.
        requestPermissions(permissionList, 100);
    }

    public void newVersionCheck(){
        // The activity is passed both as the context and as the PermissionResultCallback.
        updateManager = new UpdateManager(this, this);
        updateManager.updateCheck();
    }

    /** 필수 권한이 거절되면 안내 팝업을 띄운다. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantCheck turns false when a denied permission can no longer show a rationale, meaning
        // the system will not prompt again. grant_all turns false for any denial. Example: one
        // permission denied while a rationale is still allowed leaves grantCheck true and
        // grant_all false, so the exit alert appears instead of the settings alert.
        if (requestCode == 100) {
            boolean grantCheck = true;
            boolean grant_all = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if(!shouldShowRequestPermissionRationale(permissions[i])){
                            grantCheck = false;
                        }
                    }
                    grant_all = false;
                }
            }
            // With no way to prompt again, the alert opens this app's system settings page. Coming
            // back lands in onActivityResult with code 100, which requests the permissions again.
            if (!grantCheck) {
                DialogMessage alert = new DialogMessage(this);
                alert.setCancelable(false);
                alert.simpleSelectAlertEvent(getString(R.string.alert_permission_denied),new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 100);
                    }
                });

            } else if (!grant_all) {
                // A denial that can still be prompted shows a different message, and any button on
                // it ends the process.
                DialogMessage alert = new DialogMessage(this);
                alert.setCancelable(false);
                alert.simpleSelectAlertEvent(getString(R.string.alert_permission_denied_again),new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        System.exit(0);
                    }
                });
            }

             // Only the first result is forwarded, so the storage answer given to UpdateManager
             // depends on the first entry of the requested list. An empty result array counts as
             // denied.
             Boolean storagePermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // 첫 번째 권한 결과를 updateManager에 전달
            updateManager.handlePermissionResult(requestCode, storagePermission);
        }
    }

    private void initView() {
        ((ImageView) findViewById(R.id.iv_login_logo)).setColorFilter(Color.parseColor("#383b41"), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.ib_login_arrow)).setColorFilter(Color.parseColor("#383b41"), PorterDuff.Mode.SRC_IN);

        // The server switch row starts hidden.
        ll_change_server = findViewById(R.id.ll_change_server);
        ll_change_server.setVisibility(View.GONE);
        changeServerId.clear();
        changeServerId.add("310180026");
        changeServerId.add("310180027");
        changeServerId.add("310180054");
        changeServerId.add("110180016");

        app_ver = findViewById(R.id.app_ver);

        // Tapping the version label shows the device UUID from Define.GetDevicesUUID in an alert
        // that cannot be cancelled; its listener takes no action.
        app_ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMessage alert = new DialogMessage(ActivityLogin.this);
                String deviceUuid = Define.GetDevicesUUID(getBaseContext());
                alert.setCancelable(false);
                alert.setAlertTitle("Alert");
                alert.setAlertButtonTexts("confirm");
                alert.simpleSelectAlertEvent(deviceUuid, new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {

                    }
                });
            }
        });

        tv_change_server = findViewById(R.id.tv_change_server);
        etvLoginID = (EditText) findViewById(R.id.etv_login_id);
        etvLoginPW = (EditText) findViewById(R.id.etv_login_pw);
        // bottomTxt looks up the same app_ver view as app_ver, so the version text written in
        // initViewData is on the label that shows the UUID when tapped.
        bottomTxt = (TextView) findViewById(R.id.app_ver);
        ll_language = (LinearLayout) findViewById(R.id.ll_language);
        tv_language = (TextView) findViewById(R.id.tv_language);

        // The language row, save-ID toggle, forgot-password link, login button and server row all
        // route to onClick, which tells them apart by identity. The login button falls into its
        // final else branch.
        ll_language.setOnClickListener(this);

        ib_save_id = findViewById(R.id.ib_save_id);
        ib_save_id.setOnClickListener(this);

        forgotPasswordBtn = findViewById(R.id.forgot_password_btn);
        // ORs in the underline flag and keeps the view's existing paint flags.
        forgotPasswordBtn.setPaintFlags(forgotPasswordBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordBtn.setOnClickListener(this);

        // Both fields send keyboard actions to onEditorAction.
        etvLoginID.setOnEditorActionListener(this);
        etvLoginPW.setOnEditorActionListener(this);

        findViewById(R.id.btn_login_action).setOnClickListener(this);

        ((View) etvLoginID.getParent().getParent()).setOnTouchListener(this);
        ll_change_server.setOnClickListener(this);
    }

    private void initData() {
        Define.LANGUAGE = SimplePreferences.getStringPreference(this,"language", "en");

        // The database helper must be open before any login callback or setLanguageTable creates
        // or fills tables through DataBaseManager.
        DataBaseManager.getInstance().openDatabaseHelper(this, DatabaseInfo.databaseName, DatabaseInfo.databaseVersion);

        // The token request is asynchronous, and the token is stored under PRKEY_LOGIN_PUSH only
        // on success. restLogin sends whatever value is stored when the user logs in, which may be
        // an earlier token or nothing.
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        SimplePreferences.setPreferences(getApplicationContext(), Define.PRKEY_LOGIN_PUSH, token);

                    }
                });


    }

    private void initViewData() {
        PrintLog.print(ActivityLogin.class.getSimpleName(), " :: initViewData()");
        StringBuffer deviceVersion = new StringBuffer();
        deviceVersion.append(Build.VERSION.RELEASE);

        // The version text is appended to whatever the label already holds. Debug builds always
        // show the Dev form. Other builds show the release form unless the IP preference is set;
        // then the label is cleared and rebuilt. Starting from empty text, "D" gives "Dev App Ver.
        // 3.7.3", "R" gives " App Ver. 3.7.3", and any other value leaves the label empty.
        if(BuildConfig.SERVER_INFO == ServerInfo.Debug){
            bottomTxt.setText(String.format("%sDev App Ver. %s", bottomTxt.getText().toString(), "3.7.3"));
        }else {
            bottomTxt.setText(String.format("%s App Ver. %s", bottomTxt.getText().toString(), "3.7.3"));
            if(!"".equals(SimplePreferences.getStringPreference(this, "IP"))) {
                bottomTxt.setText("");
                if ("D".equals(SimplePreferences.getStringPreference(this, "IP"))) {
                    bottomTxt.setText(String.format("%sDev App Ver. %s", bottomTxt.getText().toString(), "3.7.3"));
                } else if ("R".equals(SimplePreferences.getStringPreference(this, "IP"))) {
                    bottomTxt.setText(String.format("%s App Ver. %s", bottomTxt.getText().toString(), "3.7.3"));
                }
            }
        }

        // The saved ID is restored only when the save flag is exactly "Y". The toggle's selected
        // state mirrors that flag, and onClick flips both together.
        if ("Y".equals(SimplePreferences.getStringPreference(this, Define.PRKEY_LOGINID_SAVE))) {
            ib_save_id.setSelected(true);
            etvLoginID.setText(SimplePreferences.getStringPreference(this, Define.PRKEY_LOGINID));
        } else {
            ib_save_id.setSelected(false);
        }
        // Language codes other than en and ko fall back to the English label.
        String selectItem = getString(R.string.login_lang_en);
        if ("en".equals(Define.LANGUAGE)) {
            selectItem = getString(R.string.login_lang_en);
        } else if ("ko".equals(Define.LANGUAGE)) {
            selectItem = getString(R.string.login_lang_kr);
        }
        tv_language.setText(selectItem);

        getAppKeyHash();
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate. Flag 0 is Base64.DEFAULT, which ends
     * each value with a newline. Any failure is only logged.
     */
    private void getAppKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                PrintLog.print("Hash key", new String(Base64.encode(md.digest(), 0)));
            }
        } catch (Exception e) {
            PrintLog.print("name not found", e.toString());
        }
    }

    /**
     * Checks the update state first, then that the ID and then the password are non-empty after
     * Define.nullCheck. Only the first failing message is shown. When everything passes it calls
     * restLogin, which can still stop early over permissions, the SIM or the phone number.
     */
    private void validLoginInfo() {

        /** 유효한 업데이트 버전이 아닐 시 접속을 하지 못 하도록 한다. */
        if (updateManager != null && !updateManager.isDeviceUpdated()) {
            // Reached only when an UpdateManager exists and reports the device as not updated. The
            // alert's button calls finishAffinity and then exits the process, so login cannot go
            // ahead.
            DialogMessage alert = new DialogMessage(this);
            String msgTxt = "Current Version is NOT UPDATED";
            alert.simpleAlertEvent(msgTxt, new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    finishAffinity();
                    System.exit(0);
                }
            });
            return;
        }

        String msgText = null;
        if (Define.nullCheck(etvLoginID.getText().toString()).length() == 0) {
            msgText = getString(R.string.AL0002);
        }
        // The password is checked only when the ID passed, so an empty ID with an empty password
        // shows only the ID message AL0002.
        if (msgText == null) {
            if (Define.nullCheck(etvLoginPW.getText().toString()).length() == 0) {
                msgText = getString(R.string.AL0003);
            }
        }
        if (msgText != null) {
            DialogMessage alert = new DialogMessage(this);
            alert.simpleAlert(msgText);
            return;
        } else {
            restLogin();
        }
    }

    /**
     * Clears preference keys left from an earlier session, such as the order step state list and
     * saved form data. onClick calls this right after validLoginInfo. Because the login request is
     * asynchronous, the clearing happens before any response arrives.
     */
    public void removeSaveData() {
        SimplePreferences.removePreferences(mContext, Define.PREF_OD_STEP_STATE_LIST);
        SimplePreferences.removePreferences(mContext, "Fragment_MO_SD_ORD_ACPT_Customer");
        SimplePreferences.removePreferences(mContext, "Fragment_MO_SD_ORD_ACPT_Installation");

        SimplePreferences.removePreferences(mContext, "tradeUpOldCntrNo");
        SimplePreferences.removePreferences(mContext, "selectedItemTyCd");
    }
    @Override
    public void onClick(View v) {
        /* 로그인 언어 변경 */
        if (v.equals(ll_language)) {
            // The tapped row is passed along as the anchor for its drop-down popup.
            showWhiteCodePopup((LinearLayout) v);
        } else if(v.equals(ll_change_server)){
            showServerPopup((LinearLayout) v);
        } else if (v.equals(ib_save_id)) {
            // The toggle records only the Y/N flag. goHomeScreen writes the ID itself to
            // PRKEY_LOGINID when navigation succeeds, and initViewData reads both on the next
            // launch.
            if (ib_save_id.isSelected()) {
                ib_save_id.setSelected(false);
                SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGINID_SAVE, "N");
            } else {
                ib_save_id.setSelected(true);
                SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGINID_SAVE, "Y");
            }

        } else if (v.equals(forgotPasswordBtn)) {
            popupForgotPassword();
        } else {
            // Loads the bundled language JSON for the current language into the database before
            // validating, so translated strings exist even if the server language step never runs.
            setLanguageTable();
            validLoginInfo(); // 로그인
            removeSaveData(); // 이전에 사용했던 데이터 삭제
        }
    }

    private void popupForgotPassword() {
        // Opens the password reset verification dialog with a fixed English title.
        DialogPwdResetVerification dialog = new DialogPwdResetVerification(this, "Password Reset");
        dialog.show();
    }

    @Override
    public boolean onEditorAction(TextView v, int keyId, KeyEvent event) {
        // Next on the ID field moves the keyboard to the password field. Done on the password
        // field hides the keyboard and submits. Returning false lets the default editor handling
        // run as well.
        if (EditorInfo.IME_ACTION_NEXT == keyId) {
            if (v.equals(etvLoginID)) {
                DisplayUtil.showKeyboard(etvLoginPW, this);
            }
        }
        if (EditorInfo.IME_ACTION_DONE == keyId) {
            if (v.equals(etvLoginPW)) {
                DisplayUtil.hideKeyboard(etvLoginPW, this);

                validLoginInfo();
            }

        }
        return false;
    }

    public void ifPhoneNumIsNull() {
        // Asks the user for a phone number when none can be read. After the user confirms it in a
        // second alert, the number is stored under GET_PHONE_NUM and restLogin is retried, which
        // then picks up the stored value. Any other alert event drops the number.
        DialogPhoneNum alert = new DialogPhoneNum(mContext) {
            @Override
            public void getPhoneNum(String phoneNum) {
                Log.e("Tomas","Hello Tomas :: " + phoneNum);
                DialogMessage alert = new DialogMessage(ActivityLogin.this.mContext);
                alert.setAlertTitle(ActivityLogin.this.getString(R.string.al_title));
                alert.setAlertButtonTexts("Confirm");
                alert.simpleAlertEvent(ActivityLogin.this.getString(R.string.mobile_num_alert, phoneNum), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        if(eventType.equals(DialogMessage.AlertEventType.EventConfirm)){
                            SimplePreferences.setPreferences(ActivityLogin.this.mContext, "GET_PHONE_NUM", phoneNum);
                            restLogin();
                        }
                    }
                });
            }
        };
        alert.show();
    }


    private void restLogin() {
        // Define.isLoading stops a second login while a request chain is running. The flag stays
        // set until a failed step or the language-code step removes it.
        if (Define.isLoading()) {
            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Returns without a message when READ_SMS, READ_PHONE_NUMBERS and READ_PHONE_STATE are all
        // denied. Holding any one of them lets the code go on.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLine1Number can return null; the next line turns that into an empty string so later
        // checks compare text.
        mPhoneNumber = telephonyManager.getLine1Number(); // 전화번호

        mPhoneNumber = mPhoneNumber == null ? "" : mPhoneNumber;

        // Only Release builds on Android 9 or lower need a readable SIM serial. A null serial
        // stops login with a message before anything is sent.
        switch (BuildConfig.SERVER_INFO) {
            case Release:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    String simSerialNumber = telephonyManager.getSimSerialNumber(); // USIM 외부 장착 가능 시리얼 번호

                    if (simSerialNumber == null) {
                        DialogMessage alert = new DialogMessage(this);
                        alert.simpleAlert("There is no USIM in your phone.");
                        return;
                    }
                }
                break;
            default:
                break;
        }

        // On Android 5.1 and later the active subscriptions replace the line number. The first
        // SIM's number goes to mPhoneNumber and each later one is written to mPhoneNumber2, so
        // with three SIMs the third wins. A null or empty list keeps the getLine1Number value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

            List<SubscriptionInfo> mSubInfoList = subscriptionManager.getActiveSubscriptionInfoList(); // 사용중인 sim 정보 수집을 위한 구독정보 수집
            if (mSubInfoList != null && mSubInfoList.size() > 0) {
                for (int index = 0; index < mSubInfoList.size(); index++) {
                    SubscriptionInfo mSubInfo = mSubInfoList.get(index);
                    String getNumber = mSubInfo.getNumber(); // 전화번호

                    if (index == 0) {
                        mPhoneNumber = getNumber;
                    } else {
                        mPhoneNumber2 = getNumber;
                    }
                }
            }
        }

        // When neither slot has a number, the number the user typed earlier (GET_PHONE_NUM) is
        // used. If that is empty too, ifPhoneNumIsNull2 asks the user and this call ends without
        // sending.
        if("".equals(Define.nullCheck(mPhoneNumber)) && "".equals(Define.nullCheck(mPhoneNumber2))){
            mPhoneNumber = SimplePreferences.getStringPreference(mContext,"GET_PHONE_NUM");
            if("".equals(Define.nullCheck(mPhoneNumber))){
                ifPhoneNumIsNull2();
                return;
            }
        }

        // From here the loading indicator stays up until the chain ends or a step fails.
        Define.addLoading(mContext, "");
        ArrayList<HashMap<String, Object>> ct_m_list = new ArrayList<>();

        ConnectValue connectValue = new ConnectValue(null);
        connectValue.addConnectMap("usrId", etvLoginID.getText().toString());
        connectValue.addConnectMap("password", etvLoginPW.getText().toString());
        connectValue.addConnectMap("usrLocale", Define.LANGUAGE);
        // Numbers are normalized by removing every "+6" and every hyphen: "+6012-3456789" becomes
        // "0123456789". A missing second number is sent as an empty string.
        connectValue.addConnectMap("cttpc", Define.nullCheck(mPhoneNumber).replaceAll("\\+6", "").replaceAll("-", ""));
        connectValue.addConnectMap("cttpc2", Define.nullCheck(mPhoneNumber2).replaceAll("\\+6", "").replaceAll("-", ""));
        connectValue.addConnectMap("osVer", Build.VERSION.RELEASE);
        // appVer is a fixed string, while usrAppVer below comes from the installed package's
        // versionName.
        connectValue.addConnectMap("appVer", "3.7.3");
        connectValue.addConnectMap("pushKey", SimplePreferences.getStringPreference(this, Define.PRKEY_LOGIN_PUSH));
        // hackYn is "Y" when JRootingCheck.isRootingCheck returns true.
        connectValue.addConnectMap("hackYn", JRootingCheck.isRootingCheck() ? "Y" : "N");
        // Android 9 and lower send the UUID from Define.GetDevicesUUID; newer versions send a
        // fixed string of sixteen nines.
        connectValue.addConnectMap("deviceId", Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? Define.GetDevicesUUID(getBaseContext()) : "9999999999999999");
        connectValue.addConnectMap("deviceInfo", getDeviceName());
        connectValue.addConnectMap("deviceVer", String.valueOf(sdkVersion));
        connectValue.addConnectMap("agreYn","Y");

        connectValue.addConnectMap("usrAppVer", getVersionName());
        connectValue.addConnectMap("deviceOs", "Android");

        // ApiCommon posts the map and delivers the outcome to completeSync. Its result and lastUrl
        // arguments go to validResultData unchanged.
        new ApiCommon(this).restLogin(connectValue, new ConnectPost(this) {
            @Override
            public void completeSync(String result, StringBuffer lastUrl) {
                // validResultData shows its own dialog on any error and returns null, so only the
                // else branch below has to clear the loading indicator.
                JSONObject jsonData = ActivityLogin.this.validResultData(result, lastUrl);
                if (jsonData != null) {

                    if(BuildConfig.SERVER_INFO == ServerInfo.Release) {
                        FirebaseCrashlytics.getInstance().setUserId(etvLoginID.getText().toString());
                    }

                    // Work start and end times are reset to empty for the new session.
                    SimplePreferences.setPreferences(ActivityLogin.this.mContext, Define.jobStartTime, "");
                    SimplePreferences.setPreferences(ActivityLogin.this.mContext, Define.jobEndTime, "");

                    // USER_PW holds what Define.hashPassword returns for the typed password, with
                    // null as the first argument.
                    SimplePreferences.setPreferences(ActivityLogin.this.mContext, Define.USER_PW, Define.hashPassword(null, etvLoginPW.getText().toString()));
                    //유저 정보 저장
                    if (jsonData.has(DatabaseInfo.tableUserList)) {
                        JSONObject strArray = jsonData.optJSONObject(DatabaseInfo.tableUserList);
                        if (strArray != null) {
                            Iterator<String> keys = strArray.keys();
                            while (keys.hasNext()) {
                                String keyVal = keys.next();
                                PrintLog.print("LBN", "Common Key :: " + keyVal + " / Common Value :: " + Define.nullCheck(strArray.optString(keyVal)) + "\n");
                                SimplePreferences.setPreferences(ActivityLogin.this, keyVal, Define.nullCheck(strArray.optString(keyVal)));
                                if(BuildConfig.SERVER_INFO == ServerInfo.Release){
                                    FirebaseCrashlytics.getInstance().setCustomKey(keyVal, Define.nullCheck(strArray.optString(keyVal)));
                                }
                            }
                        }
                    }

                    // 메뉴 정보 저장
                    if (jsonData.has(DatabaseInfo.tableMenuList)) {
                        // Each menu row becomes a string map. The first row's keys define the
                        // table columns. When createTable reports CREATE, deleteTable runs before
                        // the rows are inserted. An empty array removes an existing menu table
                        // instead.
                        ArrayList<HashMap<String, String>> codeList = new ArrayList<>();
                        JSONArray menuArray = jsonData.optJSONArray(DatabaseInfo.tableMenuList);

                        for (int index = 0; index < menuArray.length(); index++) {

                            JSONObject obj = menuArray.optJSONObject(index);
                            if (obj != null) {
                                HashMap<String, String> codeMap = new HashMap<>();
                                Iterator<String> keys = obj.keys();
                                while (keys.hasNext()) {
                                    String keyVal = keys.next();
                                    codeMap.put(keyVal, obj.optString(keyVal));
                                }
                                Log.e("Tomas", "codeMap :: " + codeMap);
                                codeList.add(codeMap);
                            }
                        }

                        if (codeList.size() > 0) {
                            if (DataBaseManager.getInstance().createTable(DatabaseInfo.tableMenuList, menuArray.optJSONObject(0).keys()) == DataBaseManager.DB_CODE.CREATE) {
                                DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableMenuList);
                                DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableMenuList, codeList, 0);
                            }
                        } else if (codeList.size() == 0) {
                            if (DataBaseManager.getInstance().isValidTable(DatabaseInfo.tableMenuList)) {
                                DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableMenuList);
                            }
                        }
                    }

                    // The SMS list goes through the same steps as the menu list, except that an
                    // empty array leaves any existing table alone.
                    if (jsonData.has(DatabaseInfo.tableSmsList)) {
                        ArrayList<HashMap<String, String>> codeList = new ArrayList<HashMap<String, String>>();
                        JSONArray smsArray = jsonData.optJSONArray(DatabaseInfo.tableSmsList);

                        for (int index = 0; index < smsArray.length(); index++) {
                            JSONObject obj = smsArray.optJSONObject(index);
                            if (obj != null) {
                                HashMap<String, String> codeMap = new HashMap<String, String>();
                                Iterator<String> keys = obj.keys();
                                while (keys.hasNext()) {
                                    String keyVal = keys.next();
                                    codeMap.put(keyVal, obj.optString(keyVal));
                                }
                                codeList.add(codeMap);
                            }
                        }

                        if (codeList.size() > 0) {
                            if (DataBaseManager.getInstance().createTable(DatabaseInfo.tableSmsList, smsArray.optJSONObject(0).keys()) == DataBaseManager.DB_CODE.CREATE) {
                                DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableSmsList);
                                DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableSmsList, codeList, 0);
                            }
                        }
                    }

                    /* 셀러 모바일 가입 화면 관련 정보 */
                    HashMap<String, String> userCode = Define.jsonObjectToHashMap(jsonData.optJSONObject("USER_INFO"));
                    // Missing USER_INFO fields become empty strings through Define.nullCheck
                    // before they are kept in fields and preferences.
                    passSellerMobileYn = Define.nullCheck(userCode.get("sellerMobileYn"));
                    passSellerEpfYn = Define.nullCheck(userCode.get("sellerEpfYn"));
                    passLanguangeYn = Define.nullCheck(userCode.get("sellerSpokenLanguageYn"));
                    passNickNmYn = Define.nullCheck(userCode.get("sellerNickNmYn"));

                    SimplePreferences.setPreferences(ActivityLogin.this, "sellerMobileYn", passSellerMobileYn);
                    SimplePreferences.setPreferences(ActivityLogin.this, "sellerEpfYn", passSellerEpfYn);
                    SimplePreferences.setPreferences(ActivityLogin.this, "sellerSpokenLanguageYn", passLanguangeYn);
                    SimplePreferences.setPreferences(ActivityLogin.this, "sellerNickNmYn", passNickNmYn);

                    // The common-code request starts only after the login data is saved, and the
                    // loading indicator stays up.
                    restCommonCode();
                } else {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Second step of the chain. Each code row becomes a string map. The row with the most keys
     * supplies the table columns, and ties go to the earliest row: rows with 3, 5 and 5 keys give
     * orderIndex 1. The same index goes to insertTableColumnData. A parse error or invalid
     * response clears the loading indicator and ends the chain. Otherwise restLanguageCode
     * follows, even when the list is absent.
     */
    private void restCommonCode() { //공통코드 저장
        String nowDate = DateUtil.getNowDateStr();
        String loginDate = SimplePreferences.getStringPreference(this, Define.PRKEY_LOGIN_DATE);
        ConnectValue connectValue = new ConnectValue(this);
        new ApiCommon(this).restCommonCode(connectValue, new ConnectPost(this) {
            @Override
            public void completeSync(String result, StringBuffer lastUrl) {
                JSONObject jsonData = ActivityLogin.this.validResultData(result, lastUrl);
                if (jsonData != null) {
                    try {
                        if (jsonData.has(DatabaseInfo.tableCodeList)) {
                            JSONArray codeArray = jsonData.optJSONArray(DatabaseInfo.tableCodeList);
                            if (codeArray != null) {
                                ArrayList<HashMap<String, String>> codeList = new ArrayList<>();
                                int orderIndex = 0;
                                int maxOrder = 0;
                                for (int index = 0; index < codeArray.length(); index++) {
                                    JSONObject obj = codeArray.optJSONObject(index);
                                    HashMap<String, String> codeMap = new HashMap<String, String>();
                                    Iterator<String> keys = obj.keys();
                                    while (keys.hasNext()) {
                                        String keyVal = keys.next();
                                        codeMap.put(keyVal, obj.getString(keyVal));
                                    }
                                    if (maxOrder < codeMap.size()) {
                                        maxOrder = codeMap.size();
                                        orderIndex = index;
                                    }
                                    codeList.add(codeMap);
                                }

                                if (codeList.size() > 0) {
                                    if (DataBaseManager.getInstance().createTable(DatabaseInfo.tableCodeList, codeArray.optJSONObject(orderIndex).keys()) == DataBaseManager.DB_CODE.CREATE) {
                                        DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableCodeList);
                                        DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableCodeList, codeList, orderIndex);
                                    }
                                }
                            }
                        }
                        restLanguageCode(); // 언어코드 다운로드
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Define.removeLoading();
                    }
                } else {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Last step of the chain. It stores the language list the same way restCommonCode stores
     * codes, then either shows the notice or calls goHomeScreen. A parse error or invalid response
     * does not navigate.
     */
    private void restLanguageCode() { //다국어코드 저장
        ConnectValue connectValue = new ConnectValue(this);
        new ApiCommon(this).restLanguageCode(connectValue, new ConnectPost(this) {
            @Override
            public void completeSync(String result, StringBuffer lastUrl) {
                JSONObject jsonData = ActivityLogin.this.validResultData(result, lastUrl);
                if (jsonData != null) {
                    try {
                        if (jsonData.has(DatabaseInfo.tableLanguageList)) {
                            JSONArray codeArray = jsonData.optJSONArray(DatabaseInfo.tableLanguageList);
                            if (codeArray != null) {
                                ArrayList<HashMap<String, String>> codeList = new ArrayList<>();
                                int orderIndex = 0;
                                int maxOrder = 0;
                                for (int index = 0; index < codeArray.length(); index++) {
                                    JSONObject obj = codeArray.optJSONObject(index);
                                    HashMap<String, String> codeMap = new HashMap<String, String>();
                                    Iterator<String> keys = obj.keys();
                                    while (keys.hasNext()) {
                                        String keyVal = keys.next();
                                        codeMap.put(keyVal, obj.getString(keyVal));
                                    }
                                    if (maxOrder < codeMap.size()) {
                                        maxOrder = codeMap.size();
                                        orderIndex = index;
                                    }
                                    codeList.add(codeMap);
                                }

                                if (codeList.size() > 0) {
                                    if (DataBaseManager.getInstance().createTable(DatabaseInfo.tableLanguageList, codeArray.optJSONObject(orderIndex).keys()) == DataBaseManager.DB_CODE.CREATE) {
                                        DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableLanguageList);
                                        DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableLanguageList, codeList, orderIndex);
                                    }
                                }
                            }
                        }

                        String cisc = SimplePreferences.getStringPreference(ActivityLogin.this, "cifcAgreYn");

                        boolean showNoticeShow = "Y".equals(SimplePreferences.getStringPreference(ActivityLogin.this, "noticeYn"));
                        boolean showNoticeReaded = SimplePreferences.getBooleanPreference(ActivityLogin.this, "read_noticeYn");
                        // The notice shows only when noticeYn is "Y", the notice has not been
                        // marked read on this device, and HQ_SE is "1000" or "9000".
                        boolean extHqId = "1000".equals(SimplePreferences.getStringPreference(ActivityLogin.this, Define.HQ_SE)) ||
                                "9000".equals(SimplePreferences.getStringPreference(ActivityLogin.this, Define.HQ_SE));
                        if (showNoticeShow && !showNoticeReaded && extHqId) { // 공지사항 Alert

                            String message = "<p>Dear Orion Members,</p>\n" +
                                    "\n" +
                                    "<p>Good day.</p>\n" +
                                    "\n" +
                                    "<p>Recently we have experienced many rejected commission payout for Sales Agents from our bank due to incorrect and/or incomplete information provided by Sales Agents. These errors have caused the delay of the release of sales agent's commissions and extra checking from the Finance team.</p>\n" +
                                    "\n" +
                                    "<p>In view of this, we will implement new SOP with <b>effective from <u>1st Jan 2021</u></b> where Sales Agent's commissions will be held back should there be any errors and or incomplete information. The commission will only be pay out the following month.</p>\n" +
                                    "\n" +
                                    "<p>Therefore, Company would like to advise and remind all Leaders to guide new Sales Agents to provide correct bank details during registration to avoid unnecessary delays in the commission payout.</p>\n" +
                                    "\n" +
                                    "<p>Thank you.</p>\n" +
                                    "\n" +
                                    "<p>Regards, Sales Planning Department";

                            // Only the confirm button marks the notice read, so any other
                            // dismissal shows it again on the next login. Every button continues
                            // to goHomeScreen.
                            DialogMessage dialog = new DialogMessage(ActivityLogin.this);
                            dialog.setHtml(ActivityLogin.this, message, new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                    if (eventType == DialogMessage.AlertEventType.EventConfirm) {
                                        SimplePreferences.setPreferences(ActivityLogin.this, "read_noticeYn", true);
                                    }
                                    goHomeScreen();
                                }
                            });
                        } else {
                            goHomeScreen();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every path, right after the notice dialog is shown and before it is
                // answered, so the indicator is already gone while the notice waits.
                Define.removeLoading();
            }
        });
    }

    /**
     * Sends the employee number from USER_ID to ApiOG.saveOrgmbCifcAgre and moves on to
     * goHomeScreen when the response passes Define.validResultData.
     */
    private void sendSaveOrgmbCifcAgre() {
        /* sharing 저장/취소 안내 작업 */
        ConnectValue connectValue = new ConnectValue(this);
        connectValue.addConnectMap("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
        new ApiOG(ActivityLogin.this).saveOrgmbCifcAgre(connectValue, new ConnectPost(ActivityLogin.this) {
            @Override
            public void completeSync(String result, StringBuffer lastUrl) {
                JSONObject jsonData = Define.validResultData(ActivityLogin.this, result, lastUrl);
                if (jsonData != null) {
                    goHomeScreen();
                }
            }
        });
    }

    /**
     * Filled by restLogin: mPhoneNumber holds the first SIM's number or the number the user
     * entered, and mPhoneNumber2 holds any further SIM's number.
     */
    String mPhoneNumber;
    String mPhoneNumber2 = "";
    /**
     * Same flow as ifPhoneNumIsNull, but with DialogPhoneNum2 and a localized OK label. This is
     * the one restLogin calls when no number is available.
     */
    public void ifPhoneNumIsNull2() {
        DialogPhoneNum2 alert = new DialogPhoneNum2(mContext) {
            @Override
            public void getPhoneNum(String phoneNum) {
                DialogMessage alert = new DialogMessage(ActivityLogin.this.mContext);
                alert.setAlertTitle(ActivityLogin.this.getString(R.string.al_title));
                alert.setAlertButtonTexts(ActivityLogin.this.getString(R.string.al_ok));
                alert.simpleAlertEvent(ActivityLogin.this.getString(R.string.mobile_num_alert, phoneNum), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        if(eventType.equals(DialogMessage.AlertEventType.EventConfirm)){
                            SimplePreferences.setPreferences(ActivityLogin.this.mContext, "GET_PHONE_NUM", phoneNum);
                            restLogin();
                        }

                    }
                });
            }
        };
        alert.show();
    }


    Boolean deviceversion = false;

    /**
     * Checks the session flags in a fixed order and acts on the first that applies. A required
     * password change opens the change dialog and stays on this screen. Otherwise a missing sign
     * file, sellerAgreeYN, mcagreeYn, sellerEpfAgreeYn and a pending survey are checked in turn;
     * each shows its dialog, which opens ActivityBase on success. With none set, ActivityBase
     * opens directly. Each path into ActivityBase first saves the login date and login ID.
     */
    private void goHomeScreen() {

        boolean sellerAgreeYN = "Y".equals(SimplePreferences.getStringPreference(this, "sellerAgreeYN"));
        boolean mcagreeYn = "Y".equals(SimplePreferences.getStringPreference(this, "mcagreeYn"));
        boolean sellerSurveyTgtYN = "Y".equals(SimplePreferences.getStringPreference(this, "sellerSurveyTgtYN"));
        boolean strSurveyDoneY = "Y".equals(SimplePreferences.getStringPreference(this, Define.PRKEY_TEMP_DONE_SURVEY));
        boolean epfAgree = "Y".equals(SimplePreferences.getStringPreference(this, "sellerEpfAgreeYn"));
//         passwordChgYn이 Y일 시 비밀번호를 변경해야 하는 내용이다.
        if (SimplePreferences.getStringPreference(this, "passwordChgYn").equals("Y")) {
            // passwordChgYn "Y" takes priority over every other flag, and this branch does not
            // navigate.
            Dialog_MO_ETC_CHG_PW dialog = new Dialog_MO_ETC_CHG_PW(this, true);
            dialog.show();
            return;
        }

        // signFileNoYn이 N이면 서명 팝업을 띄운다.
        if (SimplePreferences.getStringPreference(this, "signFileNoYn").equals("N")) {
            // signFileNoYn "N" shows the sign dialog. Only a Success result moves on; any other
            // result leaves the user on this screen.
            Dialog_MO_OG_ORGMB_SIGN dialog1 = new Dialog_MO_OG_ORGMB_SIGN(this);
            dialog1.setOnResultListener(new OnResultListener() {
                @Override
                public void resultCallListener(ResultType resultType, ArrayList<HashMap<String, String>> arrayList) {
                    if (resultType.equals(ResultType.Success)) {
                        SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGIN_DATE, DateUtil.getNowDateStr());
                        SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGINID, etvLoginID.getText().toString());
                        Intent i = new Intent(ActivityLogin.this, ActivityBase.class);
                        i.putExtra(Define.LOGIN_BY_LOGIN_ACTIVITY, true);
                        startActivity(i);
                        finish();
                    }
                }

            });
            dialog1.show();
            return;
        }

        else if (sellerAgreeYN) {
            // Each agreement dialog dismisses itself from its save callback before ActivityBase
            // opens.
            DialogAgreeSignPopup agreeSignPopup = new DialogAgreeSignPopup(this);
            agreeSignPopup.setOnSaveSuccessListener(new OnSaveSuccessListener() {
                @Override
                public void onSaveSuccess() {
                    agreeSignPopup.dismiss();
                    SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGIN_DATE, DateUtil.getNowDateStr());
                    SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGINID, etvLoginID.getText().toString());
                    Intent i = new Intent(ActivityLogin.this, ActivityBase.class);
                    i.putExtra(Define.LOGIN_BY_LOGIN_ACTIVITY, true);
                    startActivity(i);
                    finish();
                }
            });
            agreeSignPopup.show();
        }
        else if (mcagreeYn) {
            DialogMcAgreeSignPopup mcAgreeSignPopup = new DialogMcAgreeSignPopup(this);
            mcAgreeSignPopup.setOnSaveSuccessListener(new OnSaveSuccessListener() {
                @Override
                public void onSaveSuccess() {
                    mcAgreeSignPopup.dismiss();
                    SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGIN_DATE, DateUtil.getNowDateStr());
                    SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGINID, etvLoginID.getText().toString());
                    Intent i = new Intent(ActivityLogin.this, ActivityBase.class);
                    i.putExtra(Define.LOGIN_BY_LOGIN_ACTIVITY, true);
                    startActivity(i);
                    finish();
                }
            });
            mcAgreeSignPopup.show();
        } else if (epfAgree) {
            DialogEpfMouAgreement epfMouAgreement = new DialogEpfMouAgreement(this);
            epfMouAgreement.setOnSaveSuccessListener(new OnSaveSuccessListener() {
                @Override
                public void onSaveSuccess() {
                    epfMouAgreement.dismiss();
                    SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGIN_DATE, DateUtil.getNowDateStr());
                    SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGINID, etvLoginID.getText().toString());
                    Intent i = new Intent(ActivityLogin.this, ActivityBase.class);
                    i.putExtra(Define.LOGIN_BY_LOGIN_ACTIVITY, true);
                    startActivity(i);
                    finish();
                }
            });
            epfMouAgreement.show();
        }
        else if (sellerSurveyTgtYN && !strSurveyDoneY) {
            // Shown only to a survey target who has not completed the survey per
            // PRKEY_TEMP_DONE_SURVEY. It is a fragment dialog, shown through the support fragment
            // manager.
            DialogSurveyPopup dialogSurveyPopup = new DialogSurveyPopup();

            dialogSurveyPopup.setOnSaveSuccessListener(new OnSaveSuccessListener() {
                @Override
                public void onSaveSuccess() {
                    SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGIN_DATE, DateUtil.getNowDateStr());
                    SimplePreferences.setPreferences(ActivityLogin.this, Define.PRKEY_LOGINID, etvLoginID.getText().toString());
                    Intent i = new Intent(ActivityLogin.this, ActivityBase.class);
                    i.putExtra(Define.LOGIN_BY_LOGIN_ACTIVITY, true);
                    startActivity(i);
                    finish();
                }
            });

            dialogSurveyPopup.show(getSupportFragmentManager(), "");
        } else {
            // The login date and ID are saved before ActivityBase starts, the same as in each
            // dialog callback above.
            SimplePreferences.setPreferences(this, Define.PRKEY_LOGIN_DATE, DateUtil.getNowDateStr());
            SimplePreferences.setPreferences(this, Define.PRKEY_LOGINID, etvLoginID.getText().toString());
            Intent i = new Intent(this, ActivityBase.class);
            i.putExtra(Define.LOGIN_BY_LOGIN_ACTIVITY, true);
            startActivity(i);
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard when the form container is touched. Returning false leaves the touch
        // unconsumed.
        DisplayUtil.hideKeyboard(v, this);
        return false;
    }

    /**
     * 로그인에 대한 정상적결과를 JsonObject로 리턴한다.
     */
    public JSONObject validResultData(String responseTxt, StringBuffer lastUrl) {

        // The JSON is parsed from the text in lastUrl. A null or empty lastUrl gives the AL0005
        // message without any parsing.
        String msgText = null;
        JSONObject result = null;

        if (lastUrl == null || lastUrl.length() < 1) {
            msgText = getString(R.string.AL0005);
        } else {
            try {
                result = new JSONObject(lastUrl.toString());

                // The pretty-printed JSON is logged in 4000-character pieces, with at most four
                // full pieces. A 10,000-character dump logs 4000, 4000 and 2000 characters.
                // Anything longer than 16,000 logs four pieces and then the truncation line.
                PrintLog.print("OUTPUT START JSON", "=================================================");
                String dataStr = result.toString(4);
                int index = 0;
                while (dataStr.length() > 0) {
                    if (dataStr.length() <= 4000) {
                        PrintLog.print("OUTPUT JSON", dataStr);
                        PrintLog.print("OUTPUT END JSON", "=================================================");
                        break;
                    } else {
                        PrintLog.print("OUTPUT JSON", dataStr.substring(0, 4000));
                        dataStr = dataStr.substring(4000);
                        if (index > 2) {
                            PrintLog.print("OUTPUT JSON", "Many Log ㅠ----ㅠ");
                            break;
                        }
                        index++;
                    }
                }

                // Only the first object in the message array is read. A type other than "0" with a
                // fail text gives that fail text. No type, but a success key with a fail text,
                // also gives the fail text. An object with neither type nor success gives AL0005.
                if (result.has("message")) {
                    JSONArray msgArray = result.optJSONArray("message");
                    JSONObject msgObj = msgArray != null ? msgArray.optJSONObject(0) : null;
                    if (msgObj != null) {
                        if (msgObj.has("type")) {
                            if (!msgObj.getString("type").equals("0")) {
                                if (msgObj.has("fail")) {
                                    msgText = msgObj.getString("fail");
                                }
                            }
                        } else if (msgObj.has("success")) {
                            if (msgObj.has("fail")) {
                                msgText = msgObj.getString("fail");
                            }
                        } else {
                            msgText = getString(R.string.AL0005);
                        }
                    }
                }

                // The checks run in order, and each later match overwrites the earlier message.
                // First an rtnCode of "-100" or "-1" with rtnMsg, then a returnType equal to
                // ConnectInfo.returnError with an errorMessage.
                if (result.has("rtnCode")) {
                    if (result.optString("rtnCode").equals("-100") || result.optString("rtnCode").equals("-1")) {
                        if (result.has("rtnMsg")) {
                            msgText = result.optString("rtnMsg");
                        }
                    }
                }
                if (result.has(ConnectInfo.returnType)) {
                    if (result.optString(ConnectInfo.returnType).equals(ConnectInfo.returnError)) {
                        if (result.has(ConnectInfo.errorMessage)) {
                            msgText = result.optString(ConnectInfo.errorMessage);
                        }
                    }
                }
            } catch (JSONException e) {
                // On a parse error the exception's message becomes the alert text.
                msgText = e.getMessage();
                e.printStackTrace();
            }
        }

        // An empty message counts as success, so a fail field holding "" lets the result through.
        // Any non-empty message shows a dialog and returns null.
        if (msgText != null && msgText.length() > 0) {
            DialogMessage dialogMsg = new DialogMessage(this);
            dialogMsg.simpleAlert(Define.nullCheck(msgText));
            return null;
        }
        return result;
    }

    /**
     * Reads the asset language_<code>.json for the current Define.LANGUAGE, such as
     * language_en.json, joining lines with carriage returns. Its language list is stored in the
     * database with the first row's keys as columns. A missing file or bad JSON is only printed,
     * and the table stays as it was.
     */
    public void setLanguageTable() {
        AssetManager mngr = getResources().getAssets();
        try {
            InputStream inputStream = mngr.open("language_" + Define.LANGUAGE + ".json");
            String json = "";
            if (null != inputStream) {
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                String data = null;
                StringBuffer sb = new StringBuffer();
                while ((data = br.readLine()) != null) {
                    sb.append(data);
                    sb.append('\r');
                }
                br.close();

                json = sb.toString();
            }

            JSONObject jsonData = new JSONObject(json);
            if (!json.isEmpty() && jsonData.has(DatabaseInfo.tableLanguageList)) {
                ArrayList<HashMap<String, String>> codeList = new ArrayList<>();
                JSONArray menuArray = jsonData.optJSONArray(DatabaseInfo.tableLanguageList);
                for (int jIndex = 0; jIndex < menuArray.length(); jIndex++) {
                    JSONObject obj = menuArray.optJSONObject(jIndex);
                    if (obj != null) {
                        HashMap<String, String> codeInMap = new HashMap<>();
                        Iterator<String> keys = obj.keys();
                        while (keys.hasNext()) {
                            String keyVal = keys.next();
                            codeInMap.put(keyVal, obj.optString(keyVal));
                        }
                        codeList.add(codeInMap);
                    }
                }

                Log.e("Tomas", "menuArray.optJSONObject(0) :: " + menuArray.optJSONObject(0));
                if (codeList.size() > 0) {
                    if (DataBaseManager.getInstance().createTable(DatabaseInfo.tableLanguageList, menuArray.optJSONObject(0).keys()) == DataBaseManager.DB_CODE.CREATE) {
                        DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableLanguageList);
                        DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableLanguageList, codeList, 0);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the shared Resources configuration in place, so later getString calls return text
     * for the new locale. Views already inflated are not refreshed here.
     */
    public void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        resources.updateConfiguration(conf, dm);
        Log.e("Tomas", "1 conf.locale :: " + conf.locale);
    }

    /* 언어 선택 */
    private void showWhiteCodePopup(LinearLayout view) {
        // Offers Korean and English, each with its display name in cmCdNm and its language code in
        // cmCd. A choice applies the locale, saves it as the language preference and reloads
        // Define.LANGUAGE from that preference, so the next login loads the matching asset file.
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        HashMap<String, String> korea = new HashMap<>();
        korea.put("cmCdNm", getString(R.string.login_lang_kr));
        korea.put("cmCd", "ko");
        list.add(korea);

        HashMap<String, String> eng = new HashMap<>();
        eng.put("cmCdNm", getString(R.string.login_lang_en));
        eng.put("cmCd", "en");
        list.add(eng);
        DialogSelectWhite dialog = new DialogSelectWhite(this, null, null, " ", list) {
            @Override
            public void codeSelectData(HashMap<String, String> codeInMap) {
                tv_language.setText(codeInMap.get("cmCdNm"));
                tv_language.setTag(codeInMap.get("cmCd"));
                setLocale(tv_language.getTag().toString());
                SimplePreferences.setPreferences(context,"language", tv_language.getTag().toString());
                Define.LANGUAGE = SimplePreferences.getStringPreference(context, "language", "en");
            }
        };
        dialog.showAsDropDown(view);
    }

    /**
     * server change Popup
     * Real, Develop
     */
    private void showServerPopup(LinearLayout view) {
        // Offers the Real and Develop endpoints as cmCd values. The choice is stored in
        // Define.server_define_string and on the label's tag.
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        HashMap<String, String> korea = new HashMap<>();
        korea.put("cmCdNm", "Real");
        korea.put("cmCd", "http://mapi.sales-app.example:9088");
        list.add(korea);

        HashMap<String, String> eng = new HashMap<>();
        eng.put("cmCdNm", "Develop");
        eng.put("cmCd", "http://10.102.1.209:9080");
        list.add(eng);
        DialogSelectWhite dialog = new DialogSelectWhite(this, null, null, " ", list) {
            @Override
            public void codeSelectData(HashMap<String, String> codeInMap) {
                tv_change_server.setText(codeInMap.get("cmCdNm"));
                tv_change_server.setTag(codeInMap.get("cmCd"));

                Define.server_define_string = codeInMap.get("cmCd");
            }
        };
        dialog.showAsDropDown(view);
    }

    /**
     * @see 네트워크 상태
     */
    public NetworkInfo getNetworkInfo() {
        // getActiveNetworkInfo returns null when there is no default network, which checkNetwork
        // treats as disconnected.
        ConnectivityManager gateNetwork = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gateNetwork_nInfo = gateNetwork.getActiveNetworkInfo();
        return gateNetwork_nInfo;
    }

    public void checkNetwork() {
        NetworkInfo nInfo = getNetworkInfo();
        // Without a connected network, any button on the alert finishes the screen, calls
        // destoryData and exits the process.
        if (nInfo == null || !nInfo.isConnected()) {
            DialogMessage alert = new DialogMessage(this);
            alert.setAlertTitle(Define.getTextFromCode(this, "AL0052"));
            alert.setAlertButtonTexts(Define.getTextFromCode(this, "CM0032"));
            alert.simpleAlertEvent(Define.ALERT_NETWORK_NOT_CONNECTED, new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    finish();
                    destoryData();
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Avoids repeating the maker's name. With maker "Maker" and model "Maker X1" the result is
     * "Maker X1"; with model "X1" it is also "Maker X1". The prefix test is case-sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Returns the installed package's versionName, which is sent as usrAppVer.
     */
    public String getVersionName() {
        PackageInfo info = null;
        try {
            PackageManager pm = this.getPackageManager();
            info = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info.versionName;
    }

    /**
     * Required overrides left empty. This screen handles the storage permission through
     * onRequestPermissionsResult instead of the two storage callbacks.
     */
    @Override
    public void setTopBarReloadVisible(int visible) {

    }

    @Override
    public void onStoragePermissionGranted() {

    }

    @Override
    public void onStoragePermissionDenied() {

    }

    @Override
    public void changeFragment(Fragment fragment) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes back from the app settings page opened by the permission alert. The
        // mandatory permissions are requested again, with the same split at API 33.
        if (requestCode == 100) {
            /** 권한 체크 및 권한 요청을 한다. */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    checkPermission(Define.MANDATORY_PERMISSIONS_ANROID_33);
                } else {
                    checkPermission(Define.MANDATORY_PERMISSIONS);
                }
            }
        }

    }

    /** 업데이트 매니저를 정리한다. */
    @Override
    protected void onDestroy() {
        // The update manager is cleaned up before the activity's own teardown.
        if (updateManager != null) {
            updateManager.cleanUp();
        }
        super.onDestroy();
    }
}
