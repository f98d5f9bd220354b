/*
 * Sample screen that shows seven differently configured UITableView instances, one at a time, on a
 * single layout. setDatas fills seven row lists with generated rows and then posts setViewData,
 * whose runnable calls the seven makeSampleList builders 100 ms later. Each builder pushes column
 * types, gravities, sizes, data keys, titles and one list into one table. initView looks the
 * tables up and wires seven tab views so that tapping one shows its table and hides the other six.
 * The seventh table mixes image, button and icon columns: tapping a PDF image starts a download,
 * and a button callback opens a two-entry dropdown that writes the choice back into the button.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Download.PdfDownloadManager;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView.OnTableButtonClickEventListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView.OnTableImageClickEventListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUMN_TYPE;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUNM_GRAVITY;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.ColumnColor;

/**
 * Acts as its own click, table-button and table-image listener. Only table 7 registers it, and
 * only for image clicks.
 */
public class LayoutSample4 extends LayoutBase implements OnClickListener, OnTableButtonClickEventListener, OnTableImageClickEventListener {

    /**
     * Assigned in initView. Every makeSampleList builder dereferences these, so initView must have
     * run before the runnable posted by setViewData executes.
     */
    UITableView table_sample1, table_sample2, table_sample3, table_sample4, table_sample5, table_sample6, table_sample7;
    /**
     * Holds the callback passed to setOnReloadEvent. Nothing in this class invokes it.
     */
    LayoutSample4.OnReloadEventListener onReloadEventListener;

