/*
 * Hosts the home screen's three-tab bar and swaps the matching content fragment into the
 * activity's main content container. initView labels the tab buttons, and initViewData then picks
 * the start tab from the saved main-tab preference. Both that start choice and every tab click go
 * through makeFragment, which waits one second, then sets the title, marks the tab selected and
 * replaces the fragment. The selected button's index doubles as the fragment tag, so
 * getCurrFragment finds whatever changeFragment last added. Main notices received from outside are
 * shown in a clickable banner.
 */
package malaysia.skn.sk.sknproject.ui.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Interface.OnReceiveMainNotice;

public class FragmentHome extends FragmentBase implements View.OnClickListener, OnReceiveMainNotice {
    // permission 요청 코드
    private final int MY_PERMISSION_REQUEST_STORAGE = 100;

    public static String TAG = FragmentHome.class.getSimpleName();
    ActivityBase activity;
    LinearLayout layout_home_tab;
    private String[] tabMenu, tabMenuImg, tabMenuTxt;
    /**
     * Time of the last accepted tab click, from SystemClock.elapsedRealtime; onClick ignores taps
     * within 500 ms of it.
     */
    long mLastClickTime = 0;
    String permiCD;


    @Override
    public int getXmlLayout() {
        return R.layout.screen_lay_home;
    }

    @Override
    public void initData() {
        permiCD = SimplePreferences.getStringPreference(context, Define.PERMI_CD);
    }

    @Override
    public void initView(View view) {
        // The host must be an ActivityBase or this cast throws; makeFragment and changeFragment
        // use this reference for the title and the fragment manager.
        activity = (ActivityBase) getActivity();

        setHomeTab(view);
    }

    /**
     * Maps the saved main-tab code to a tab index: MA2100 to 0, MA2200 to 1, MA2300 to 2. Any
     * other value, including no saved value, is overwritten with MA2100 and tab 0 is shown, so
     * afterwards the preference holds one of the three codes.
     */
    @Override
    public void initViewData() {
        // 시작 탭 action & 화면
        if ("MA2100".equals(SimplePreferences.getStringPreference(context, Define.PREF_MAIN_TAB))) {
            makeFragment(0);
        } else if ("MA2200".equals(SimplePreferences.getStringPreference(context, Define.PREF_MAIN_TAB))) {
            makeFragment(1);
        }else if ("MA2300".equals(SimplePreferences.getStringPreference(context, Define.PREF_MAIN_TAB))) {
            makeFragment(2);
        } else {
            SimplePreferences.setPreferences(context, Define.PREF_MAIN_TAB, "MA2100");
            makeFragment(0);
        }
    }

    // 홈 tab 설정
    private int setHomeTab(View view) {
        // Every child of the tab layout must be a Button, and there can be at most three, because
        // child i takes its label from tabMenuTxt[i] and a fourth would index past the array.
        layout_home_tab = (LinearLayout) view.findViewById(R.id.layout_home_tab);



        // tabMenu holds the screen titles that makeFragment sets, from the MA2x01 codes;
        // tabMenuTxt below holds the button labels, from the MA2x00 codes that are also the stored
        // main-tab values.
        tabMenu = new String[3];
        tabMenu[0] = Define.getTextFromCode(context, "MA2101");
        tabMenu[1] = Define.getTextFromCode(context, "MA2201");
        tabMenu[2] = Define.getTextFromCode(context, "MA2301");




        tabMenuTxt = new String[3];
        tabMenuTxt[0] = Define.getTextFromCode(context, "MA2100");
        tabMenuTxt[1] = Define.getTextFromCode(context, "MA2200");
        tabMenuTxt[2] = Define.getTextFromCode(context, "MA2300");



        layout_home_tab.setVisibility(View.VISIBLE);

        for (int i = 0; i < layout_home_tab.getChildCount(); i++) {
            Button button= (Button)layout_home_tab.getChildAt(i);
            button.setOnClickListener(this);
            button.setText(tabMenuTxt[i]);
        }

        // Returns the length of tabMenu, which is 3, not the number of buttons.
        return tabMenu.length;
    }


