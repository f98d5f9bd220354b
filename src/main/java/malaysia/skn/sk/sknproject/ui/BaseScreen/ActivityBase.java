/*
 * Hosts the main screen: a drawer layout with an app bar whose button groups content fragments
 * switch on and off, and a content slot, lay_base_content, that fragment transactions replace.
 * onCreate sends the user to ActivityLogin unless the launching intent has extras with
 * LOGIN_BY_LOGIN_ACTIVITY set to true. When it goes on, it may show the profile and promotion
 * dialogs, opens the local database, binds the views and loads a home fragment chosen from stored
 * preferences. The inherited screen2Code field records the current screen: makeScreenHome sets it,
 * and back handling, title lookup, refresh and the push routing in onResume read it. App bar taps
 * go to the fragment in the content slot when it implements the matching listener interface.
 */
package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogHomeAds;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogShareEbs;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogUpdateLanguage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogUpdateProfileHome;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebViewLiveChat;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentHome;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentMenu;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentSample;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentWorkDaily;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentWorkMonth;
import malaysia.skn.sk.sknproject.ui.Fragment.etc.Fragment_MO_ETC_NOTICE_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.etc.Fragment_MO_ETC_PUSH_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.main.Fragment_MO_MAIN_SALES;
import malaysia.skn.sk.sknproject.ui.Fragment.main.Fragment_MO_MAIN_SALES_NEW;
import malaysia.skn.sk.sknproject.ui.Interface.OnAlarmClickListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnBackPressedListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnReceiveMainNotice;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Uses the inherited screen2Code and fragment fields and the inherited makeFragmentToScreenCode,
 * hideKeyboard and exfireCheck. The class is also the single click listener for the app bar views.
 */
public class ActivityBase extends ActivityRoot implements View.OnClickListener {
    public static String TAG = ActivityBase.class.getSimpleName();
    DrawerLayout drawer;
    Button app_bar_menu, app_bar_reload;
    FrameLayout ll_app_bar_menu;
    LinearLayout app_bar_alarm_count_lay;
    TextView app_bar_title, app_bar_alarm_count, app_bar_noti_no;
    ImageButton app_bar_search, app_bar_share, app_bar_share_normal;
    LinearLayout ll_app_bar_search;
    FrameLayout fl_app_bar_alarm;
    ImageView app_bar_alarm, app_bar_logo, ads_img, liveChatIv;
    /**
     * Time of the last accepted app bar tap, taken from SystemClock.elapsedRealtime. onClick
     * compares against it to drop taps that come within 500 ms.
     */
    long mLastClickTime = 0;
    Activity mActivity;
    FragmentHome fragHome;
    /**
     * Taken from refCd1 of the last CM105 code row whose cmCd is 5. The promotion dialog is shown
     * only when it equals "Y".
     */
    String adsYn;
    String titleAds;

    /**
     * Static so that the static onSendEvent can reach it. It is assigned in onCreate, so an
     * instance must have been created before onSendEvent is called.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Non-null only while an instance is resumed: set in onResume and cleared in onPause.
     */
    public static Activity sActivity;
    /**
     * Image links gathered by getAdsData, one per matching code row. The list is never cleared,
     * and getAdsData appends to it.
     */
    ArrayList<String> adsLinkImg = new ArrayList<>();
    Fragment_MO_ETC_NOTICE_LIST fragNotification;

