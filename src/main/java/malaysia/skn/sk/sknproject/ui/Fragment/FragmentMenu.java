/*
 * Builds the navigation drawer's side menu: a header with the user name and shortcut buttons, and
 * a two-level menu list read from the local menu table. initData loads the menu rows, initViewData
 * sorts them and builds level-1 headers with level-2 children nested by upperMenuCd, and
 * reloadMenu repeats both steps. Row clicks are forwarded to their image buttons, so home,
 * settings, logout and profile all end in the etcEvent handler and share its 500 ms debounce.
 * Child menu clicks open the screen named by the row's scnCd, and each header or child tap first
 * sends an analytics event built from a shared map.
 */
package malaysia.skn.sk.sknproject.ui.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityLogin;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogShareEbs;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogUserCard;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogUserEidCard;

import timber.log.Timber;

public class FragmentMenu extends FragmentBase implements PopupWindow.OnDismissListener, View.OnClickListener
{
    LinearLayout ll_menu, ll_home, ll_setting, ll_logout,profileLl;
    ImageButton mHomeIBTN, mLogoutIBTN,profileBtn, mSettingIBTN;
    TextView ibtn_sample;
    LinearLayout mMenuListLL;
    TextView mUserNameTV;
    ImageButton shareButton , shareButtonNormal ;

    /**
     * Shared analytics payload: screenId and screenName are filled in initData, and each menu tap
     * overwrites eventName with the tapped row's text before sending.
     */
    HashMap<String, String> fireBaseAnalyData = new HashMap<String, String>();
    /**
     * Last accepted etcEvent click time; any tap within 500 ms of it is ignored.
     */
    long mLastClickTime = 0 ;

    @Override
    public void initData()
    {

        fireBaseAnalyData.put("screenId", this.toString());
        fireBaseAnalyData.put("eventName", "");
        fireBaseAnalyData.put("screenName", getFragmentManager().toString());

        // A new list on every call, so reloadMenu rebuilds from the current table contents instead
        // of appending to the old rows.
        mMenuLists = new ArrayList<HashMap<String, String>>();

        String sql = String.format(Locale.getDefault(), "select * from %s" , DatabaseInfo.tableMenuList);
        ArrayList<HashMap<String, String>> temp = DataBaseManager.getInstance().excuteSQLQuery(sql);
        // A null or empty query result leaves the list empty, and createMenu then draws no
        // entries.
        if(temp != null && temp.size() != 0)
        {
            mMenuLists.addAll(temp);
        }
    }

    /**
     * The host activity must be an ActivityRoot for the second cast; the drawer closes before the
     * personal details screen opens.
     */
    private void setProfile() {
        ((ActivityBase) getActivity()).closeDrawer();
        ((ActivityRoot)getActivity()).makeFragmentToScreenCode(Define.Screen2Code.PERSONAL_DETAILS.code);
    }

    @Override
    public void initView(View v)
    {
        Define.getAllTagInView(getActivity().getWindow().getDecorView());

        ll_menu = (LinearLayout)v.findViewById(R.id.ll_menu);

        mUserNameTV = (TextView)v.findViewById(R.id.tv_nav_user_name);
        mHomeIBTN = (ImageButton)v.findViewById(R.id.ibtn_nav_home);

        mLogoutIBTN = (ImageButton)v.findViewById(R.id.ibtn_nav_logout);

        profileBtn = (ImageButton) v.findViewById(R.id.btn_profile);
        mSettingIBTN = (ImageButton)v.findViewById(R.id.ibtn_nav_setting);
        ibtn_sample = (TextView)v.findViewById(R.id.ibtn_sample);
        ll_home = (LinearLayout)v.findViewById(R.id.ll_home);

        ll_logout = (LinearLayout)v.findViewById(R.id.ll_logout);
        profileLl = (LinearLayout) v.findViewById(R.id.ll_profile);
        ll_setting = (LinearLayout)v.findViewById(R.id.ll_setting);

        mMenuListLL = (LinearLayout)v.findViewById(R.id.ll_nav_menu_list);

        shareButton = (ImageButton)v.findViewById(R.id.button_share);
        shareButtonNormal = (ImageButton)v.findViewById(R.id.button_share_normal);

        // Image buttons go to etcEvent, while their surrounding rows go to onClick, which forwards
        // each row to its button with performClick so both paths share one handler and one
        // debounce.
        mHomeIBTN.setOnClickListener(etcEvent);
        ll_home.setOnClickListener(this);


        ll_logout.setOnClickListener(this);
        profileLl.setOnClickListener(this);
        ll_setting.setOnClickListener(this);

        mLogoutIBTN.setOnClickListener(etcEvent);

        profileBtn.setOnClickListener(etcEvent);
        mSettingIBTN.setOnClickListener(etcEvent);
        ibtn_sample.setOnClickListener(etcEvent);
        shareButton.setOnClickListener(etcEvent);
        shareButtonNormal.setOnClickListener(etcEvent);

        // Only one of the two share buttons is visible, and which one is shown decides whether the
        // share dialog is opened with "Y" or "N".
        if(Define.hideEbsLink(getContext())){
            shareButton.setVisibility(View.GONE);
            shareButtonNormal.setVisibility(View.VISIBLE);
        }else{
            shareButton.setVisibility(View.VISIBLE);
            shareButtonNormal.setVisibility(View.GONE);
        }


        String userName = SimplePreferences.getStringPreference(getContext(), Define.USER_NM);

        // A clickable root consumes taps on empty parts of the menu, so they do not reach views
        // behind it.
        v.setClickable(true);

        mUserNameTV.setText(userName);

        mUserNameTV.setOnClickListener(this);
    }