    // tab button 상태 변경
    public void setTabBtn(int pos) {
        // tab layout에 옵션 로드. Tab on 처리
        for (int i = 0; i < layout_home_tab.getChildCount(); i++) {
            Button childItem = (Button) layout_home_tab.getChildAt(i);
            // Only the button at pos ends up selected and pressed; a pos outside the child range
            // clears every button, after which getTabPosition returns -1.
            if (i == pos) {

                childItem.setSelected(true);
                childItem.setPressed(true);

            } else {

                childItem.setSelected(false);
                childItem.setPressed(false);
            }
        }
    }

    // 선택된 Tab 위치값 확인
    public int getTabPosition() {
        // Stays -1 when no button is selected; otherwise the first selected button's index wins.
        int pos = -1;

        for (int i = 0; i < layout_home_tab.getChildCount(); i++) {
            Button childItem = (Button) layout_home_tab.getChildAt(i);
            if (childItem.isSelected()) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onClick(View v) {
        // Debounce example: a tap at 10,000 ms and another at 10,300 ms give 300 < 500, so the
        // second is dropped and mLastClickTime stays 10,000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.home_tab_1) {
            makeFragment(0);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Fragment frag = getCurrFragment();
                    if (frag instanceof FragmentWorkMonth) {
                        FragmentWorkMonth work_month_frag = ((FragmentWorkMonth)frag);

                    }
                }
            }, 100);

        } else if (v.getId() == R.id.home_tab_2) {
            makeFragment(1);
        }  else if (v.getId() == R.id.home_tab_3) {
            makeFragment(2);
        }
    }

    // 선택한 tab에 따라 fragment 생성
    public void makeFragment(final int position) {
        // The loading indicator appears at once; the actual switch runs 1000 ms later, posted to
        // the looper of the thread that created this Handler.
        Define.addLoading(context, "");

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                activity.setTitle(tabMenu[position]);

                // setTabBtn has to run before changeFragment, which tags the new fragment with
                // getTabPosition(); e.g. position 1 selects the second button, so the fragment is
                // tagged "1" and getCurrFragment later finds it under that tag.
                setTabBtn(position);
                FragmentBase frag = new FragmentWorkDaily();





                // Position 0 gives the daily screen, 1 the monthly screen, and 2 or 3 the part
                // management screen; any other position keeps the daily fragment created above.
                if ( position == 0 ) frag = new FragmentWorkDaily();
                else if ( position == 1 ) frag = new FragmentWorkMonth();
                else if ( position == 2 ) frag = new FragmentPartMng();
                else if ( position == 3 ) frag = new FragmentPartMng();

                changeFragment(frag);
            }
        }, 1000);

    }

    // fragment 적용
    public void changeFragment(Fragment targetFragment) {
        if (targetFragment == null) return;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the content container before adding this one.
        transaction.replace(R.id.lay_main_base_content, targetFragment, String.valueOf(getTabPosition()));
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, where commit would throw IllegalStateException; the delayed runnable in
        // makeFragment can fire at such a time.
        transaction.commitAllowingStateLoss();
    }

    // 현재 fragment 리턴
    public Fragment getCurrFragment() {
        // Returns null when no tab is selected (tag "-1") or when no fragment was added under the
        // selected index.
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(getTabPosition()));
    }



    @Override
    public void onReceiveMainNotice(String noticeContent) {
        // A null or empty notice leaves the banner exactly as it was.
        if(TextUtils.isEmpty(noticeContent)) {
            return;
        }

        // getView() is dereferenced directly, so this fragment's view must already exist.
        View mainNoticeLayout = getView().findViewById(R.id.mainNoticeLayout);
        TextView mainNotice = (TextView) mainNoticeLayout.findViewById(R.id.mainNotice);
        mainNotice.setText(noticeContent);

        mainNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putBoolean("fromMain", true);
                // Opens the notice list screen through the base class, passing fromMain=true in
                // the bundle.
                makeFragmentToScreenCode(Define.Screen2Code.MO_ETC_NOTICE_LIST.code, false, "", b);
            }
        });
        mainNoticeLayout.setVisibility(View.VISIBLE);

        // A TextView only runs a marquee while it is selected, so this starts the scrolling for a
        // label styled as a marquee.
        mainNotice.setSelected(true);
    }


}
