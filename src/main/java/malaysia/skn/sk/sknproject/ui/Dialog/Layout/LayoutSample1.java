/*
 * Shows a screen with three text fields backed by a temporary database table, and a scrollable
 * list of 40 generated customer rows inside a pull-to-refresh container. setDatas marks the
 * working row with tempNum = A and fills the fields from the first row of that table. Whenever a
 * field loses focus, its text is written back to that row under the column named by the field's
 * tag. The refresh gesture only shows the spinner for two seconds, and clicks are throttled to one
 * per 500 ms.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Adapter.CustomerListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;

public class LayoutSample1 extends LayoutBase implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener,CustomerListAdapter.OnListEventListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Scratch map holding the one column being saved; saveTempData fills it and clears it after
     * each update.
     */
    HashMap<String,String> sampleData= new HashMap<>();
    /**
     * Where clause for saves to the temporary table; it gets its tempNum entry only in setDatas.
     */
    HashMap<String,String> dataWhere = new HashMap<>();
    ArrayList<HashMap<String,String>> mCustomerListItem = new ArrayList<>();
    CustomerListAdapter mCustomerAdapter;
    ListView lvCustomerList;
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds.
     */
    long mLastClickTime = 0 ;
    ArrayList<HashMap<String,String>>     mCustomerInfoList;
    HashMap<String,String> mSelectData;
    EditText et_lay_sample11, et_lay_sample12, et_lay_sample13;

    SwipeRefreshLayout swipeRefreshLayoutId;

    /**
     * Shows the first map of items as a toast; position is not used, so every row gives the same
     * text.
     */
    @Override
    public void onRowSelect(int position, ArrayList<HashMap<String, String>> items) {
        Toast.makeText(context, String.valueOf(items.get(0)), Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps the spinner visible for 2000 ms and then hides it; nothing is reloaded.
     */
    @Override
    public void onRefresh() {

        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                swipeRefreshLayoutId.setRefreshing(false);
            }
        }, 2000);
    }

    public interface OnReloadEventListener
    {
        public void onReload();
    }


    OnReloadEventListener       onReloadEventListener;

    public void setOnReloadEvent(OnReloadEventListener listener)
    {
        onReloadEventListener = listener;
    }

    public LayoutSample1(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.lay_sample1;
    }

    @Override
    protected void initData() {

    }


    /**
     * Stores the given list, with null replaced by an empty list, then loads the saved field
     * values. initView must have run first, because setViewData writes into the EditTexts it looks
     * up.
     */
    public void setDatas(ArrayList<HashMap<String, String>> arrayDatas)
    {
        mCustomerInfoList = arrayDatas;

        dataWhere.put("tempNum","A");

        if(mCustomerInfoList == null)
            mCustomerInfoList = new ArrayList<>();

        setViewData();
    }

    private void setViewData()
    {
        String strSql = String.format(Locale.getDefault(), "select * from %s", DatabaseInfo.tableMemberSaveTemp);


        ArrayList<HashMap<String, String>> arTempSampleData  = DataBaseManager.getInstance().excuteSQLQuery(strSql);


        ArrayList<HashMap<String, String>> arMemberSaveTemp  = new ArrayList<>();
        arMemberSaveTemp.addAll(DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableMemberSaveTemp, new HashMap<String, String>()));

        ArrayList<HashMap<String, String>> tempSample = (ArrayList<HashMap<String, String>>) arTempSampleData.clone();

        // Only the first row of the temporary table is shown; with no rows the fields keep their
        // current text.
        if(tempSample.size()!=0){
            et_lay_sample11.setText(tempSample.get(0).get("sample11"));
            et_lay_sample12.setText(tempSample.get(0).get("sample12"));
            et_lay_sample13.setText(tempSample.get(0).get("sample13"));
        }
    }


    @Override
    protected void initView() {

        swipeRefreshLayoutId = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutId);
        swipeRefreshLayoutId.setOnRefreshListener(this);
        swipeRefreshLayoutId.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        et_lay_sample11 = (EditText) findViewById(R.id.et_lay_sample11);
        et_lay_sample12 = (EditText) findViewById(R.id.et_lay_sample12);
        et_lay_sample13 = (EditText) findViewById(R.id.et_lay_sample13);

        // The tag is the column name the field is saved under
        et_lay_sample11.setTag("sample11");
        et_lay_sample12.setTag("sample12");
        et_lay_sample13.setTag("sample13");

        mCustomerListItem = new ArrayList<>();


        // Forty dummy rows, C_0/O_0 through C_39/O_39, are generated for the list.
        for (int i = 0; i < 40; i++) {
            HashMap<String, String> ti = new HashMap<>();
            ti.put("CUST_NM", "C_"+i);
            ti.put("ORDER_NO", "O_"+i);
            mCustomerListItem.add(ti);
        }
         lvCustomerList = (ListView) findViewById(R.id.lv_customer_list1);

        mCustomerAdapter = new CustomerListAdapter(context, mCustomerListItem);
        mCustomerAdapter.setOnListEvent(this);

        lvCustomerList.setAdapter(mCustomerAdapter);

        // These focus listeners trigger saveTempData, so each field is saved as soon as the user
        // leaves it.
        et_lay_sample11.setOnFocusChangeListener(this);
        et_lay_sample12.setOnFocusChangeListener(this);
        et_lay_sample13.setOnFocusChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted one are dropped. If a click is accepted at
        // 1000, one at 1300 is ignored and one at 1600 passes, because the stored time moves only
        // on accepted clicks.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus) {
            saveTempData(v);
        }
    }

    // 현재 작업중인 정보를 임시저장한다.
    public void saveTempData(View v){
        // v must be an EditText carrying a tag, or the cast or getTag().toString() throws.
        EditText sample = (EditText) v;

        String strTag = v.getTag().toString();
        String strInput = sample.getText().toString();
        sampleData.put(strTag, strInput);

        DataBaseManager.getInstance().updateTableData(DatabaseInfo.tableMemberSaveTemp, sampleData, dataWhere);
        // Clearing keeps the next save from resending this field's column.
        sampleData.clear();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch be handled normally after the keyboard is hidden.
        DisplayUtil.hideKeyboard(v, context);
        return false;
    }

}