    public LayoutSample4(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener. Passing null simply clears the field.
     */
    public void setOnReloadEvent(LayoutSample4.OnReloadEventListener e){
        onReloadEventListener = e;
    }


    /**
     * Rebuilds all seven row lists from fixed loops and then schedules the tables to be built.
     * Each row is a map from a column key to a string of the form prefix + "__" + row index, so
     * row 3 of column2 is "컬럼2__3".
     */
    public void setDatas(ArrayList<HashMap<String, String>> list) {

        // The lists stay null until the first call and are created only once. Later calls reuse
        // the same list objects.
        if (mList1 == null) {
            mList1 = new ArrayList<>();
        }
        if (mList2 == null) {
            mList2 = new ArrayList<>();
        }
        if (mList3 == null) {
            mList3 = new ArrayList<>();
        }
        if (mList4 == null) {
            mList4 = new ArrayList<>();
        }
        if(mList5 == null){
            mList5 = new ArrayList<>();
        }
        if(mList6 == null){
            mList6 = new ArrayList<>();
        }
        if(mList7 == null){
            mList7 = new ArrayList<>();
        }


        // Each list is cleared before it is refilled, so calling setDatas twice still leaves 7
        // rows here rather than 14.
        this.mList1.clear();
        // Seven rows with five keys each. makeSampleList1 only reads the first four keys.
        for (int i = 0; i < 7; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("column1", "컬럼1__" + i);
            map.put("column2", "컬럼2__" + i);
            map.put("column3", "컬럼3__" + i);
            map.put("column4", "컬럼4__" + i);
            map.put("column5", "컬럼5__" + i);
            this.mList1.add(map);
        }

        this.mList2.clear();
        // Thirty rows with eight keys each. The five-column tables that use this list and mList3
        // display only column1 to column5.
        for (int i = 0; i < 30; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("column1", "컬럼1__" + i);
            map.put("column2", "컬럼2__" + i);
            map.put("column3", "컬럼3__" + i);
            map.put("column4", "컬럼4__" + i);
            map.put("column5", "컬럼5__" + i);
            map.put("column6", "컬럼6__" + i);
            map.put("column7", "컬럼7__" + i);
            map.put("column8", "컬럼8__" + i);
            this.mList2.add(map);
        }
        this.mList3.clear();
        for (int i = 0; i < 20; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("column1", "컬럼1__" + i);
            map.put("column2", "컬럼2__" + i);
            map.put("column3", "컬럼3__" + i);
            map.put("column4", "컬럼4__" + i);
            map.put("column5", "컬럼5__" + i);
            map.put("column6", "컬럼6__" + i);
            map.put("column7", "컬럼7__" + i);
            map.put("column8", "컬럼8__" + i);
            this.mList3.add(map);
        }

        this.mList4.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("column1", "컬럼1__" + i);
            map.put("column2", "컬럼2__" + i);
            map.put("column3", "컬럼3__" + i);
            map.put("column4", "컬럼4__" + i);
            this.mList4.add(map);
        }

        this.mList5.clear();
        for(int i = 0; i < 14; i++){
            HashMap<String, String> map = new HashMap<>();
            map.put("column1", "컬럼1__" + i);
            map.put("column2", "컬럼2__" + i);
            map.put("column3", "컬럼3__" + i);
            map.put("column4", "컬럼4__" + i);
            this.mList5.add(map);
        }

        this.mList6.clear();
        for(int i = 0; i < 22; i++){
            HashMap<String, String> map = new HashMap<>();
            map.put("column1", "컬럼1__" + i);
            map.put("column2", "컬럼2__" + i);
            map.put("column3", "컬럼3__" + i);
            map.put("column4", "컬럼4__" + i);
            this.mList6.add(map);
        }

        this.mList7.clear();
        for(int i=0; i < 8; i++) {
            HashMap<String, String> map = new HashMap<>();
            // Row kind cycles 0,1,2 by index. For the 8 rows this gives kinds 0,1,2,0,1,2,0,1, so
            // rows 0, 3 and 6 carry the PDF icon.
            int kind = i%3;
            // column1 holds a drawable resource id written as a decimal string.
            // onTableImageClickEven parses it back with Integer.valueOf and compares it with
            // R.drawable.pdf.
            if(kind == 0)
                map.put("column1",String.valueOf(R.drawable.pdf));
            else if(kind == 1)
                map.put("column1",String.valueOf(R.drawable.btn_icon_camera_n));
            else if(kind == 2)
                map.put("column1",String.valueOf(R.drawable.btn_icon_camera_s));

            map.put("column2", "컬럼2__" + i);

            // Colour entries are stored in the same row map as the data, under a key built by
            // makeColorKey for the column they style.
            map.put(UITableViewInfo.makeColorKey("column2"), UITableViewInfo.makeColor("column3", ColumnColor.PURPLE));
            // The colour of column3 follows the row kind: purple for kind 0, red for kind 1 and
            // orange for kind 2. The text itself is the same pattern for every kind.
            if(kind == 0) {    // PDF Column Color
                map.put(UITableViewInfo.makeColorKey("column3"), UITableViewInfo.makeColor("column3", ColumnColor.PURPLE));
                map.put("column3", "컬럼3__" + i);
            }
            else if(kind == 1) {   // Camera Column Color
                map.put(UITableViewInfo.makeColorKey("column3"), UITableViewInfo.makeColor("column3", ColumnColor.RED));
                map.put("column3", "컬럼3__" + i);
            }
            else if(kind == 2) {   // Camera Column Color
                map.put(UITableViewInfo.makeColorKey("column3"), UITableViewInfo.makeColor("column3", ColumnColor.ORANGE));
                map.put("column3", "컬럼3__" + i);
            }
            map.put("column4", "컬럼4__" + i);
            this.mList7.add(map);
        }
        // Building is deferred rather than done inline. The lists are already complete when the
        // runnable reads them.
        setViewData();
    }

