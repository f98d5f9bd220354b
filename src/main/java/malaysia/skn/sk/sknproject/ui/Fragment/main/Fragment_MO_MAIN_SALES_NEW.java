/*
 * Hosts a main sales screen with three tabs (profile, stats, ranking), each swapped into the child
 * container containerLl. initView sets up the top bar, shows live chat only inside a fixed hour
 * window, and requests the notice list for the last 30 days. That request fills unreadNotification
 * from the response's topList and pushes it to the alarm badge. initViewData then opens the
 * profile tab, and an alarm click opens the notice list screen.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Interface.OnAlarmClickListener;

import org.json.JSONObject;

public class Fragment_MO_MAIN_SALES_NEW extends FragmentBase implements View.OnClickListener, OnAlarmClickListener {
    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_main_sales_new;
    }

    LinearLayout profileLl;
    LinearLayout statsLl;
    LinearLayout rankingLl;
    TextView profileTv, statsTv, rankingTv;

    final int TYPE_PROFILE = 0;
    final int TYPE_STATS = 1;
    final int TYPE_RANKING = 2;

    int startNum =0; //시작 인덱스
    int pageCount = 15;        //페이지당 아이템 수
    /**
     * endNum is computed once at field initialization, so the first request asks for the range 0
     * to 15; changing pageCount later does not update it.
     */
    int endNum = pageCount;


    /**
     * Month entries are stored one-based (Calendar.MONTH + 1).
     */
    int[] firstDate, lastDate;//시작 년월일, 끝 년월일

    @Override
    public void initView(View view) {
        int[] now = DateUtil.getNowTime(Calendar.HOUR_OF_DAY);
        // The check is inclusive at both ends, so first-element values 9 through 19 show live chat
        // and any other value hides it.
        if(now[0] >= 9 && now[0] <= 19){
            ((ActivityBase)getActivity()).setLiveChat(View.VISIBLE);
        }else{
            ((ActivityBase)getActivity()).setLiveChat(View.INVISIBLE);
        }

        ((ActivityBase) getActivity()).setTopBarLogoVisible(View.VISIBLE);

        ((ActivityBase) getActivity()).setTopBarAlarmVisible(View.VISIBLE);
        ((ActivityBase)getActivity()).setShareEbsVisible();

        profileLl = view.findViewById(R.id.profileLl);
        // The profile tab is preselected here so the first frame already matches what
        // initViewData's btnProfile will set.
        profileLl.setSelected(true);
        statsLl = view.findViewById(R.id.statsLl);
        rankingLl = view.findViewById(R.id.rankingLl);

        profileTv = view.findViewById(R.id.profileTv);
        statsTv = view.findViewById(R.id.statsTv);
        rankingTv = view.findViewById(R.id.rankingTv);

        profileLl.setOnClickListener(this);
        statsLl.setOnClickListener(this);
        rankingLl.setOnClickListener(this);

        setupNotificationNo();
    }

    private void setupNotificationNo() {

        Calendar currentCalendar = Calendar.getInstance();
        Calendar preCalendar = Calendar.getInstance();

        // Calendar.add rolls month and year, e.g. 10 March of a non-leap year minus 30 days gives
        // 8 February.
        preCalendar.add(Calendar.DATE, -30);

        firstDate = new int[]{preCalendar.get(Calendar.YEAR), preCalendar.get(Calendar.MONTH) + 1, preCalendar.get(Calendar.DATE)};
        lastDate = new int[]{currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1, currentCalendar.get(Calendar.DATE)};

        ConnectValue connVal = new ConnectValue(getContext());

        Map<String, String> cond = new HashMap<>();
        // The search text is empty, so only the date window and the index range limit the request.
        cond.put("searchType", "title");
        cond.put("searchTxt", "");



        // Both dates go through the same string resource, so the server receives the window in one
        // consistent format.
        cond.put("searchFromDate", getString(R.string.date_yyyyMMdd, firstDate[0], firstDate[1], firstDate[2]));
        cond.put("searchToDate", getString(R.string.date_yyyyMMdd, lastDate[0], lastDate[1], lastDate[2]));

        cond.put("startNum", startNum+"");
        cond.put("endNum", endNum+"");

        connVal.addConnectMapAll("cond", cond);

        Define.addLoading(getContext(), null);
        new ApiCommon(getContext()).restGetNoticeList(connVal, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String code, StringBuffer msg) {
                JSONObject json = Define.validResultData(Fragment_MO_MAIN_SALES_NEW.this.getContext(), code, msg);

                // A null result from validResultData leaves the badge at its previous value.
                if (json != null) {
                    json.optJSONArray("list");
                    String topList = json.optString("topList");
                    // The topList value is kept as a string and passed straight to the top bar as
                    // the alarm count.
                    unreadNotification = topList;


                    // The response can arrive after the fragment is detached, so top-bar updates
                    // only happen while an activity is attached.
                    if (getActivity() != null) {
                        ((ActivityBase) getActivity()).setTopBarAlarmCount(unreadNotification);
                        ((ActivityBase)getActivity()).setShareEbsVisible();
                    }
                }
            }
            });
    }

    /**
     * Stays empty until the notice request succeeds.
     */
    private String unreadNotification = "";

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {
        // The profile tab is the default tab each time view data is initialized.
        btnProfile();
    }

    /**
     * All three tabs are cleared to unselected black text, then only the matching one gets
     * selected and white text; an unknown index leaves every tab unselected.
     */
    private void setTabSelected(int index) {
        profileLl.setSelected(false);
        statsLl.setSelected(false);
        rankingLl.setSelected(false);

        profileTv.setTextColor(Color.parseColor("#000000"));
        statsTv.setTextColor(Color.parseColor("#000000"));
        rankingTv.setTextColor(Color.parseColor("#000000"));

        switch (index) {
            case TYPE_PROFILE:
                profileLl.setSelected(true);
                profileTv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case TYPE_STATS:
                statsLl.setSelected(true);
                statsTv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case TYPE_RANKING:
                rankingLl.setSelected(true);
                rankingTv.setTextColor(Color.parseColor("#ffffff"));
                break;
            default:
                break;
        }
    }

    private void btnProfile() {
        setTabSelected(TYPE_PROFILE);
        Fragment next = new Fragment_MO_MAIN_SALES_PROFILE();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever child fragment is in containerLl, so only one tab's fragment is
        // ever hosted there.
        ft.replace(R.id.containerLl, next);
        // commitAllowingStateLoss avoids an exception if a tab is switched after state is saved,
        // but that change can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    private void btnStats() {
        setTabSelected(TYPE_STATS);
        Fragment next = new Fragment_MO_MAIN_SALES_STATS();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.containerLl, next);
        ft.commitAllowingStateLoss();
    }

    private void btnRanking() {
        setTabSelected(TYPE_RANKING);
        Fragment next = new Fragment_MO_MAIN_SALES_RANKING();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.containerLl, next);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.profileLl:
                btnProfile();
                break;
            case R.id.statsLl:
                btnStats();
                break;
            case R.id.rankingLl:
                btnRanking();
                break;
        }
    }

    @Override
    public void onAlarmClick(View view) {
        // Navigation is skipped while the activity is missing or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Bundle args = new Bundle();
            // The fromMain flag tells the notice list screen it was opened from this main screen.
            args.putBoolean("fromMain", true);

            ((ActivityRoot)getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_ETC_NOTICE_LIST.code, false, "", args);
        }
    }
}
