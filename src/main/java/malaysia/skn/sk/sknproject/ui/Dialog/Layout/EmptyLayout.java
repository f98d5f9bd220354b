/*
 * Shows an empty-result placeholder. initView hides the result list and shows the no-data panel,
 * and setDatas ignores its input, so the placeholder stays empty. Click handling drops a click
 * that comes within 500 ms of the last accepted one, and a touch hides the soft keyboard.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Adapter.CustomerListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;

public class EmptyLayout extends LayoutBase implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener,
        CustomerListAdapter.OnListEventListener,
        SwipeRefreshLayout.OnRefreshListener {

    OnReloadEventListener onReloadEventListener;
    ListView result_listview;
    LinearLayout result_nodata;


    public interface OnReloadEventListener {
        public void onReload();
    }

    /**
     * Time of the last accepted click, taken from SystemClock.elapsedRealtime. Ignored clicks do
     * not update it.
     */
    long mLastClickTime = 0;

    public EmptyLayout(Context context) {
        super(context);
    }

    /**
     * Discards the list it is given, so the layout shows no rows.
     */
    public void setDatas(ArrayList<HashMap<String, String>> CustomerList) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_empty;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        result_listview = (ListView) findViewById(R.id.result_listview);
        result_listview.setVisibility(View.GONE);
        result_nodata = (LinearLayout) findViewById(R.id.result_nodata);
        result_nodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // For example, with a click accepted at 10000 ms, a click at 10300 is dropped (300 < 500),
        // and a click at 10600 is accepted because it is 600 ms after the accepted one.
        mLastClickTime = SystemClock.elapsedRealtime();

        v.getId();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    /**
     * Returning false lets the touch continue to the view's normal handling after the keyboard is
     * hidden.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        DisplayUtil.hideKeyboard(view, context);
        return false;
    }

    @Override
    public void onRowSelect(int index, ArrayList<HashMap<String, String>> workingData) {

        // Shows the first row map's string form, so workingData must not be empty.
        Toast.makeText(context, String.valueOf(workingData.get(0)), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // new Handler() uses the calling thread's Looper, and the runnable is queued to run after
        // 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }
}
