/*
 * Shows the lay_sample5 layout with no views wired up. It keeps a customer list passed through
 * setDatas and throttles clicks to one per 500 ms.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;

public class LayoutSample5 extends LayoutBase implements View.OnClickListener{
    ArrayList<HashMap<String,String>>     mCustomerInfoList;
    HashMap<String,String> mSelectData;
    long mLastClickTime = 0;


    public interface OnReloadEventListener
    {
        public void onReload();
    }

    OnReloadEventListener       onReloadEventListener;

    /**
     * Only one reload listener is kept; a later call replaces it.
     */
    public void setOnReloadEvent(OnReloadEventListener listener)
    {
        onReloadEventListener = listener;
    }

    public LayoutSample5(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.lay_sample5;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Replaces a null list with an empty one before setViewData reads its size.
     */
    public void setDatas(ArrayList<HashMap<String,String>> arrayDatas)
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
    public void onClick(View v) {
        // A click is ignored if fewer than 500 ms have passed since the last accepted one. The
        // stored time moves only when a click is accepted, so rapid taps cannot keep pushing it
        // forward.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {

        }
    }

}