    @Override
    public void initViewData()
    {
        // 1 Depth 메뉴 화면 지정
        createMenu();
    }

    public void logout()
    {
        // The loading indicator shows while the logout request runs; completeSync never reads rs,
        // so any completed response leads to the same login-and-exit path.
        Define.addLoading(context, "");
        ConnectValue connectValue = new ConnectValue(context);
        ApiCommon obj = new ApiCommon(context);

        // The random key is removed as soon as this call returns, without waiting for
        // completeSync.
        obj.logout(connectValue, new ConnectPost(context)
        {
            @Override
            public void completeSync(String callApi, StringBuffer rs)
            {
                Define.removeLoading();
                Intent intent = new Intent(FragmentMenu.this.getContext(), ActivityLogin.class);
                // NEW_TASK lets the login screen start even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FragmentMenu.this.getContext().startActivity(intent);
                if (FragmentMenu.this.getContext() instanceof Activity) {
                    ((Activity) FragmentMenu.this.getContext()).finish();
                }
                // Runtime.exit(0) ends the whole process, so nothing after it in the callback or
                // still queued on the main thread runs.
                Runtime.getRuntime().exit(0);
            }
        });
        // 사용중인 랜덤 키 제거
        SimplePreferences.removePreferences(getContext(), Define.RANDOM_KEY);
    }

    /**
     * Menu rows as column-name-to-value maps; createMenu needs menuLvl and sortOrdr to be numeric
     * strings and also reads menuCd, menuNm, upperMenuCd and scnCd.
     */
    ArrayList<HashMap<String, String>> mMenuLists = null;

