/*
 * Shows a full-screen dialog with a scrollable tab bar and one content page at a time, for eight
 * positions numbered 0 to 7. The constructors copy the selection map and store the start position,
 * then initView builds the title bar, tab bar and Next button and schedules the first page render
 * for 100 ms later. Tab clicks, the Next button and the deferred render all end in makePageLayout.
 * makePageLayout picks a layout for the position and swaps it into the content container.
 * mCurPostion is the state they share: the tab bar, the Next button and the page builder all read
 * or write it.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.ScrollTabBarSample;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.LayoutSample1;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.LayoutSample3;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.LayoutSample4;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.LayoutSample5;

// Save Temp Sample 팝업
public class DialogSaveTempSample extends Dialog implements View.OnClickListener, ScrollTabBarSample.OnTabClickListener{

    private Context mContext;
    private HashMap<String, String> mSelectData;
    private LinearLayout llTabScroll;
    private LinearLayout llContentPage;
    private ArrayList<HashMap<String, String>> mSample1InfoItem;
    private ArrayList<HashMap<String, String>> mSample2InfoItem;
    private ArrayList<HashMap<String, String>> mSample3InfoItem;
    private ArrayList<HashMap<String, String>> mSample4InfoItem;
    private ArrayList<HashMap<String, String>> mSample5InfoItem;
    /**
     * Current page index, 0 to 7; makePageLayout rewrites it for every valid position, and the
     * Next handler advances it.
     */
    int mCurPostion = 0;

    /**
     * 생성자
     */
    public DialogSaveTempSample(Context context, HashMap<String, String> selectData) {
        super(context, R.style.AppTheme);
        this.mContext = context;
        // When no selection is passed, mSelectData stays null.
        if (selectData != null) {
           // HashMap.clone is a shallow copy, so later puts or removes on the caller's map do not
           // change this dialog's map.
           mSelectData = (HashMap<String, String>) selectData.clone();
        }
        initView();
    }

    // 생성자
    public DialogSaveTempSample(Context context, HashMap<String, String> selectData, int curPostion) {
        super(context, R.style.AppTheme);
        this.mContext = context;
        if (selectData != null) {
            mSelectData = (HashMap<String, String>) selectData.clone();
        }
        // Set before initView so the tab bar is moved to this position when it is built.
        mCurPostion = curPostion;
        initView();
    }

    /**
     * 초기화
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_save_temp_sample);

        TextView tvTitle = (TextView)findViewById(R.id.app_bar_title);
        tvTitle.setText("Save Temp Sample");
        Button btnBack = (Button)findViewById(R.id.app_bar_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogSaveTempSample.this.dismiss();
            }
        });

        // 상세 Tab
        llTabScroll = (LinearLayout) findViewById(R.id.ll_customer_detail_tabsc);
        llContentPage = (LinearLayout) findViewById(R.id.ll_customer_detail_content_page);
        ScrollTabBarSample scTab = new ScrollTabBarSample(mContext);
        scTab.setOnTabClickListener(this);
        llTabScroll.addView(scTab);
        // Only a nonzero start position is pushed to the tab bar.
        if (mCurPostion != 0) {
            scTab.setTabPosition(mCurPostion);
        }

        Button btnNext = (Button) findViewById(R.id.btn_save_temp_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Next stops at the last page: from 6 it moves to 7, and at 7 it stays at 7 and
                // only re-renders that page.
                if (mCurPostion == 7) {
                    // 마지막
                } else {
                    mCurPostion++;
                }
                scTab.setTabPosition(mCurPostion);
                setPages();
            }
        });

        initDataView();
    }

    // 화면 초기화
    private void initDataView() {
        // The first page is rendered 100 ms after construction on a Handler tied to the
        // constructing thread's looper, not inside the constructor.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setPages();
            }
        }, 100);
    }

    /**
     * setPages
     */
    private void setPages() {
        makePageLayout(mCurPostion);
    }

    /**
     * makePageLayout
     *
     * @param curPosition
     */
    public void makePageLayout(int curPosition) {

        LayoutBase layoutBase = null;

        // Positions map to layouts as 0→Sample1, 1→Sample2, 2→Sample3, 3→Sample4, 4→Sample5,
        // 5→Sample2, 6→Sample3, 7→Sample5; any other value leaves layoutBase null and mCurPostion
        // unchanged.
        if (curPosition == 0) {
            mCurPostion = 0;
            layoutBase = getSample1Page();
        } else if (curPosition == 1) {
            mCurPostion = 1;
            layoutBase = getSample2Page();
        } else if (curPosition == 2) {
            mCurPostion = 2;
            layoutBase = getSample3Page();
        } else if (curPosition == 3) {
            mCurPostion = 3;
            layoutBase = getSample4Page();
        } else if (curPosition == 4) {
            mCurPostion = 4;
            layoutBase = getSample5Page();
        } else if (curPosition == 5) {
            mCurPostion = 5;
            layoutBase = getSample2Page();
        } else if (curPosition == 6) {
            mCurPostion = 6;
            layoutBase = getSample3Page();
        } else if (curPosition == 7) {
            mCurPostion = 7;
            layoutBase = getSample5Page();
        }

        // A null layout is ignored by changePage, so the page already shown stays on screen.
        changePage(layoutBase); // 페이지 표시
    }

    private LayoutBase getSample1Page() {
        // Each builder makes a new layout on every call, so switching tabs discards the previous
        // page view and its state.
        LayoutSample1 mLayout = new LayoutSample1(mContext);
        mLayout.setDatas(mSample1InfoItem);
        return mLayout;
    }

    private LayoutBase getSample2Page() {
        // Positions 1 and 5 use this builder, so selecting them keeps the previous page visible.
        return null;
    }

    private LayoutBase getSample3Page() {
        LayoutSample3 mLayout = new LayoutSample3(mContext);
        mLayout.setDatas(mSample1InfoItem);
        return mLayout;
    }

    private LayoutBase getSample4Page() {
        LayoutSample4 mLayout = new LayoutSample4(mContext);
        mLayout.setDatas(mSample1InfoItem);
        return mLayout;
    }

    private LayoutBase getSample5Page() {
        LayoutSample5 mLayout = new LayoutSample5(mContext);
        mLayout.setDatas(mSample1InfoItem);
        return mLayout;
    }

    /**
     * changePage
     *
     * @param mLayout
     */
    private void changePage(LayoutBase mLayout) {
        // Both checks are needed: old content is removed only when a replacement exists.
        if (llContentPage != null && mLayout != null) {
            llContentPage.removeAllViews();
            llContentPage.addView(mLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog for any view that routes its clicks to this listener.
        this.dismiss();
    }

    // Tab 클릭 Listener
    @Override
    public void onTabClickListener(View v) {
        // The clicked tab's tag must be an integer string. For example, tag "3" opens
        // LayoutSample4. A non-numeric tag throws NumberFormatException, and a null tag throws
        // NullPointerException.
        PrintLog.print("LBN", "v.getTag() :::: " + v.getTag().toString());
        makePageLayout(Integer.parseInt(v.getTag().toString()));
    }


    /**
     * 고객 정보 수신 호출
     */
    private void restCustomerDetail() {

        // An existing loading indicator is removed first, so only one is shown.
        if (Define.isLoading()) {
            Define.removeLoading();
        }

        Define.addLoading(mContext, "");

        ArrayList<HashMap<String, String>> conList = new ArrayList<>();
        HashMap<String, String> conMap = new HashMap<>();

        // mSelectData must be non-null here. The EQUNR value is sent under the key EQUNR_NO, while
        // ORDER_NO keeps its name.
        conMap.put("ORDER_NO", Define.nullCheck(mSelectData.get("ORDER_NO")));
        conMap.put("EQUNR_NO", Define.nullCheck(mSelectData.get("EQUNR")));
        conMap.put("USER_ID", SimplePreferences.getStringPreference(mContext, Define.USER_ID));

        conList.add(conMap);

        // The single condition row is registered under "ds_COND" on a new ConnectValue; no other
        // call is made on that object here.
        new ConnectValue(mContext).addConnectMapAll("ds_COND", conList);

        // Re-renders the current page after the request setup.
        setPages();
    }

}