    /**
     * Runs all seven builders in a single runnable. They therefore execute together, in table
     * order, 100 ms after this call.
     */
    private void setViewData() {
        // A Handler made with the no-argument constructor binds to the calling thread's Looper.
        // setDatas must therefore be called on a thread that has one, normally the UI thread,
        // where the table views can be touched.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                makeSampleList1();
                makeSampleList2();
                makeSampleList3();
                makeSampleList4();
                makeSampleList5();
                makeSampleList6();
                makeSampleList7();
            }
        }, 100);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_sample4;
    }

    @Override
    protected void initView() {
        // Looks up the seven tables by id from the layout returned by getLayoutResource. The casts
        // fail with ClassCastException if an id names a view that is not a UITableView.
        table_sample1 = (UITableView) findViewById(R.id.table_sample1);
        table_sample2 = (UITableView) findViewById(R.id.table_sample2);
        table_sample3 = (UITableView) findViewById(R.id.table_sample3);
        table_sample4 = (UITableView) findViewById(R.id.table_sample4);
        table_sample5 = (UITableView) findViewById(R.id.table_sample5);
        table_sample6 = (UITableView) findViewById(R.id.table_sample6);
        table_sample7 = (UITableView) findViewById(R.id.table_sample7);

        // Each of the seven tab listeners sets exactly one table to VISIBLE and the other six to
        // GONE. GONE, unlike INVISIBLE, also frees the hidden tables' layout space. Adding an
        // eighth table means adding a GONE line to every listener.
        findViewById(R.id.list_sample1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                table_sample1.setVisibility(View.VISIBLE);
                table_sample2.setVisibility(View.GONE);
                table_sample3.setVisibility(View.GONE);
                table_sample4.setVisibility(View.GONE);
                table_sample5.setVisibility(View.GONE);
                table_sample6.setVisibility(View.GONE);
                table_sample7.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.list_sample2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                table_sample1.setVisibility(View.GONE);
                table_sample2.setVisibility(View.VISIBLE);
                table_sample3.setVisibility(View.GONE);
                table_sample4.setVisibility(View.GONE);
                table_sample5.setVisibility(View.GONE);
                table_sample6.setVisibility(View.GONE);
                table_sample7.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.list_sample3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                table_sample1.setVisibility(View.GONE);
                table_sample2.setVisibility(View.GONE);
                table_sample3.setVisibility(View.VISIBLE);
                table_sample4.setVisibility(View.GONE);
                table_sample5.setVisibility(View.GONE);
                table_sample6.setVisibility(View.GONE);
                table_sample7.setVisibility(View.GONE);

            }
        });

        findViewById(R.id.list_sample4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                table_sample1.setVisibility(View.GONE);
                table_sample2.setVisibility(View.GONE);
                table_sample3.setVisibility(View.GONE);
                table_sample4.setVisibility(View.VISIBLE);
                table_sample5.setVisibility(View.GONE);
                table_sample6.setVisibility(View.GONE);
                table_sample7.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.list_sample5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                table_sample1.setVisibility(View.GONE);
                table_sample2.setVisibility(View.GONE);
                table_sample3.setVisibility(View.GONE);
                table_sample4.setVisibility(View.GONE);
                table_sample5.setVisibility(View.VISIBLE);
                table_sample6.setVisibility(View.GONE);
                table_sample7.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.list_sample6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                table_sample1.setVisibility(View.GONE);
                table_sample2.setVisibility(View.GONE);
                table_sample3.setVisibility(View.GONE);
                table_sample4.setVisibility(View.GONE);
                table_sample5.setVisibility(View.GONE);
                table_sample6.setVisibility(View.VISIBLE);
                table_sample7.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.list_sample7).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                table_sample1.setVisibility(View.GONE);
                table_sample2.setVisibility(View.GONE);
                table_sample3.setVisibility(View.GONE);
                table_sample4.setVisibility(View.GONE);
                table_sample5.setVisibility(View.GONE);
                table_sample6.setVisibility(View.GONE);
                table_sample7.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Time of the last accepted click in elapsedRealtime milliseconds. Starting at 0 lets the
     * first click through, unless it comes within 500 ms of device boot.
     */
    long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        // ignore repeated clicks within 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {

        }
    }

    @Override
    protected void initData() {
    }

    HashMap<String, String> mSelectData;
    /**
     * Filled by setDatas and handed to the tables in the makeSampleList builders. They are null
     * until setDatas has run once.
     */
    ArrayList<HashMap<String, String>> mList1;
    ArrayList<HashMap<String, String>> mList2;
    ArrayList<HashMap<String, String>> mList3;
    ArrayList<HashMap<String, String>> mList4;
    ArrayList<HashMap<String, String>> mList5;
    ArrayList<HashMap<String, String>> mList6;
    ArrayList<HashMap<String, String>> mList7;

    /**
     * Four text columns sized by weight rather than fixed width, with numbering and select-all
     * switched off. It uses a multi-check table and shows the total label.
     */
    public void makeSampleList1() {
        // 뷰 정보
        COLUMN_TYPE[] columnTypes = {COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT};
        COLUNM_GRAVITY[] columnGravitys = {COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER};
        // The weights sum to the 100 passed to setColumnWeights, so each column gets a quarter of
        // the row.
        Integer[] columnWeights = {25, 25, 25, 25};
        String[] columnDataKeys = {"column1", "column2", "column3", "column4"};
        String[] titles = {"가로안됨 컬럼1", "가로안됨 컬럼2", "가로안됨 컬럼3", "가로안됨 컬럼4"};
        table_sample1.setColumnNumbering(false);
        table_sample1.setAllCheckEnable(false);
        table_sample1.setColumnTypes(columnTypes);
        table_sample1.setColumnGravitys(columnGravitys);
        table_sample1.setColumnWeights(100, columnWeights);
        table_sample1.setColumnDataKeys(columnDataKeys);
        table_sample1.setHeaderTitles(titles);
        table_sample1.setTableDatas(mList1);
        // Every builder calls its make method only after types, gravities, sizes, keys, titles and
        // data are set. The total-label visibility is set afterwards.
        table_sample1.makeMultiCheckTableView();
        table_sample1.setTableTotalLabelVisible(View.VISIBLE);
    }

    /**
     * Five fixed-width columns with the second left-aligned. It uses the two-touch multi-check
     * variant and hides the total label.
     */
    public void makeSampleList2() {
        // 뷰 정보
        COLUMN_TYPE[] columnTypes = {COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT};
        COLUNM_GRAVITY[] columnGravitys = {COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.LEFT, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER};
        // Widths are absolute values in the units UITableView uses: 80+150+70+115+115 = 530 per
        // row. Tables 3 to 7 repeat the same widths.
        Integer[] columnWidths = {80, 150, 70, 115, 115};
        String[] columnDataKeys = {"column1", "column2", "column3", "column4", "column5"};
        String[] titles = {"컬럼1", "컬럼2", "컬럼3", "컬럼4", "컬럼5"};
        table_sample2.setColumnNumbering(false);
        table_sample2.setAllCheckEnable(false);
        table_sample2.setColumnTypes(columnTypes);
        table_sample2.setColumnGravitys(columnGravitys);
        table_sample2.setColumnWidths(columnWidths);
        table_sample2.setColumnDataKeys(columnDataKeys);
        table_sample2.setHeaderTitles(titles);
        table_sample2.setTableDatas(mList2);
        table_sample2.makeMultiCheckTwoTouchTableView();
        table_sample2.setTableTotalLabelVisible(View.INVISIBLE);
    }

    /**
     * Same columns as table 2, built with the single-check variant that has an arrow, over the
     * 20-row mList3.
     */
    public void makeSampleList3() {
        // 뷰 정보
        COLUMN_TYPE[] columnTypes = {COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT};
        COLUNM_GRAVITY[] columnGravitys = {COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.LEFT, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER};
        Integer[] columnWidths = {80, 150, 70, 115, 115};
        String[] columnDataKeys = {"column1", "column2", "column3", "column4", "column5"};
        String[] titles = {"컬럼1", "컬럼2", "컬럼3", "컬럼4", "컬럼5"};
        table_sample3.setColumnNumbering(false);
        table_sample3.setAllCheckEnable(false);
        table_sample3.setColumnTypes(columnTypes);
        table_sample3.setColumnGravitys(columnGravitys);
        table_sample3.setColumnWidths(columnWidths);
        table_sample3.setColumnDataKeys(columnDataKeys);
        table_sample3.setHeaderTitles(titles);
        table_sample3.setTableDatas(mList3);
        table_sample3.makeSingleCheckTableViewArrow();
        table_sample3.setTableTotalLabelVisible(View.VISIBLE);
    }

    /**
     * Same columns again, built with the plain single-check variant over the 10-row mList4.
     */
    public void makeSampleList4() {
        // 뷰 정보
        COLUMN_TYPE[] columnTypes = {COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT};
        COLUNM_GRAVITY[] columnGravitys = {COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.LEFT, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER};
        Integer[] columnWidths = {80, 150, 70, 115, 115};
        String[] columnDataKeys = {"column1", "column2", "column3", "column4", "column5"};
        String[] titles = {"컬럼1", "컬럼2", "컬럼3", "컬럼4", "컬럼5"};
        table_sample4.setColumnNumbering(false);
        table_sample4.setAllCheckEnable(false);
        table_sample4.setColumnTypes(columnTypes);
        table_sample4.setColumnGravitys(columnGravitys);
        table_sample4.setColumnWidths(columnWidths);
        table_sample4.setColumnDataKeys(columnDataKeys);
        table_sample4.setHeaderTitles(titles);
        table_sample4.setTableDatas(mList4);
        table_sample4.makeSingleCheckTableView();
        table_sample4.setTableTotalLabelVisible(View.VISIBLE);
    }

    /**
     * Same columns again, built with the single-check invisible variant over the 14-row mList5.
     */
    public void makeSampleList5() {
        // 뷰 정보
        COLUMN_TYPE[] columnTypes = {COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT};
        COLUNM_GRAVITY[] columnGravitys = {COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.LEFT, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER};
        Integer[] columnWidths = {80, 150, 70, 115, 115};
        String[] columnDataKeys = {"column1", "column2", "column3", "column4", "column5"};
        String[] titles = {"컬럼1", "컬럼2", "컬럼3", "컬럼4", "컬럼5"};
        table_sample5.setColumnNumbering(false);
        table_sample5.setAllCheckEnable(false);
        table_sample5.setColumnTypes(columnTypes);
        table_sample5.setColumnGravitys(columnGravitys);
        table_sample5.setColumnWidths(columnWidths);
        table_sample5.setColumnDataKeys(columnDataKeys);
        table_sample5.setHeaderTitles(titles);
        table_sample5.setTableDatas(mList5);
        table_sample5.makeSingleCheckTableViewInvisible();
        table_sample5.setTableTotalLabelVisible(View.VISIBLE);
    }

    /**
     * Multi-check table with select-all and the table enabled. Unlike tables 1 to 5, these flags
     * are set after the data and just before makeMultiCheckTableView.
     */
    public void makeSampleList6() {
        // 뷰 정보
        COLUMN_TYPE[] columnTypes = {COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT};
        COLUNM_GRAVITY[] columnGravitys = {COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.LEFT, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER};
        Integer[] columnWidths = {80, 150, 70, 115, 115};
        String[] columnDataKeys = {"column1", "column2", "column3", "column4", "column5"};
        String[] titles = {"전체선택1", "전체선택2", "전체선택3", "전체선택4", "전체선택5"};
        table_sample6.setColumnNumbering(false);
        table_sample6.setColumnTypes(columnTypes);
        table_sample6.setColumnGravitys(columnGravitys);
        table_sample6.setColumnWidths(columnWidths);
        table_sample6.setColumnDataKeys(columnDataKeys);
        table_sample6.setHeaderTitles(titles);
        table_sample6.setTableDatas(mList6);
        table_sample6.setAllCheckEnable(true);
        table_sample6.setTableEnable(true);
        table_sample6.makeMultiCheckTableView();
        table_sample6.setTableTotalLabelVisible(View.INVISIBLE);
    }

    /**
     * Mixed-column multi-check table: an image column, a normal button column, an image-text-icon
     * column and two text columns, with row numbering on. The colours and drawable ids stored in
     * mList7 feed these columns.
     */
    public void makeSampleList7(){
        // 뷰 정보
        COLUMN_TYPE[] columnTypes = {COLUMN_TYPE.IMAGE, COLUMN_TYPE.BUTTON_NORMAL, COLUMN_TYPE.IMAGE_TEXT_ICON, COLUMN_TYPE.TEXT, COLUMN_TYPE.TEXT};
        COLUNM_GRAVITY[] columnGravitys = {COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.LEFT, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER, COLUNM_GRAVITY.CENTER};
        Integer[] columnWidths = {80, 150, 70, 115, 115};
        String[] columnDataKeys = {"column1", "column2", "column3", "column4", "column5"};
        // The first and third header titles are drawable references rather than plain text. They
        // sit at the positions of the IMAGE and IMAGE_TEXT_ICON columns.
        String[] titles = {"@drawable/btn_icon_account", "전체선택2", "@drawable/btn_icon_add",  "전체선택4", "전체선택5"};
        // Only table 7 turns row numbering on. All other builders pass false.
        table_sample7.setColumnNumbering(true);
        table_sample7.setColumnTypes(columnTypes);
        table_sample7.setColumnGravitys(columnGravitys);
        table_sample7.setColumnWidths(columnWidths);
        table_sample7.setColumnDataKeys(columnDataKeys);
        table_sample7.setHeaderTitles(titles);
        table_sample7.setTableDatas(mList7);
        // On every touch in the table body, the enclosing ScrollView is told not to intercept the
        // touch sequence. This keeps the vertical drag inside the table instead of scrolling the
        // whole screen.
        table_sample7.getUiTableBodyAdapter().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
                scrollView.requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the body's normal touch and
                // click handling still runs.
                return false;
            }
        });
        table_sample7.setAllCheckEnable(true);
        table_sample7.setTableEnable(true);
        // Routes image taps to onTableImageClickEven on this layout. No button-click listener is
        // registered here.
        table_sample7.setOnTableImageClickEvent(this);
        table_sample7.makeMultiCheckTableView();
        table_sample7.setTableTotalLabelVisible(View.INVISIBLE);
    }

    /**
     * Opens the code dropdown anchored to the tapped button. The table, position and row data are
     * not used.
     */
    @Override
    public void onTableButtonClickEven(UITableView uiTableView, int position, Button button, HashMap<String, String> data) {
        Log.e("Morgan", "table click");
        showCodePopup(button);
    }

    /**
     * Builds a fixed list of two code entries, each a map with a name under CM_NM and a code under
     * CM_CD. It shows them in a DialogSelectWhite dropdown below the given button.
     */
    private void showCodePopup(final Button edt) {
        ArrayList<HashMap<String, String>> codes = new ArrayList<>();
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("CM_NM", "가나");
        map1.put("CM_CD", "001");

        codes.add(map1);
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("CM_NM", "다라");
        map2.put("CM_CD", "002");

        codes.add(map2);
        // Anonymous subclass, so the selection callback can capture the final button parameter.
        // The three leading constructor arguments are fixed values.
        new DialogSelectWhite(context, null, null, " ", codes) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                // Writes only the chosen entry's name into the button. The CM_CD code is not kept
                // anywhere.
                edt.setText(data.get("CM_NM"));
            }
        }.showAsDropDown(edt);
    }

    /**
     * The image view's tag is used as a key into the tapped row's map. Both the tag and selectData
     * must be non-null, or the logging line throws NullPointerException.
     */
    @Override
    public void onTableImageClickEven(UITableView uiTableView, int position, ImageView imageView, HashMap<String, String> selectData) {
        Log.e("Morgan", "table Image click");
        Log.e("Morgan", "selectImage :: " + imageView.getTag().toString() + " selectData :: " + selectData.toString());
        // For the column1 images, the looked-up value is the drawable id string written in
        // setDatas, so rows 0, 3 and 6 start the download. A missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (Integer.valueOf(selectData.get(imageView.getTag().toString())) == R.drawable.pdf) {
            downloadPdf();
        }
    }

    /**
     * Creates a fresh PdfDownloadManager on each call, bound to this layout's context, and
     * delegates to its downloadCheck.
     */
    public void downloadPdf() {
        PdfDownloadManager downloadManager = new PdfDownloadManager(context);
        downloadManager.downloadCheck();
    }

    /**
     * Single-method callback stored by setOnReloadEvent.
     */
    public interface OnReloadEventListener {
        void onReload();
    };
}
