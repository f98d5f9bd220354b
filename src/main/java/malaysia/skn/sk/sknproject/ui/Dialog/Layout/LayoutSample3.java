/*
 * Holds a pull-to-refresh screen whose refresh gesture only shows the indicator for two seconds,
 * plus a customer list set through setDatas and a click handler throttled to one click per 500 ms.
 * The refresh neither loads nor displays any data.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;
import malaysia.skn.sk.sknproject.ui.PullUpScrollView.PullToRefreshView;

public class LayoutSample3 extends LayoutBase implements View.OnClickListener{
    ArrayList<HashMap<String,String>>     mCustomerInfoList;
    HashMap<String,String> mSelectData;
    long mLastClickTime = 0;

    public interface OnReloadEventListener
    {
        public void onReload();
    }

    OnReloadEventListener       onReloadEventListener;


    PullToRefreshView swipeRefreshLayout;

    /**
     * Only one reload listener is kept; a later call replaces it.
     */
    public void setOnReloadEvent(OnReloadEventListener listener)
    {
        onReloadEventListener = listener;
    }

    public LayoutSample3(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.lay_sample3;
    }

    @Override
    protected void initData() {

    }


    /**
     * A null list becomes empty, so setViewData can call size without a null check.
     */
    public void setDatas(ArrayList<HashMap<String, String>> arrayDatas)
    {
        mCustomerInfoList = arrayDatas;

        if(mCustomerInfoList == null)
            mCustomerInfoList = new ArrayList<>();


        setViewData();
    }

    private void setViewData()
    {
        mCustomerInfoList.size();
    }


    @Override
    protected void initView() {

        swipeRefreshLayout = (PullToRefreshView) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The no-argument Handler posts to the looper of the thread running this callback,
                // so the indicator is reset on that same thread after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops clicks less than 500 ms after the last accepted one. After a click is accepted at
        // 2000, one at 2400 is ignored and one at 2500 passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {

        }
    }


}