    /**
     * Request code sent with every request from checkPermission. onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private final int MY_PERMISSION_REQUEST_STORAGE = 100;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_lay_base);

        mActivity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        /** push 알림을 통해 앱이 최초 실행된 경우 */
        if (getIntent().getExtras() != null) {
            // 정상적으로 로그인 되어 MainActivity로 넘어온 경우가 아니면...
            if (!getIntent().getBooleanExtra(Define.LOGIN_BY_LOGIN_ACTIVITY, false)) {
                // The flow continues only when extras exist and LOGIN_BY_LOGIN_ACTIVITY is true.
                // Here the three push keys are cleared before the redirect, so onResume never
                // finds a stale push target, and the return stops onCreate before any view is
                // bound.
                SimplePreferences.removePreferences(ActivityBase.this, Define.PRKEY_PUSH_ACTION);
                SimplePreferences.removePreferences(ActivityBase.this, Define.PRKEY_PUSH_SCREEN_CODE);
                SimplePreferences.removePreferences(ActivityBase.this, Define.PRKEY_PUSH_SCREEN_NAME);

                // FLAG_ACTIVITY_CLEAR_TOP together with finish removes this screen, so going back
                // from login does not land here.
                Intent i = new Intent(ActivityBase.this, ActivityLogin.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return;
            }
        } else {
            /** push 알림을 통해 앱이 최초 실행된 경우가 아니면... */
            SimplePreferences.removePreferences(ActivityBase.this, Define.PRKEY_PUSH_ACTION);
            SimplePreferences.removePreferences(ActivityBase.this, Define.PRKEY_PUSH_SCREEN_CODE);
            SimplePreferences.removePreferences(ActivityBase.this, Define.PRKEY_PUSH_SCREEN_NAME);

            // A launch with no extras at all takes the same path as an unflagged one: push keys
            // cleared, then redirect to login.
            Intent i = new Intent(ActivityBase.this, ActivityLogin.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return;
        }

        // 프로파일 업데이트
        String mobileYN = SimplePreferences.getStringPreference(ActivityBase.this,"sellerMobileYn");
        // Each value is a Y/N flag. The constant-first "Y".equals reads a missing value as not Y,
        // so a null preference causes no error.
        String mobilePhoneYN = SimplePreferences.getStringPreference(ActivityBase.this,"sellerEpfYn");
        String mobileSpoken = SimplePreferences.getStringPreference(ActivityBase.this,"sellerSpokenLanguageYn");
        String mobileNickYN = SimplePreferences.getStringPreference(ActivityBase.this,"sellerNickNmYn");

        // Example: sellerMobileYn "Y" with the other three "N" opens the dialog with all four
        // flags, and the dialog's save goes to updateProfile.
        if(("Y".equals(mobileYN)) || ("Y".equals(mobilePhoneYN))|| ("Y".equals(mobileNickYN))|| ("Y".equals(mobileSpoken))){
            dialogPopup("Update Profile",mobileYN, mobilePhoneYN, mobileSpoken, mobileNickYN);
        }

        // initData runs first because getAdsData below queries a table through the DataBaseManager
        // singleton.
        initData();
        initView();

        // Ads are read and offered only when HQ_SE is neither 1000 nor 9000. getAdsData runs
        // synchronously, so adsYn is already set when it is tested.
        if (!"1000".equals(SimplePreferences.getStringPreference(ActivityBase.this, Define.HQ_SE)) && !"9000".equals(SimplePreferences.getStringPreference(ActivityBase.this, Define.HQ_SE))) {
           getAdsData();
            if("Y".equals(adsYn)){
                dialogPopupPromoService(titleAds, adsLinkImg);
            }
        }



            // detectAll with penaltyLog writes violations, such as disk or network access on the
            // main thread, to the log without stopping the app.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
            StrictMode.setThreadPolicy(policy);
            StrictMode.VmPolicy.Builder b = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog();
            StrictMode.setVmPolicy(b.build());

        }

        /**
         * Scans the CM105 rows in the code table. For each row with cmCd 5 it appends refCd2 to
         * adsLinkImg and overwrites titleAds and adsYn. With two such rows the list holds two
         * links, while the title and flag come from the second row. A null result leaves all three
         * fields as they were.
         */
        private void getAdsData() {

            // 설정 공통코드 select
            HashMap<String, String> cond = new HashMap<String, String>();
            cond.put("cmGrpCd", "CM105");
            ArrayList<HashMap<String, String>> cmCodeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);


            if(cmCodeList != null) {
                for(int a = 0 ; a < cmCodeList.size() ; a++) {

                    if(cmCodeList.get(a).get("cmCd").equals("5")){
                        adsLinkImg.add(cmCodeList.get(a).get("refCd2"));
                        titleAds = cmCodeList.get(a).get("cmCdNm");
                        adsYn = cmCodeList.get(a).get("refCd1");

                    }
                }
            }
        }




    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // push 알림을 통해 화면전환 요청이 들어옴
        exfireCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Push routing reads preferences, not the intent. PRKEY_PUSH_ACTION must be true and
        // PRKEY_PUSH_SCREEN_CODE must be non-empty.
        exfireCheck();

        Bundle bd;
        sActivity = this;

