/*
 * Settings screen that shows the signed-in user's profile values from SimplePreferences and lets
 * the user pick the app language and the default main tab, change the password, and refresh
 * reference data from the server. A refresh runs as a chain: updateCommonCode, then
 * restLanguageCode, then restMenu. Each step's network callback rebuilds one local table and then
 * starts the next step. Language and main-tab choices are saved to preferences and re-read when
 * the screen is rebuilt. A server-switch button appears only when this device's UUID matches a
 * stored code row. Choosing a server saves an "IP" preference and terminates the process.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.etc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DeviceIUtils;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.etc.Dialog_MO_ETC_CHG_PW;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 기타관리 > 설정
 */

public class Fragment_MO_ETC_SETTINGS extends FragmentBase {
    /**
     * Set in onAttach and used for every preference read, Glide load, dialog and network call, so
     * attachment must happen before initView runs.
     */
    private Context mContext;

    /**
     * mMainTab is assigned only when the main-tab selector is shown, and stays null otherwise.
     */
    TextView mLanguage, mMainTab;
    /**
     * Each row maps column names to string values; both lists are rebuilt from the local database
     * in initViewData.
     */
    ArrayList<HashMap<String, String>> mLanguageMap, mMainTabMap;

    LinearLayout mainChangeIp;
    Button btMainChangeIp;
    /**
     * Rows of code group CM048; a row whose cmCdNm equals this device's UUID unlocks the
     * server-switch controls.
     */
    ArrayList<HashMap<String, String>> mUuidList;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_etc_settings;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so any keyboard left open by the previous screen is closed
        // here.
        DisplayUtil.hideKeyboard(getView(), mContext);
    }

    @Override
    public void initView(View v) {
        // 프로플 이미지
        String imagePath = SimplePreferences.getStringPreference(mContext, Define.PROOFPHT_IMG_PATH);

        ImageView mProfileImg = (ImageView) v.findViewById(R.id.my_profile_image);
        RequestOptions requestOption = new RequestOptions().placeholder(R.drawable.pic_none);
        // When the host activity is finishing, initView returns at this point, so no labels or
        // click listeners below get bound either.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // pic_none is shown while the stored image path loads.
        Glide.with(mContext).setDefaultRequestOptions(requestOption).load(imagePath).into(mProfileImg);
        // 이름
        ((TextView) v.findViewById(R.id.name)).setText(SimplePreferences.getStringPreference(mContext, Define.USER_NM));
        // 사번
        ((TextView) v.findViewById(R.id.emplNo)).setText(SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        // 직책
        ((TextView) v.findViewById(R.id.cls)).setText(SimplePreferences.getStringPreference(mContext, Define.CLSF_NM));
        // 팀
        ((TextView) v.findViewById(R.id.team)).setText(SimplePreferences.getStringPreference(mContext, Define.ORGZ_NM));
        // 난 창고
        ((TextView) v.findViewById(R.id.wareHouseCode)).setText(SimplePreferences.getStringPreference(mContext, Define.WRH_CD));

        ((TextView) v.findViewById(R.id.upperWareHouseCode)).setText(getString(R.string.setting_upper_wrh,
                SimplePreferences.getStringPreference(mContext, Define.UPPER_WRH_NM),
                SimplePreferences.getStringPreference(mContext, Define.UPPER_WRH_CD)));
        // 앱 버전
        ((TextView) v.findViewById(R.id.appVersion)).setText(DeviceIUtils.getAppVersion(mContext));
        // 안드로이드 버전
        ((TextView) v.findViewById(R.id.androidVersion)).setText(DeviceIUtils.getAndroidVersion());

        // 언어 설정
        mLanguage = (TextView) v.findViewById(R.id.changLanguage);
        // The language dropdown uses mLanguageMap, which stays null until initViewData has run.
        mLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageCombo();
            }
        });
        // 비밀번호 변경
        v.findViewById(R.id.changePwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChangePassWord();
            }
        });
        // 메인텝 설정.
        if (!"1000".equals(SimplePreferences.getStringPreference(mContext, Define.HQ_SE))) {
            v.findViewById(R.id.mainTabSelectLayout).setVisibility(View.VISIBLE);
            mMainTab = (TextView) v.findViewById(R.id.mainTab);
            mMainTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMainTabCombo();
                }
            });
            // The tag holds the current main-tab code and defaults to MA2100 when nothing is
            // saved; the label text is not set here.
            mMainTab.setTag(SimplePreferences.getStringPreference(mContext, Define.PREF_MAIN_TAB, "MA2100"));
        } else {
            v.findViewById(R.id.mainTabSelectLayout).setVisibility(View.GONE);
        }
        v.findViewById(R.id.updateCommonCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCommonCode();
            }
        });

        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        setTitle();

        // Both views must be found and hidden before getUUID runs, because getUUID can only switch
        // them to visible.
        mainChangeIp = (LinearLayout) v.findViewById(R.id.mainChangeIp);
        btMainChangeIp = (Button) v.findViewById(R.id.btMainChangeIp);
        mainChangeIp.setVisibility(View.GONE);
        btMainChangeIp.setVisibility(View.GONE);

        getUUID();

        btMainChangeIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDRIpCombo();
            }
        });

    }
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        mContext = context;
    }
    // 등록된 단말에서만 서버 전환 버튼을 보여준다
    private void getUUID() {
        HashMap<String, String> getUuidList = new HashMap<>();
        getUuidList.put("cmGrpCd", "CM048");
        mUuidList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, getUuidList);
        for(int i = 0; i < mUuidList.size(); i++) {
            if (Define.GetDevicesUUID(mContext).equals(mUuidList.get(i).get("cmCdNm"))) {
                Log.e("Alden","deviceId ::1 "+ Define.GetDevicesUUID(mContext));
                Log.e("Alden","deviceId ::2 "+ mUuidList.get(i).get("cmCdNm"));

                mainChangeIp.setVisibility(View.VISIBLE);
                btMainChangeIp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Offers two fixed choices. "Develop" (cmCd 10) stores "D" and "Real" (cmCd 20) stores "R"
     * under the "IP" preference. System.exit(0) then ends the process at once, so nothing after
     * the save runs.
     */
    public void showDRIpCombo() {
        ArrayList<HashMap<String, String>> ipList = new ArrayList<>();
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("cmCd", "10");
        map1.put("cmCdNm", "Develop");
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("cmCd", "20");
        map2.put("cmCdNm", "Real");
        ipList.add(map1);
        ipList.add(map2);
        DialogSelectWhite dialm = new DialogSelectWhite(mContext, "", null, null, ipList) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                String cd = data.get("cmCd");
                if ("10".equals(cd)) {
                    SimplePreferences.setPreferences(mContext, "IP", "D");
                    // The process stops right after the preference is written; no screen update
                    // follows.
                    System.exit(0);
                }else if ("20".equals(cd)) {
                    SimplePreferences.setPreferences(mContext, "IP", "R");
                    System.exit(0);
                }

            }
        };
        // The dropdown is anchored to the language label view.
        dialm.showAsDropDown(mLanguage);
    }
    /**
     * 타이틀 설정
     */
    private void setTitle() {
        ((ActivityBase) getActivity()).setTitleTag("ET3001");
    }

    @Override
    public void initViewData() {
        // Both lists must exist before the label lookup below and before the dropdowns open. This
        // method runs again after a language refresh, so the lists pick up the new table contents.
        createLanguageMap();
        createMainTabSetting();

        String nowLanguage = SimplePreferences.getStringPreference(mContext, "language");

        // Matches the saved "language" preference against each row's cmCd and shows that row's
        // cmCdNm. If no row matches, the label keeps its previous text.
        for (HashMap<String, String> map : mLanguageMap) {
            if (map.get("cmCd").equals(nowLanguage)) {
                mLanguage.setText(map.get("cmCdNm"));
            }
        }
        Define.getAllTagInView(getView());
    }

    private void createLanguageMap() {
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "CM024");
        mLanguageMap = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
    }

    /**
     * Passes the three fixed codes MA2100, MA2200 and MA2300 as LANG_CD keys to
     * selectTableLangData. The returned rows supply txtContent for display and LANG_CD for saving.
     */
    private void createMainTabSetting() {

        ArrayList<HashMap<String, String>> mappingList = new ArrayList<>();
        String[] init = {"MA2100", "MA2200", "MA2300"};
        for (String value : init) {
            HashMap<String, String> defaultParam = new HashMap<>();
            defaultParam.put(Define.LANG_CD, value);
            mappingList.add(defaultParam);
        }

        mMainTabMap = DataBaseManager.getInstance().selectTableLangData(DatabaseInfo.tableLanguageList, mappingList);


    }

    private void gotoChangePassWord() {
        Dialog_MO_ETC_CHG_PW dia = new Dialog_MO_ETC_CHG_PW(mContext, false);
        dia.show();
    }

    private void showLanguageCombo() {
        // Choosing a language updates the static Define.LANGUAGE, the label and the preference. It
        // then starts the full refresh chain so codes, texts and menus are reloaded.
        DialogSelectWhite dialm = new DialogSelectWhite(mContext, "", null, null, mLanguageMap) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                Define.LANGUAGE = data.get("cmCd");
                mLanguage.setText(Define.nullCheck(data.get("cmCdNm")));
                SimplePreferences.setPreferences(mContext, "language", Define.LANGUAGE);
                SimplePreferences.setPreferences(mContext, "language", data.get("cmCd"));

                updateCommonCode();

            }
        };
        dialm.showAsDropDown(mLanguage);
    }

    private void showMainTabCombo() {
        // Rows from the language table carry their display text under txtContent, which is why
        // setDisplayKey is called below.
        DialogSelectWhite dialm = new DialogSelectWhite(mContext, "", null, null, mMainTabMap) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                mMainTab.setTag(data.get(Define.LANG_CD));
                mMainTab.setText(data.get("txtContent"));
                // Only the code is saved; initView reads it back as the tag, defaulting to MA2100.
                SimplePreferences.setPreferences(mContext, Define.PREF_MAIN_TAB, data.get(Define.LANG_CD));
                Log.e("Alden", "PREF_MAIN_TAB :: " + SimplePreferences.getStringPreference(mContext, Define.PREF_MAIN_TAB));

            }
        };
        dialm.setDisplayKey("txtContent");
        dialm.showAsDropDown(mMainTab);
    }

    /**
     * Shows a loading indicator and requests common codes. The callback removes the indicator and
     * always calls restLanguageCode, even when the response is rejected or fails to parse, so the
     * chain keeps going.
     */
    private void updateCommonCode() {

        Define.addLoading(mContext, "");

        ConnectValue cv = new ConnectValue(mContext);
        ApiCommon codApi = new ApiCommon(mContext);
        codApi.restCommonCode(cv, new ConnectPost(mContext) {
            @Override
            public void completeSync(String requestID, StringBuffer result) {
                // A null result means validResultData rejected the response; the table is then
                // left untouched.
                JSONObject code = Define.validResultData(mContext, requestID, result);
                if (code != null) {
                    try {
                        if (code.has(DatabaseInfo.tableCodeList)) {
                            JSONArray tableData = code.optJSONArray(DatabaseInfo.tableCodeList);
                            if (tableData != null) {
                                ArrayList<HashMap<String, String>> insertData = new ArrayList<>();
                                // These track the row with the most keys, because that row's key
                                // set is later used as the table's columns. For rows with 3, 5 and
                                // 4 keys, index 1 is chosen; on a tie, the earlier row wins.
                                int maxKeyCount = 0;
                                int maxKeyArrayIndex = 0;
                                for (int i = 0; i < tableData.length(); i++) {
                                    JSONObject obj = tableData.optJSONObject(i);
                                    HashMap<String, String> codeMap = new HashMap<>();
                                    for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                                        String key = iter.next();
                                        // getString can throw JSONException. The catch below then
                                        // abandons this table's update, but loading is still
                                        // removed and the next step still runs.
                                        codeMap.put(key, obj.getString(key));
                                    }
                                    if (maxKeyCount < codeMap.size()) {
                                        maxKeyCount = codeMap.size();
                                        maxKeyArrayIndex = i;
                                    }
                                    insertData.add(codeMap);
                                }
                                int insertCnt = insertData.size();
                                if (insertCnt > 0) {
                                    // Old rows are deleted and the new ones inserted only when
                                    // createTable returns CREATE; any other result leaves the
                                    // existing rows in place.
                                    if (DataBaseManager.getInstance().createTable(DatabaseInfo.tableCodeList, tableData.optJSONObject(maxKeyArrayIndex).keys()) == DataBaseManager.DB_CODE.CREATE) {
                                        DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableCodeList);
                                        DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableCodeList, insertData, maxKeyArrayIndex);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Define.removeLoading();

                restLanguageCode();
            }
        });
    }

    /**
     * Same pattern for the language text table. When at least one row arrives, the screen labels,
     * title and drawer are refreshed in the new texts. Loading is removed and restMenu starts
     * regardless of the outcome.
     */
    private void restLanguageCode() {
        Define.addLoading(mContext, null);
        ConnectValue cv = new ConnectValue(mContext);
        ApiCommon commonApi = new ApiCommon(mContext);
        commonApi.restLanguageCode(cv, new ConnectPost(mContext) {
            @Override
            public void completeSync(String requestID, StringBuffer result) {
                JSONObject obj = Define.validResultData(mContext, requestID, result);
                if (obj != null) {
                    try {

                        if (obj.has(DatabaseInfo.tableLanguageList)) {
                            JSONArray tableData = obj.optJSONArray(DatabaseInfo.tableLanguageList);
                            if (tableData != null) {
                                ArrayList<HashMap<String, String>> insertData = new ArrayList<>();
                                int maxKeyCount = 0;
                                int maxKeyArrayIndex = 0;
                                for (int i = 0; i < tableData.length(); i++) {
                                    JSONObject objLang = tableData.optJSONObject(i);
                                    HashMap<String, String> langMap = new HashMap<>();
                                    for (Iterator<String> iter = objLang.keys(); iter.hasNext(); ) {
                                        String key = iter.next();
                                        langMap.put(key, objLang.getString(key));
                                    }
                                    if (maxKeyCount < langMap.size()) {
                                        maxKeyCount = langMap.size();
                                        maxKeyArrayIndex = i;
                                    }
                                    insertData.add(langMap);
                                }
                                int insertCnt = insertData.size();
                                if (insertCnt > 0) {
                                    // The widest row's keys define the columns, as in
                                    // updateCommonCode.
                                    if (DataBaseManager.getInstance().createTable(DatabaseInfo.tableLanguageList, tableData.optJSONObject(maxKeyArrayIndex).keys()) == DataBaseManager.DB_CODE.CREATE) {
                                        DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableLanguageList);
                                        DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableLanguageList, insertData, maxKeyArrayIndex);
                                    }
                                    // The screen refresh depends only on rows having been
                                    // received, not on whether the table was rebuilt. Because
                                    // initViewData runs again, the language label shows the newly
                                    // loaded name.
                                    initViewData();
                                    setTitle();
                                    // Runs again after setTitle so the views use the freshly
                                    // stored texts.
                                    Define.getAllTagInView(getView());
                                    ((ActivityBase) getActivity()).reloadLangDrawer();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Removed before restMenu adds its own indicator.
                Define.removeLoading();
                restMenu();
            }
        });
    }

    /**
     * Last step of the chain. It rebuilds the menu table and then asks the activity to reload its
     * menu.
     */
    private void restMenu() {
        Define.addLoading(mContext, null);
        ConnectValue cv = new ConnectValue(context);
        ApiCommon commonApi = new ApiCommon(mContext);
        commonApi.selectMenuList(cv, new ConnectPost(mContext) {
            @Override
            public void completeSync(String requestID, StringBuffer result) {
                JSONObject obj = Define.validResultData(mContext, requestID, result);
                if (obj != null) {
                    if (obj.has(DatabaseInfo.tableMenuList)) {
                        ArrayList<HashMap<String, String>> menuData = new ArrayList<>();

                        JSONArray tmpArray = obj.optJSONArray(DatabaseInfo.tableMenuList);
                        // Null entries are skipped, and optString never throws, so this loop needs
                        // no JSONException handling.
                        for (int i = 0; i < tmpArray.length(); i++) {
                            JSONObject codeObj = tmpArray.optJSONObject(i);
                            if (codeObj == null) continue;
                            HashMap<String, String> codeMap = new HashMap<>();
                            for (Iterator<String> iter = codeObj.keys(); iter.hasNext(); ) {
                                String key = iter.next();
                                codeMap.put(key, codeObj.optString(key));
                            }
                            Log.e("Alden", "codeMap :: " + codeMap);
                            menuData.add(codeMap);
                        }
                        int insertCnt = menuData.size();
                        if (insertCnt > 0) {
                            // Columns are taken from the first array entry rather than from the
                            // widest row, and index 0 is passed to insertTableColumnData to match.
                            if (DataBaseManager.getInstance().createTable(DatabaseInfo.tableMenuList, tmpArray.optJSONObject(0).keys()) == DataBaseManager.DB_CODE.CREATE) {
                                DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableMenuList);
                                DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableMenuList, menuData, 0);
                            }
                        }
                    }
                }
                ((ActivityBase) getActivity()).reloadMenu();
                // Removed only after the menu reload call returns.
                Define.removeLoading();
            }
        });
    }
}