    public void createMenu(){
        // Clearing first lets reloadMenu rebuild the list without duplicating entries.
        mMenuListLL.removeAllViews();

        Collections.sort(mMenuLists, new Comparator<HashMap<String, String>>(){
            @Override
            public int compare(HashMap<String, String> o1, HashMap<String, String> o2)
            {
                // Orders rows by menuLvl, then by sortOrdr, as integers; e.g. (1,3) comes before
                // (2,1), and (1,2) before (1,3). A missing or non-numeric value makes
                // Integer.valueOf throw NumberFormatException and aborts the sort.
                Integer menuLvl1 =  Integer.valueOf(o1.get("menuLvl"));
                Integer menuLvl2 =  Integer.valueOf(o2.get("menuLvl"));

                Integer sortOrdr1 =  Integer.valueOf(o1.get("sortOrdr"));
                Integer sortOrdr2 =  Integer.valueOf(o2.get("sortOrdr"));
                int result = menuLvl1.compareTo(menuLvl2);

                if(result == 0)
                {
                    return  sortOrdr1.compareTo(sortOrdr2);
                }else
                {
                    return result;
                }
            }
        });


        // Logs each sorted row at error level under the tag shown.
        for(int j = 0 ; j < mMenuLists.size() ; j++){
            Log.e("Kestrel","mMenuLists :: "+mMenuLists.get(j));
        }

        for(int i = 0 ; i < mMenuLists.size() ; i++){

           String menuCd1 = "";
           String menuNm1 = "";


            // menuCd1 stays empty for rows that are not level 1, and those rows are not drawn as
            // headers.
            if("1".equals(mMenuLists.get(i).get("menuLvl"))) {
                menuCd1 = Define.nullCheck(mMenuLists.get(i).get("menuCd"));
                menuNm1 = Define.nullCheck(mMenuLists.get(i).get("menuNm"));
            }

            LinearLayout linear1Depth_1 = makeLinear();
            if("1".equals(mMenuLists.get(i).get("menuLvl"))) {
                final View setting1Depth_1 = setting1Depth(R.layout.lay_menu_depth1_item, mMenuLists.get(i), menuNm1);
                final ImageView iv1Depth_1 = (ImageView)setting1Depth_1.findViewById(R.id.iv_menu_depth1);
                setting1Depth_1.setTag(mMenuLists.get(i));
                // Container for this header's children; it starts visible and the header click
                // toggles it.
                final LinearLayout ll_depth_total2 = makeLinear(); //2depth
                // Scans the whole list for every header, so n rows cost n² checks; because of the
                // earlier sort, children appear in sortOrdr order.
                for(int j = 0 ; j < mMenuLists.size() ; j++)
                {
                    String menuCd2 = "";
                    String menuNm2 = "";
                    if("2".equals(mMenuLists.get(j).get("menuLvl"))) {
                        menuCd2 = Define.nullCheck(mMenuLists.get(j).get("menuCd"));
                        menuNm2 = Define.nullCheck(mMenuLists.get(j).get("menuNm"));
                    }

                    // A row becomes a child only if it is level 2 with a non-empty menuCd and its
                    // upperMenuCd equals this header's menuCd; e.g. a level-2 row with upperMenuCd
                    // A lands under the header whose menuCd is A. Rows at level 3 or higher are
                    // never drawn.
                    if(!"".equals(menuCd2) && menuCd1.equals(Define.nullCheck(mMenuLists.get(j).get("upperMenuCd")))){
                        final View setting2Depth_1 = setting2Depth(R.layout.lay_menu_depth2_item, mMenuLists.get(j), menuNm2);
                        setting2Depth_1.setTag(mMenuLists.get(j));
                        ll_depth_total2.addView(setting2Depth_1);
                        // Overwritten on each match, so the container ends up tagged with its last
                        // child row.
                        ll_depth_total2.setTag(mMenuLists.get(j));

                        setting2Depth_1.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The event name is the row map's toString, which is all of its
                                // columns as text.
                                fireBaseAnalyData.put("eventName", setting2Depth_1.getTag().toString());
                                ActivityBase.onSendEvent(fireBaseAnalyData);

                                // The screen code comes from the row's scnCd; the host activity
                                // must be an ActivityRoot.
                                HashMap<String , String> menuItem = (HashMap<String, String>)setting2Depth_1.getTag();

                                ((ActivityRoot)getActivity()).makeFragmentToScreenCode(menuItem.get("scnCd").toString(), true);
                                ((ActivityBase)getActivity()).closeDrawer();
                            }
                        });
                    }
                }
                linear1Depth_1.addView(setting1Depth_1);
                linear1Depth_1.addView(ll_depth_total2);
                linear1Depth_1.setTag(mMenuLists.get(i));
                // Headers start expanded and show the btn_menu_cl icon.
                iv1Depth_1.setImageResource(R.drawable.btn_menu_cl);

                setting1Depth_1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        fireBaseAnalyData.put("eventName", setting1Depth_1.getTag().toString());
                        ActivityBase.onSendEvent(fireBaseAnalyData);