        if (SimplePreferences.getBooleanPreference(ActivityBase.this, Define.PRKEY_PUSH_ACTION)) {
            // Routing is skipped while screen2Code is null, but the push keys below are still
            // cleared in that case.
            if(screen2Code != null) {
                String screenCd = SimplePreferences.getStringPreference(ActivityBase.this, Define.PRKEY_PUSH_SCREEN_CODE,"");
                if (!"".equals(screenCd)) {
                    // Code 50 opens MO_WM_IN_REQ_LIST with bundle code 30, and code 60 opens
                    // MO_SD_ORD_LIST with bundle code 60. The false flag and the empty string are
                    // passed straight to makeFragmentToScreenCode.
                    if ("50".equals(screenCd)) {
                        Define.Screen2Code pushScreen = Define.Screen2Code.MO_WM_IN_REQ_LIST;
                        bd = new Bundle();
                        bd.putString("code", "30");

                        makeFragmentToScreenCode(pushScreen.code, false, "", bd);
                    } else if ("60".equals(screenCd)) {
                        Define.Screen2Code pushScreen = Define.Screen2Code.MO_SD_ORD_LIST;
                        bd = new Bundle();
                        bd.putString("code", "60");

                        makeFragmentToScreenCode(pushScreen.code, false, "", bd);

                    }else{
                        // 알림리스트 화면으로 이동
                        Define.addLoading(ActivityBase.this,"");
                        // Any other non-empty code shows a loading indicator and opens the push
                        // list 1500 ms later. The no-argument Handler uses the current looper,
                        // which is the main one here because onResume runs on the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Define.removeLoading();
                                makeFragmentToScreenCode(Define.Screen2Code.MO_ETC_PUSH_LIST);
                            }
                        }, 1500);

                    }

                }
            }

            // Clearing the three keys once handled means each push is routed a single time. A
            // later onResume finds the action key gone and skips this block.
            SimplePreferences.removePreferences(ActivityBase.this, Define.PRKEY_PUSH_ACTION);
            SimplePreferences.removePreferences(ActivityBase.this, Define.PRKEY_PUSH_SCREEN_CODE);
            SimplePreferences.removePreferences(ActivityBase.this, Define.PRKEY_PUSH_SCREEN_NAME);

        }
    }




    private void dialogPopup2(String title){
        DialogUpdateLanguage mLanguage = new DialogUpdateLanguage(this, title) {
            @Override
            public void getUpdateLanguage(String name, String code) {

            }
        };
        mLanguage.show();
    }

    /**
     * Opens the profile dialog with the four Y/N flags and sends its save callback to
     * updateProfile.
     */
    private void dialogPopup(String title, String mobile, String phone, String spoken, String nick){
        DialogUpdateProfileHome mPopup = new DialogUpdateProfileHome(this, title, mobile, phone, spoken, nick) {
            @Override
            public void getUpdateProfile(String mobilenum, String phonenum, String nickName, String spokenNum) {
                ActivityBase.this.updateProfile(mobilenum, phonenum, nickName, spokenNum);

            }
        };
        mPopup.show();
    }

    /**
     * Shows the promotion dialog with the gathered image links. Its callback has an empty body, so
     * nothing here reacts to it.
     */
    private void dialogPopupPromoService(String title, ArrayList<String> adsLinkImg){
        DialogHomeAds mPopup2 = new DialogHomeAds(this, title, adsLinkImg) {
            @Override
            public void getUpdateProfile() {

            }
        };
        mPopup2.show();
    }




    /**
     * Sends only the non-empty fields, keyed epfNo, mobNo, nickNm and spokenLang, inside one cond
     * entry. Each sent field sets its prompt flag to N at once, before the server answers, so that
     * prompt does not come back on the next launch. Example: entering only a nickname gives cond
     * {nickNm=...} and sets sellerNickNmYn to N, and the other flags keep their values.
     */
    private void updateProfile (String mobilenum, String phonenum, String nickName, String spokenLang){
        HashMap<String, String> cond = new HashMap<>();
        if(!"".equals(phonenum)) {
            cond.put("epfNo", phonenum);
            SimplePreferences.setPreferences(ActivityBase.this, "sellerEpfYn", "N");

        }
        if(!"".equals(mobilenum)) {
            cond.put("mobNo", mobilenum);
            SimplePreferences.setPreferences(ActivityBase.this, "sellerMobileYn", "N");
        }
        if(!"".equals(nickName)) {
            cond.put("nickNm", nickName);
            SimplePreferences.setPreferences(ActivityBase.this, "sellerNickNmYn", "N");
        }
        if(!"".equals(spokenLang)) {
            cond.put("spokenLang", spokenLang);
            SimplePreferences.setPreferences(ActivityBase.this, "sellerSpokenLanguageYn", "N");
        }

        ConnectValue connect = new ConnectValue(ActivityBase.this);
        connect.addConnectMapAll("cond", cond);
        // completeSync only removes the loading indicator; the response text is not read.
        Define.addLoading(ActivityBase.this,"");
        ApiOG api = new ApiOG(ActivityBase.this);
        api.selectSavePersonalDetails(connect, new ConnectPost(ActivityBase.this) {
            @Override
            public void completeSync(String response, StringBuffer rd) {
                Define.removeLoading();
             }
        });


    }



    @Override
    protected void onPause() {
        super.onPause();
        sActivity = null;
    }


    /**
     * Opens the DataBaseManager singleton with the configured name and version. Every later query
     * in this class goes through that same singleton.
     */
    private void initData() {
        DataBaseManager.getInstance().openDatabaseHelper(this, DatabaseInfo.databaseName, DatabaseInfo.databaseVersion);
    }

    /**
     * Looks up each app bar view once and registers this activity as its click listener;
     * liveChatIv gets its own listener. The setTopBar methods dereference these fields, so they
     * must not run before this method.
     */
    private void initView() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Hides any soft keyboard as the menu drawer opens.
                hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        app_bar_title = (TextView) findViewById(R.id.app_bar_title);
        app_bar_noti_no = (TextView)findViewById(R.id.app_bar_noti_no);

        app_bar_title.setOnClickListener(this);

        ll_app_bar_menu = (FrameLayout) findViewById(R.id.ll_app_bar_menu);
        ll_app_bar_menu.setOnClickListener(this);
        ll_app_bar_menu.setVisibility(View.VISIBLE);

        app_bar_menu = (Button) findViewById(R.id.app_bar_menu);
        app_bar_menu.setOnClickListener(this);
        app_bar_menu.setVisibility(View.VISIBLE);

        app_bar_reload = (Button) findViewById(R.id.app_bar_reload);
        app_bar_reload.setOnClickListener(this);
        app_bar_reload.setVisibility(View.VISIBLE);

        ll_app_bar_search = (LinearLayout) findViewById(R.id.ll_app_bar_search);
        ll_app_bar_search.setOnClickListener(this);

        app_bar_search = (ImageButton) findViewById(R.id.app_bar_search);
        app_bar_search.setOnClickListener(this);

        fl_app_bar_alarm = (FrameLayout) findViewById(R.id.fl_app_bar_alarm);
        fl_app_bar_alarm.setOnClickListener(this);

        app_bar_alarm = (ImageView) findViewById(R.id.app_bar_alarm);

        app_bar_alarm_count_lay = (LinearLayout) findViewById(R.id.app_bar_alarm_count_lay);
        app_bar_alarm_count = (TextView) findViewById(R.id.app_bar_alarm_count);
        app_bar_logo = (ImageView) findViewById(R.id.app_bar_logo);

        app_bar_share = (ImageButton) findViewById(R.id.app_bar_share);
        app_bar_share.setOnClickListener(this);

        app_bar_share_normal = (ImageButton) findViewById(R.id.app_bar_share_normal);
        app_bar_share_normal.setOnClickListener(this);

        ads_img = (ImageView) findViewById(R.id.ads_img);

        liveChatIv = (ImageView)findViewById(R.id.liveChatIv);
        liveChatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = SimplePreferences.getStringPreference(ActivityBase.this, "nricNo");
                String userNumber = SimplePreferences.getStringPreference(ActivityBase.this, "mobilePhone");
                StringBuffer cURL = new StringBuffer();
                cURL.append("https://www.livechat-host.example/live_chat_3cx.html");
                // Opens a fixed live chat page in a web view dialog, passing NO_TITLE as its title
                // argument.
                DialogWebViewLiveChat dialogFragment = new DialogWebViewLiveChat(ActivityBase.this, cURL.toString(), "NO_TITLE");
                dialogFragment.show();
            }
        });



        // Runtime permission requests exist from API 23 (M). API 33 and above uses its own
        // permission list and lower levels use the older one. The result is only logged in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // M
            if (Build.VERSION.SDK_INT >= 33) {
                checkPermission(Define.MANDATORY_PERMISSIONS_ANROID_33);
            } else {
                checkPermission(Define.MANDATORY_PERMISSIONS);
            }
        }

        // 메인 Home화면 올리기
        if(screen2Code == null) {
            // Both branches of makeScreenHome set screen2Code, so after this block screen2Code is
            // non-null.
            makeScreenHome();
        }
    }


    /**
     * Expects the frag_menu slot to hold a FragmentMenu and calls its reloadMenu.
     */
    public void reloadMenu(){
        FragmentMenu frag = (FragmentMenu) getSupportFragmentManager().findFragmentById(R.id.frag_menu);
        frag.reloadMenu();
    }

    /**
     * A content fragment that implements OnBackPressedListener can consume back by returning true.
     * Otherwise back from any screen except the two home codes returns to home, and back from a
     * home screen goes to the inherited handling.
     */
    @Override
    public void onBackPressed() {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.lay_base_content);
        if (fr instanceof OnBackPressedListener) {
            if (((OnBackPressedListener) fr).onBackPressed()) {
                return;
            }
        }

        if(!screen2Code.equals(Define.Screen2Code.MO_MAIN_ENGR_DAY) && !screen2Code.equals(Define.Screen2Code.MO_MAIN_SALES)){
            makeScreenHome();
        }else {

            super.onBackPressed();
        }
    }

    /**
     * makeScreenHome and makeScreenSample call this. It shows reload and app_bar_share_normal with
     * the given visibility and hides search and alarm. Each setTopBar...Visible method shows its
     * own group and hides the others, so the last call decides what the bar shows.
     */
    @Override
    public void setTopBarReloadVisible(int visible) {
        app_bar_reload.setVisibility(visible);
        app_bar_search.setVisibility(View.GONE);
        ll_app_bar_search.setVisibility(View.GONE);
        fl_app_bar_alarm.setVisibility(View.GONE);
        app_bar_alarm.setVisibility(View.GONE);
        app_bar_share_normal.setVisibility(visible);

    }

    /**
     * Shows search in both its icon and its container, and hides reload and alarm. The share
     * buttons are not touched.
     */
    public void setTopBarSearchVisible(int visible) {
        app_bar_reload.setVisibility(View.GONE);
        //아이콘
        app_bar_search.setVisibility(visible);
        ll_app_bar_search.setVisibility(visible);
        fl_app_bar_alarm.setVisibility(View.GONE);
        app_bar_alarm.setVisibility(View.GONE);
    }

    /**
     * Applies the given visibility first, then overrides it with INVISIBLE for "0", which keeps
     * the view's layout space. Any other text, e.g. "5", is shown as given.
     */
    public void setTopBarNotificationNo(int visible, String noOnly){
         app_bar_noti_no.setVisibility(visible);
        if(noOnly.equals("0")){
            app_bar_noti_no.setVisibility(View.INVISIBLE);
        }else {
            app_bar_noti_no.setText(noOnly);
        }
    }


    /**
     * Shows the alarm frame and icon and hides search and reload. setTopBarAlarmCount fills the
     * badge.
     */
    public void setTopBarAlarmVisible(int visible) {
        fl_app_bar_alarm.setVisibility(visible);
        app_bar_alarm.setVisibility(visible);
        app_bar_search.setVisibility(View.GONE);
        ll_app_bar_search.setVisibility(View.GONE);
        app_bar_reload.setVisibility(View.GONE);
    }

    /**
     * cnt must be numeric text. "0" hides the badge, "3" shows 3, and "12" shows 9+ because values
     * above 9 are capped. Non-numeric text other than "0" makes Integer.parseInt throw
     * NumberFormatException. The method also hides app_bar_share.
     */
    public void setTopBarAlarmCount(String cnt) {
        if (cnt.equals("0")) {
            app_bar_alarm_count_lay.setVisibility(View.INVISIBLE);
        } else {
            app_bar_alarm_count_lay.setVisibility(View.VISIBLE);
            if (Integer.parseInt(cnt) > 9) app_bar_alarm_count.setText("9+");
            else app_bar_alarm_count.setText(cnt);
        }

        app_bar_share.setVisibility(View.GONE);
    }

    public void setLiveChat(int Gone){
        if(liveChatIv != null){
            liveChatIv.setVisibility(View.GONE);

        }

    }

    /**
     * Replaces the title text with the logo. The title stays hidden until setTitle, setTitleTag or
     * changeFragment shows it again.
     */
    public void setTopBarLogoVisible(int visible) {
        app_bar_title.setVisibility(View.GONE);
        app_bar_logo.setVisibility(visible);
    }

    public void setTopBarSearchelected(boolean selected) {
        app_bar_search.setSelected(selected);
    }

    public void closeDrawer() {
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Shows plain text as the title and hides the logo and app_bar_share.
     */
    public void setTitle(String title) {
        app_bar_title.setText(title);
        app_bar_title.setVisibility(View.VISIBLE);
        app_bar_logo.setVisibility(View.GONE);
        app_bar_share.setVisibility(View.GONE);
    }

    /**
     * Works like setTitle, but the argument is a code that Define.getTextFromCode turns into
     * display text.
     */
    public void setTitleTag(String title) {
        app_bar_title.setText(Define.getTextFromCode(ActivityBase.this, title));
        app_bar_title.setVisibility(View.VISIBLE);
        app_bar_logo.setVisibility(View.GONE);
        app_bar_share.setVisibility(View.GONE);
    }

    /**
     * Exactly one of the two share buttons becomes visible: the normal one when Define.hideEbsLink
     * is true, app_bar_share otherwise. onClick opens DialogShareEbs with "N" or "Y" to match.
     */
    public void setShareEbsVisible() {
        if (Define.hideEbsLink(ActivityBase.this)) {
            app_bar_share.setVisibility(View.GONE);
            app_bar_share_normal.setVisibility(View.VISIBLE);

        } else {
            app_bar_share.setVisibility(View.VISIBLE);
            app_bar_share_normal.setVisibility(View.GONE);
        }
    }

    public String getBarTitle(){
        return app_bar_title.getText().toString();
    }

    /**
     * Replaces the content with FragmentSample but leaves screen2Code unchanged, so back and
     * refresh still act on the earlier code.
     */
    public void makeScreenSample() {
        Fragment fragment = new FragmentSample();
        setTopBarReloadVisible(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.lay_base_content, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Both branches set screen2Code before the transaction, and onBackPressed compares against it
     * to decide whether back leaves home. Only the daily-work branch assigns fragHome, which
     * moveWorkDayTab relies on. commitAllowingStateLoss lets the swap go ahead even after state
     * was saved, though the change can then be lost on restore.
     */
    public void makeScreenHome() {

        // HQ_SE가 1000/9000이 아니고 그룹 CEO도 아니면 일일 작업 화면, 그 외에는 Sales 메인 화면
        if(!"1000".equals(SimplePreferences.getStringPreference(ActivityBase.this, Define.HQ_SE)) && !"9000".equals(SimplePreferences.getStringPreference(ActivityBase.this, Define.HQ_SE)) && !"Y".equals(SimplePreferences.getStringPreference(ActivityBase.this, "grpCeoYn"))) {
            liveChatIv.setVisibility(View.GONE);
            fragHome = new FragmentHome();

            screen2Code = Define.Screen2Code.MO_MAIN_ENGR_DAY;
            setTopBarReloadVisible(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.lay_base_content, fragHome);
            ft.commitAllowingStateLoss();
        } else{
            liveChatIv.setVisibility(View.GONE);
            Fragment_MO_MAIN_SALES_NEW fragSales = new Fragment_MO_MAIN_SALES_NEW();

            screen2Code = Define.Screen2Code.MO_MAIN_SALES;
            setTopBarReloadVisible(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.lay_base_content, fragSales);
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void changeFragment(Fragment fr) {

        if (fr == null) return;

        // Records the shown fragment in the inherited fragment field.
        fragment = fr;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.lay_base_content, fr);
        ft.commitAllowingStateLoss();

        // 메뉴 목록에서 현재 화면 코드에 해당하는 메뉴명을 타이틀로 사용
        String sql = String.format(Locale.getDefault(), "select * from %s", DatabaseInfo.tableMenuList);
        ArrayList<HashMap<String, String>> mMenus = DataBaseManager.getInstance().excuteSQLQuery(sql);
        String title = "";
        for (int i = 0; i < mMenus.size(); i++) {
            if (screen2Code.code.equals(mMenus.get(i).get("scnCd"))) title = mMenus.get(i).get("menuNm");
        }

        app_bar_title.setText(title);
        app_bar_title.setVisibility(View.VISIBLE);
        app_bar_logo.setVisibility(View.GONE);
        app_bar_share.setVisibility(View.GONE);

        // MA 코드로 타이틀을 물려 값을 입력한다.
        if("MO_MAIN_SALES".equals(screen2Code.code)) {
            app_bar_title.setText(Define.getTextFromCode(ActivityBase.this, "MA1001"));
        }

    }

    /**
     * Rebuilds the current screen from its code, so screen2Code must be non-null.
     */
    public void refreshFragment () {
        makeFragmentToScreenCode(screen2Code.code);
    }


    /**
     * Runs Define.getAllTagInView over the drawer's view tree.
     */
    public void reloadLangDrawer() {
        Define.getAllTagInView(drawer);
    }


    @Override
    public void onClick(View v) {

        // One debounce covers all app bar buttons, and a dropped tap does not move the timestamp.
        // Example: taps at 1000 ms and 1300 ms give one action, and a third at 1600 ms is accepted
        // because it is 600 ms after the accepted tap at 1000 ms.
        if ((SystemClock.elapsedRealtime() - mLastClickTime < 500)) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The menu button and its container both open the drawer. Search and alarm taps reach the
        // content fragment only when it implements the matching listener; otherwise nothing
        // happens.
        if (v.getId() == R.id.app_bar_menu) {
            drawer.openDrawer(Gravity.START);
        } else if (v.getId() == R.id.ll_app_bar_menu) {
            drawer.openDrawer(Gravity.START);
        } else if (v.getId() == R.id.app_bar_search) {
            Fragment fr = getSupportFragmentManager().findFragmentById(R.id.lay_base_content);
            if (fr instanceof OnSearchClickListener) {
                ((OnSearchClickListener) fr).onSearch(v);
            }
        } else if (v.getId() == R.id.ll_app_bar_search) {
            Fragment fr = getSupportFragmentManager().findFragmentById(R.id.lay_base_content);
            if (fr instanceof OnSearchClickListener) {
                ((OnSearchClickListener) fr).onSearch(v);
            }
        } else if (v.getId() == R.id.fl_app_bar_alarm) {
            Fragment fr = getSupportFragmentManager().findFragmentById(R.id.lay_base_content);
            if (fr instanceof OnAlarmClickListener) {
                ((OnAlarmClickListener) fr).onAlarmClick(v);
            }
        } else if (v.getId() == R.id.app_bar_reload) {
            // Reload acts by fragment type. On FragmentHome the daily tab reloads its searched day
            // and the monthly tab resets its calendar. Fragment_MO_MAIN_SALES refetches its data,
            // and the push list reruns its history search. Any other fragment gets no reload.
            Fragment fr = getSupportFragmentManager().findFragmentById(R.id.lay_base_content);

            if (fr instanceof FragmentHome) {
                Fragment homeTab = ((FragmentHome) fr).getCurrFragment();
                if (homeTab instanceof FragmentWorkDaily) {
                    FragmentWorkDaily dailyTab = (FragmentWorkDaily) homeTab;
                    String workDate = dailyTab.getSearchDay();
                    dailyTab.restWorkListDay(workDate);
                } else if (homeTab instanceof FragmentWorkMonth) {
                    FragmentWorkMonth monthTab = (FragmentWorkMonth) homeTab;
                    monthTab.setCurrWorkCalendar();
                }
            }else if(fr instanceof  Fragment_MO_MAIN_SALES) {
                Fragment_MO_MAIN_SALES salesMain = (Fragment_MO_MAIN_SALES) fr;
                salesMain.getMainData();
            }else if(fr instanceof  Fragment_MO_ETC_PUSH_LIST){
                Fragment_MO_ETC_PUSH_LIST pushList = (Fragment_MO_ETC_PUSH_LIST) fr;
                pushList.searchHistory();
            }
        } else if (v.getId() == R.id.app_bar_share) {
            // app_bar_share opens DialogShareEbs with "Y", and app_bar_share_normal opens it with
            // "N".
            Timber.d("Open share dialog");
            new DialogShareEbs(ActivityBase.this, "Y").show();
        } else if (v.getId() == R.id.app_bar_share_normal) {
            Timber.d("Open share dialog");
            new DialogShareEbs(ActivityBase.this, "N").show();
        }
    }

    /**
     * Shorthand that passes setChips as false.
     */
    public void moveWorkDayTab(final String selDay) {
        moveWorkDayTab(selDay, false);
    }

    /**
     * Switches FragmentHome to tab 0. After 1500 ms it sets the date label and chips on that tab
     * and reloads its list for selDay converted by DateUtil.changeToKoreanDate. If the current tab
     * is not FragmentWorkDaily by then, nothing happens. fragHome is assigned only in
     * makeScreenHome's daily branch.
     */
    public void moveWorkDayTab(final String selDay, final boolean setChips) {
        fragHome.makeFragment(0);
        fragHome.setTabBtn(0);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Fragment fr = fragHome.getCurrFragment();
                if (fr instanceof FragmentWorkDaily) {
                    FragmentWorkDaily f = (FragmentWorkDaily) fr;
                    f.setWorkDateTextView(selDay);
                    f.setChipsString(setChips);
                    String workDate = DateUtil.changeToKoreanDate(selDay);
                    f.restWorkListDay(workDate);
                }

            }
        }, 1500);// 1.5초후에 실행

    }

    public void moveCleanListFragment(){

    };

    public void  moveCleanTab (String statusCode){

    }

    /**
     * Opens the notice list, then sets the title to Notice after the screen has been built.
     */
    public void moveNoticeFragment() {
        makeFragmentToScreenCode(Define.Screen2Code.MO_ETC_NOTICE_LIST.code);
        setTitle("Notice");
    }



    /**
     * Calls requestPermissions directly. It is reached only on API 23 and above, where that method
     * exists.
     */
    private void checkPermission(String[] permissions) {
        requestPermissions(permissions, MY_PERMISSION_REQUEST_STORAGE);
    }


    /**
     * permissions and grantResults share indices, and each outcome is only logged. Nothing else
     * reacts to a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSION_REQUEST_STORAGE) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // 동의
                    Log.i(TAG, "Permission[" + permission + "] = PERMISSION_GRANTED");
                } else {
                    // 거부
                    Log.i(TAG, "permission[" + permission + "] always deny");
                }
            }
        }
    }


    @SuppressWarnings("deprecation")
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                PrintLog.print("checkPlayServices", "OK");
            } else {
                PrintLog.print("checkPlayServices", "ERROR");
            }
            return false;
        }
        PrintLog.print("checkPlayServices", "OOOOO");
        return true;
    }

    /**
     * Logs a SELECT_CONTENT event with screenId as ITEM_ID, eventName as ITEM_NAME and screenName
     * as CONTENT_TYPE. A key missing from the map sends a null value. mFirebaseAnalytics must
     * already be set by an instance's onCreate.
     */
    public static void onSendEvent (HashMap<String, String> hashMap){

        Bundle parameter = new Bundle();
        parameter.putString(FirebaseAnalytics.Param.ITEM_ID, hashMap.get("screenId"));
        parameter.putString(FirebaseAnalytics.Param.ITEM_NAME, hashMap.get("eventName"));
        parameter.putString(FirebaseAnalytics.Param.CONTENT_TYPE, hashMap.get("screenName"));

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, parameter);
    }

    public void newVersionCheck(){
    }

    /**
     * Fetches the main notice and passes its subject to the content fragment when it implements
     * OnReceiveMainNotice. A null from Define.validResultData ends the callback. If the response
     * has no notice object, optString throws and the catch swallows it, so no subject is
     * delivered.
     */
    public void getMainNotice(){
        Define.addLoading(ActivityBase.this,"");
        ApiCommon api = new ApiCommon(ActivityBase.this);
        api.getNotice(new ConnectValue(ActivityBase.this), new ConnectPost(this) {
            @Override
            public void completeSync(String response, StringBuffer rd) {
                Define.removeLoading();
                JSONObject jo = Define.validResultData(ActivityBase.this, response, rd);
                if(jo == null){
                    return;
                }

                try{
                    JSONObject notice_jo = jo.optJSONObject("notice");
                    String mainNotice = notice_jo.optString("subject");
                    Fragment fr = ActivityBase.this.getSupportFragmentManager().findFragmentById(R.id.lay_base_content);
                    if (fr instanceof OnReceiveMainNotice) {
                        ((OnReceiveMainNotice) fr).onReceiveMainNotice(mainNotice);
                    }
                }catch (Exception e){
                }
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Fragment fr = getSupportFragmentManager().findFragmentById(R.id.lay_base_content);
                if (fr instanceof FragmentHome) {
                    Fragment homeTab = ((FragmentHome) fr).getCurrFragment();
                    if (homeTab instanceof FragmentWorkDaily) {
                        FragmentWorkDaily dailyTab = (FragmentWorkDaily) homeTab;
                        String workDate = dailyTab.getSearchDay();
                        dailyTab.restWorkListDay(workDate);
                    } else if (homeTab instanceof FragmentWorkMonth) {
                        FragmentWorkMonth monthTab = (FragmentWorkMonth) homeTab;
                        monthTab.setCurrWorkCalendar();
                    }
                }
            }
        }
    }

}