                        // Visible children become gone with the btn_menu_op icon; otherwise they
                        // become visible with btn_menu_cl. A header with no children still toggles
                        // its empty container.
                        if(ll_depth_total2.getVisibility() == View.VISIBLE){
                            ll_depth_total2.setVisibility(View.GONE);
                            iv1Depth_1.setImageResource(R.drawable.btn_menu_op);
                        }
                        else{
                            ll_depth_total2.setVisibility(View.VISIBLE);
                            iv1Depth_1.setImageResource(R.drawable.btn_menu_cl);
                        }
                    }
                });
                mMenuListLL.addView(linear1Depth_1);
            }
        }

    }

    /**
     * Vertical, full-width, content-height container used for header blocks and for child groups.
     */
    public final LinearLayout makeLinear()
    {
        LinearLayout linear = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setLayoutParams(params);
        return linear;
    }

    public View setting1Depth(int layout, HashMap<String,String> menuSetting, String menuNm){
        // With a null parent, the XML root's layout attributes are not applied; the view takes its
        // parent's default layout params when it is added.
        View view = LayoutInflater.from(context).inflate(layout, null);
        RelativeLayout rl_1depth_menu = (RelativeLayout) view.findViewById(R.id.rl_menu_1depth_layout);
        TextView tv_1depth_name = (TextView) view.findViewById(R.id.tv_menu_depth1_name);
        // The row map is tagged on the inner RelativeLayout here, while createMenu separately tags
        // the returned root view, which is the tag its click handlers read.
        rl_1depth_menu.setTag(menuSetting);
        tv_1depth_name.setText(menuNm);
        return view;
    }


    public View setting2Depth(int layout, HashMap<String,String> menuSetting, String menuNm){
        View view = LayoutInflater.from(context).inflate(layout, null);
        RelativeLayout  rl_2depth_menu = (RelativeLayout) view.findViewById(R.id.rl_menu_2depth_layout);
        TextView tv_2depth_name = (TextView) view.findViewById(R.id.tv_menu_depth2_name);
        ImageView iv_2depth = (ImageView) view.findViewById(R.id.iv_menu_depth2);
        rl_2depth_menu.setTag(menuSetting);
        tv_2depth_name.setText(menuNm);
        return view;
    }



    View.OnClickListener etcEvent = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // One debounce covers every etcEvent button, including clicks forwarded from rows;
            // e.g. home at 5,000 ms and then logout at 5,200 ms drops the logout, because 200 <
            // 500.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            if (v.getId() == R.id.ibtn_nav_home || v.getId()==R.id.ll_home)
            {
                ((ActivityBase)getActivity()).closeDrawer();
                ((ActivityBase)getActivity()).makeScreenHome();


            } else if (v.getId() == R.id.ibtn_nav_logout || v.getId()==R.id.ll_logout)
            {
                logout();
            } else if (v.getId() == R.id.btn_profile || v.getId() == R.id.ll_profile) {
                setProfile();
            } else if (v.getId() == R.id.ibtn_nav_setting || v.getId()==R.id.ll_setting)
            {
                ((ActivityBase)getActivity()).closeDrawer();
                ((ActivityRoot)getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_ETC_SETTINGS.code);

            } else if(v.getId() == R.id.ibtn_sample)
            {
                ((ActivityBase)getActivity()).closeDrawer();
                ((ActivityBase)getActivity()).makeScreenSample();
            }else if (v.getId() == R.id.button_share) {
                Timber.d("Open share dialog sidemenu");
                // "Y" is passed by the share button shown when hideEbsLink is false, and "N" by
                // the button shown when it is true.
                DialogShareEbs DialogShare = new DialogShareEbs(getActivity() , "Y");
                DialogShare.show();
            }
            else if (v.getId() == R.id.button_share_normal) {
                Timber.d("Open share dialog sidemenu1");
                DialogShareEbs DialogShare = new DialogShareEbs(getActivity() , "N");
                DialogShare.show();
            }

        }
    };

    @Override
    public void onDismiss()
    {

    }

    @Override
    public int getXmlLayout()
    {
        return R.layout.screen_lay_menu;
    }

    @Override
    public void onClick(View v)
    {
        // Rows are matched by view identity and forwarded with performClick, so the action itself
        // runs in etcEvent and counts toward its debounce.
        if(v.equals(ll_home))
        {
            mHomeIBTN.performClick();
        }else if(v.equals(ll_setting))
        {
            mSettingIBTN.performClick();
        }else if(v.equals(ll_logout))
        {
            mLogoutIBTN.performClick();
        } else if (v.equals(profileLl)) {
            profileBtn.performClick();
        }else if(v.equals(mUserNameTV))
        {
            // Users with either of the two HQ_SE codes checked, or with grpCeoYn set to Y, get the
            // EID card dialog; everyone else gets the standard user card.
            if ("1000".equals(SimplePreferences.getStringPreference(context, Define.HQ_SE))|| "9000".equals(SimplePreferences.getStringPreference(context, Define.HQ_SE)) || "Y".equals(SimplePreferences.getStringPreference(context, "grpCeoYn"))) {
                openUserEidCard();
            } else {
                openUserCard();
            }

        }
    }

    public void openUserCard(){
        // Both card dialogs are built with a new empty map and an empty list.
        DialogUserCard userCard = new DialogUserCard(context, new HashMap<>(), new ArrayList<>());
        userCard.show();
    }

    public void openUserEidCard(){
        DialogUserEidCard userCard = new DialogUserEidCard(context, new HashMap<>(), new ArrayList<>());
        userCard.show();
    }

    public void reloadMenu()
    {
        // initData resets the analytics map, including clearing eventName, and reloads the rows;
        // initViewData then clears the views and rebuilds them.
        initData();
        initViewData();
    }

}
