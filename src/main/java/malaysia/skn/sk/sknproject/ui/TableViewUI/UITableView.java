/*
 * Builds a scrollable data table from parallel per-column arrays set by the caller: types,
 * gravities, pixel widths or weights, data keys and header titles. One of the make...TableView
 * methods then renders it, first prepending a numbering column and optionally a leading selection
 * column, then inflating the layout, the header and an optional sum row. Rows arrive through
 * setTableDatas and are kept in two lists: a working list that sorting reorders, and a list in
 * arrival order used to restore it. Row drawing and checking live in UITableBodyAdapter, whose
 * events this view relays to the caller's listeners with itself as parent.
 */
package malaysia.skn.sk.sknproject.ui.TableViewUI;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;

/**
 * Implements the adapter's listener interfaces so the adapter reports to this view, which then
 * calls the caller's listener of the matching kind. View.OnClickListener serves the header cells
 * and View.OnTouchListener serves the list body.
 */
public class UITableView extends LinearLayout implements View.OnClickListener,
		UITableBodyAdapter.OnTableAdapterRowSelectListener, UITableBodyAdapter.OnTableAdapterEditActionListener,
		UITableBodyAdapter.OnTableAdapterButtonClickEventListener, View.OnTouchListener,
		UITableBodyAdapter.OnTableAdapterImageClickEventListener,
		UITableBodyAdapter.OnTableAdapterAllCheckEventListener {

	/**
	 * Root of the inflated table, created by initView and added as a child of this layout;
	 * onLayout removes it and builds a new one.
	 */
	private RelativeLayout vTable;

	/**
	 * List body showing the rows through uiTableBodyAdapter; its width is pinned to the header
	 * width in fixed-width mode.
	 */
	private ListView vTableBody;
	/**
	 * Header row, its container, sum row, its container and the row showing the total count. Each
	 * is looked up inside vTable, so all are null until initView runs.
	 */
	private LinearLayout vTableHeader, vTableHeaderLay, vTableSum,
			vTableSumLay, vTableTotalRow;
	/**
	 * Header cell that currently shows a sort arrow, or null when the rows are in arrival order.
	 */
	private View vSelectHeader;
	private View vSumTopLine;

	/**
	 * Assigned only when the fixed-width layout is inflated; with weights it stays null, which
	 * setTableScrollTo checks for.
	 */
	private HorizontalScrollView scTableScroll;

	/**
	 * Caller listeners, each null until its setter runs; the relay methods skip a null listener.
	 */
	OnTableRowSelectListener tableRowSelectListener;
	OnTableEditActionListener tableEditActionListener;
	OnTableButtonClickEventListener tableButtonClickEventListener;
	OnTableImageClickEventListener tableImageClickEventListener;
	
	OnTableRowAllCheckSelectListener tableRowAllCheckSelectListener;
	/**
	 * tableWidth is the right edge from the last layout pass. totalWidth is the summed pixel width
	 * of the columns, added to by setColumnWidths and recomputed by onLayout.
	 */
	int tableWidth,totalWidth;
	/**
	 * tableHandlingDatas is the displayed order that sorting rearranges; tableDefaultDatas keeps
	 * the arrival order so a DEFAULT sort can restore it. Both hold the same map objects.
	 */
	private ArrayList<HashMap<String, String>>  tableHandlingDatas,tableDefaultDatas;

	private UITableBodyAdapter uiTableBodyAdapter;

	/**
	 * Parallel arrays indexed by column. The add...Column methods grow all of them together, so
	 * index i keeps describing the same column in each.
	 */
	private String[] columnDataKeys, columnSumKeys;
	private String[] headerTitles;
	private Integer[] columnWidths, columnWeights;
	private float cornerRadius;
	/**
	 * Color resource IDs, not color values: makeHeader resolves them with getColor when the header
	 * is built.
	 */
	private int headerBackgroundColor, headerColumnLeftLine,
			headerColumnRightLine;
	/**
	 * Weight sum applied to the header's LinearLayout in weight mode.
	 */
	private int weightSum;
	private UITableViewInfo.COLUNM_GRAVITY[] gravities;
	private UITableViewInfo.COLUMN_TYPE[] columnTypes;

	/**
	 * Defaults to true, so a numbering column is added unless setColumnNumbering(false) runs
	 * before the build. It also gates the swipe handling in onTouch.
	 */
	private boolean isNumbering;

	private UITableViewInfo.COLUMN_SUM_TYPE[] columnSumTypes;

	private TextView tvTotal;
	
	/**
	 * Holds a View visibility constant. The default 0 equals View.VISIBLE, so the total row shows
	 * unless the caller hides it.
	 */
	private int isVisibleTotal;
	private boolean isAllCheck;
	/**
	 * True while the total row is faded in. It starts false, so the first data load fades the row
	 * in.
	 */
	boolean isTotalAnimUp = false;
	
	// Touch Event
	boolean firstDragFlag = true;
	/**
	 * dragFlag records that a move happened since the last release. startYPosition is taken at the
	 * first ACTION_MOVE only, as guarded by firstDragFlag.
	 */
	boolean dragFlag = false;
	float startYPosition = 0;
	float endYPosition = 0;

    /**
     * Extra pixels added to fixed widths below API 21.
     */
    private int LowSdkWidth = 20;

    private String TAG = "UITableView";

	private String ALL_CHECK = "ALL_CHECK";

	/**
	 * The context must be stored before initData, which builds the adapter with it. The other two
	 * constructors chain here.
	 */
	public UITableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int btm) {
		super.onLayout(changed, left, top, right, btm);
		PrintLog.print("TABLE","changed = "+changed+" left = "+left+" top = "+top+" right = "+right+" btm = "+btm);
		// right is used as the available width, which matches the view's width when its left edge
		// sits at 0 in the parent.
		tableWidth = right;
		// Runs only for fixed-width tables whose summed column widths are narrower than the view.
		if(columnWidths != null && totalWidth != 0 && totalWidth < tableWidth) {
			// Counts the columns that share the spare width, leaving out a leading selection
			// column and a numbering column, whose widths come from dimension resources.
			int previousExplicitWidthCount = columnWidths.length;
			if (columnTypes[0] == UITableViewInfo.COLUMN_TYPE.RADIO
					|| columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX
					|| columnTypes[0] == UITableViewInfo.COLUMN_TYPE.ARROW
					|| columnTypes[0] == UITableViewInfo.COLUMN_TYPE.INVISIBLE_RADIO
					|| columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
				previousExplicitWidthCount -= 1;
			}
			// Reads columnTypes[1] only when the table has a second column, where the numbering
			// column sits behind a selection column.
			if (columnTypes[0] == UITableViewInfo.COLUMN_TYPE.TEXT_NUMBERING || (columnTypes.length > 1 && columnTypes[1] == UITableViewInfo.COLUMN_TYPE.TEXT_NUMBERING)) {
				previousExplicitWidthCount -= 1;
			}

			// Spare width is split evenly and rounded up. With a view of 1080, columns summing to
			// 900, and four columns where the first is CHECK_BOX and the second TEXT_NUMBERING,
			// the count is 2, so each of the last two columns gains ceil(180 / 2) = 90.
			Double add = Math.ceil((double)(tableWidth - totalWidth) / previousExplicitWidthCount);
			int addedWidth = add.intValue();

			// totalWidth is rebuilt from the widened columns only, so the leading fixed columns no
			// longer count toward it.
			totalWidth = 0;
			// The widened columns are the trailing ones, because selection and numbering columns
			// are prepended at the front.
			for (int i = columnWidths.length - previousExplicitWidthCount; i < columnWidths.length; i++) {
				columnWidths[i] += addedWidth;
				totalWidth += columnWidths[i];
			}
			// The view is torn down and built again so the header, sum row and list width pick up
			// the new widths. makeTableView adds no second numbering column, because column 0 is
			// already a numbering column or a selection column.
			uiTableBodyAdapter.holder.clearListItem();
			removeView(vTable);
			makeTableView();
			// The rebuilt sum cells are empty, so the sums and the total count are written again.
			if (columnSumKeys != null) {
				sumTable();
			}
			if (tvTotal != null) {
				tvTotal.setText(Define.formatToNumber(String.valueOf(tableHandlingDatas.size())) + "");
			}
		}
	}

	public UITableView(Context context) {
		this(context, null);
	}

	public UITableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates the table layout and looks up its parts; the weight layout is chosen whenever
	 * weights are set, even if widths are set too.
	 */
	private void initView() {
		PrintLog.print("UITableView", "initView()");

		if (columnWeights == null) {
			vTable = (RelativeLayout) LayoutInflater.from(context).inflate(
					R.layout.lay_tableview, null);
			scTableScroll = (HorizontalScrollView) vTable
					.findViewById(R.id.tableview_sc_horizontal);
		} else {
			vTable = (RelativeLayout) LayoutInflater.from(context).inflate(
					R.layout.lay_tableview_weight, null);
		}

		// The no-data placeholder reflects the rows held at build time; setTableDatas updates it
		// later.
		if (tableHandlingDatas.size() > 0) {
			vTable.findViewById(R.id.lay_table_nodata).setVisibility(View.GONE);
		} else {
			vTable.findViewById(R.id.lay_table_nodata).setVisibility(
					View.VISIBLE);
		}
		
		vTableHeader = (LinearLayout) vTable
				.findViewById(R.id.tableview_header);
		vTableHeaderLay = (LinearLayout) vTable
				.findViewById(R.id.tableview_header_lay);

		vSumTopLine = vTable.findViewById(R.id.tableview_sum_top_line);
		vTableSum = (LinearLayout) vTable.findViewById(R.id.tableview_sum);
		vTableSumLay = (LinearLayout) vTable
				.findViewById(R.id.tableview_sum_lay);
		vTableTotalRow = (LinearLayout) vTable
				.findViewById(R.id.tableview_total_row);
		tvTotal = (TextView) vTable.findViewById(R.id.tv_table_total);
		// Reapplies a visibility the caller may have set before a rebuild.
		vTableTotalRow.setVisibility(isVisibleTotal);

		if (columnWeights != null)
			vTableHeader.setWeightSum(weightSum);

		vTableBody = (ListView) vTable.findViewById(R.id.tableview_body);
		// Registers this view on the list body, not the caller's listener; onTouch forwards to the
		// caller's listener afterwards.
		vTableBody.setOnTouchListener(this);
		vTableBody.setAdapter(uiTableBodyAdapter);

		addView(vTable);
	}

	/**
	 * Sets the defaults that setters override later. It runs once, from the constructor, before
	 * any setter can run.
	 */
	private void initData() {
		isAllCheck = false;
		isNumbering = true;

		// Resource IDs, resolved later in makeHeader; setHearderBackgroundColor replaces them.
		headerBackgroundColor = R.color.tableview_header_bg;
		headerColumnLeftLine = R.color.tableview_header_line1;
		headerColumnRightLine = R.color.tableview_header_line2;

		tableHandlingDatas = new ArrayList<>();
		tableDefaultDatas = new ArrayList<>();
		uiTableBodyAdapter = new UITableBodyAdapter(context);
	}

	public UITableBodyAdapter getUiTableBodyAdapter() {
		return uiTableBodyAdapter;
	}

    /**
     * Passes the flag straight to the adapter, which owns the check behavior.
     */
    public void setOrderAllCheck(boolean enable)
    {
        if (uiTableBodyAdapter != null)
            uiTableBodyAdapter.setOrderAllCheck(enable);
    }

    public void setOnlyCheckBox(boolean enable)
    {
        if (uiTableBodyAdapter != null)
            uiTableBodyAdapter.setOnlyCheckBox(enable);
    }

	/**
	 * Registers this view as the adapter's row-select listener, so the caller receives the table
	 * itself as parent together with the adapter's data. The other listener setters follow the
	 * same pattern.
	 */
	public void setOnEventTableSelect(OnTableRowSelectListener event) {
		tableRowSelectListener = event;
		uiTableBodyAdapter.setOnTableAdapterRowSelect(this);
	}

	public void setOnEventTableEditAction(OnTableEditActionListener event) {
		tableEditActionListener = event;
		uiTableBodyAdapter.setOnTableEditActionListener(this);
	}
	
	public void setOnEventAllCheckSelect(OnTableRowAllCheckSelectListener event)
	{
		tableRowAllCheckSelectListener = event;
		uiTableBodyAdapter.setOnTableAllCheckEventListener(this);
	}

	public void setOnTableButtonClickEvent(OnTableButtonClickEventListener event) {
		tableButtonClickEventListener = event;
		uiTableBodyAdapter.setOnTableButtonClickEventListener(this);
	}
	
	public void setOnTableImageClickEvent(OnTableImageClickEventListener event){
		tableImageClickEventListener = event;
		uiTableBodyAdapter.setOnTableImageClickEventListener(this);
	}

	/**
	 * Returns the working list itself, not a copy, in its current sort order.
	 */
	public ArrayList<HashMap<String, String>> getTableHandlingDatas() {
		return tableHandlingDatas;
	}

	public ArrayList<HashMap<String, String>> getTableDefaultDatas() {
		return tableDefaultDatas;
	}

	/**
	 * Selection and checked state are held by the adapter, so these getters delegate to it.
	 */
	public ArrayList<HashMap<String, String>> getTableSelectDatas() {
		return uiTableBodyAdapter.getTableSelectDatas();
	}
	
	public ArrayList<HashMap<String, String>> getTableCheckedDatas() {
		return uiTableBodyAdapter.getTableCheckedDatas();
	}

	public ArrayList<Integer> getTableCheckedPosition() {
		return uiTableBodyAdapter.getTableCheckedPosition();
	}

	/**
	 * vTableHeaderLay is assigned only in initView, so this needs a built table.
	 */
	public void setHeaderVisible(int vis) {
		vTableHeaderLay.setVisibility(vis);
	}

	/**
	 * The value is stored so a rebuild reapplies it; vTableTotalRow is assigned only in initView,
	 * so this needs a built table.
	 */
	public void setTableTotalLabelVisible(int vis) {
		isVisibleTotal = vis;
		vTableTotalRow.setVisibility(isVisibleTotal);
	}

	/**
	 * Takes effect only if called before a make...TableView method.
	 */
	public void setColumnNumbering(boolean isNumbering) {
		this.isNumbering = isNumbering;
	}

	/**
	 * Each column setter stores its array by reference and passes it to the adapter. Header titles
	 * and the sum arrays are not passed, because only this view reads them.
	 */
	public void setColumnGravitys(UITableViewInfo.COLUNM_GRAVITY[] gravities) {
		this.gravities = null;
		this.gravities = gravities;
		uiTableBodyAdapter.setColumnGravitys(this.gravities);
	}

	public void setColumnTypes(UITableViewInfo.COLUMN_TYPE[] columnTypes) {
		this.columnTypes = columnTypes;
		uiTableBodyAdapter.setColumnTypes(this.columnTypes);
	}

	/**
	 * Converts dp to pixels in place in the caller's array, since the field and the parameter are
	 * the same array. For example, 100 dp at density 2.0 becomes 200 px, and 220 px below API 21.
	 */
	public void setColumnWidths(Integer[] columnWidths) {
		this.columnWidths = null;
		this.columnWidths = columnWidths;
		for (int i = 0; i < columnWidths.length; i++) {
			this.columnWidths[i] = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, columnWidths[i], getResources()
							.getDisplayMetrics());
            if (Build.VERSION.SDK_INT < 21)
				this.columnWidths[i] = columnWidths[i] + LowSdkWidth;
			// totalWidth is added to here without being reset first, so it counts every call to
			// this method.
			totalWidth += columnWidths[i];
		}
		uiTableBodyAdapter.setColumnWidths(this.columnWidths);
	}

	/**
	 * In weight mode the selection and numbering columns later receive pixel sizes in this same
	 * array, which makeHeader applies as fixed widths.
	 */
	public void setColumnWeights(int weightSum, Integer[] columnWeights) {
		this.weightSum = weightSum;
		this.columnWeights = null;
		this.columnWeights = columnWeights;
		uiTableBodyAdapter.setColumnWeights(this.weightSum, this.columnWeights);
	}

	public void setColumnDataKeys(String[] columnDataKeys) {
		this.columnDataKeys = null;
		this.columnDataKeys = columnDataKeys;
		uiTableBodyAdapter.setColumnDataKeys(this.columnDataKeys);
	}

	public void setHeaderTitles(String[] headerTitles) {
		this.headerTitles = null;
		this.headerTitles = headerTitles;
	}

	public void setColumnSumTypes(UITableViewInfo.COLUMN_SUM_TYPE[] columnSumTypes) {
		this.columnSumTypes = null;
		this.columnSumTypes = columnSumTypes;
	}

	public void setColumnSumKeys(String[] columnSumKeys) {

		this.columnSumKeys = null;
		this.columnSumKeys = columnSumKeys;
	}

	/**
	 * A null list is treated as empty.
	 */
	public void setTableDatas(ArrayList<HashMap<String, String>> tableDatas) {

		if (tableDatas == null)
			tableDatas = new ArrayList<>();

		// Both lists receive the same row maps; sorting may reorder the working list, while the
		// default list keeps this order.
		tableHandlingDatas.clear();
		tableHandlingDatas.addAll(tableDatas);
		tableDefaultDatas.clear();
		tableDefaultDatas.addAll(tableDatas);
		if (vTable != null) {
			if (tableHandlingDatas.size() > 0) {
				vTable.findViewById(R.id.lay_table_nodata).setVisibility(
						View.GONE);
			} else {
				vTable.findViewById(R.id.lay_table_nodata).setVisibility(
						View.VISIBLE);
			}
		}
		// New data arrives unsorted, so the sort arrow on the previously selected header is hidden
		// and reset to DEFAULT.
		if (vSelectHeader != null) {
			ImageView img = (ImageView) vSelectHeader.findViewById(R.id.img_header_sort_arrow);
			img.setVisibility(View.GONE);
			img.setTag(DataSortingCompare.TableSortType.DEFAULT);
			vSelectHeader = null;
		}
		uiTableBodyAdapter.setTableDatas(tableHandlingDatas);
		// Sum Table Cell Set Data.
		if (columnSumKeys != null) {
			sumTable();
		}

		// Shows the row count, and fades the total row in when the row is meant to be visible.
		if (tvTotal != null) {
			tvTotal.setText(Define.formatToNumber(String
					.valueOf(tableDatas.size())) + "");

			if (isVisibleTotal == View.VISIBLE) {
				animTotalColumn(true);
			}
		}
	}

	/**
	 * index is a position in the working list, which may be sorted.
	 */
	public void setTableChangeData(int index, String key, String value) {
		HashMap<String, String> change = tableHandlingDatas.get(index);
		// indexOf compares map contents, so with duplicate rows it finds the first equal map in
		// arrival order. Both lists usually hold the same map object, so the second put writes to
		// the same map again.
		int defaultTableIndex = tableDefaultDatas.indexOf(change);
		if (defaultTableIndex > -1) {
			HashMap<String, String> changeDefault = tableDefaultDatas.get(defaultTableIndex);
			changeDefault.put(key, value);
		}
		change.put(key, value);
		uiTableBodyAdapter.notifyDataSetChanged();
	}

	/**
	 * Expects color resource IDs. They are resolved when makeHeader runs, so this must be called
	 * before the build.
	 */
	public void setHearderBackgroundColor(int headerBackgroundColor,
										  int leftLineColor, int rightLineColor) {
		this.headerBackgroundColor = headerBackgroundColor;
		this.headerColumnLeftLine = leftLineColor;
		this.headerColumnRightLine = rightLineColor;
	}

	/**
	 * Read by makeHeader and onClick; when true and column 0 is a check box, that column's header
	 * becomes a select-all toggle.
	 */
	public void setAllCheckEnable(boolean isAllCheck) {
		this.isAllCheck = isAllCheck;
	}

	public void setTableEnable(boolean enable) {
		uiTableBodyAdapter.setTableEnable(enable);
	}

	/**
	 * Totals each sum column over all working rows as whole numbers and writes the totals into the
	 * cells that makeSumRow tagged with the sum keys.
	 */
	private void sumTable() {
		// Needs sum type and sum key arrays of matching length; otherwise it logs and leaves the
		// cells unchanged.
		if (columnSumTypes != null && columnSumKeys != null
				&& columnSumTypes.length == columnSumKeys.length) {

			Long Sums[] = new Long[columnSumKeys.length];
			for (int i = 0; i < Sums.length; i++) {
				Sums[i] = 0L;
			}

			ArrayList<HashMap<String,String>> fontChange = new ArrayList<>();
			for (HashMap<String, String> handlingData : tableHandlingDatas) {
				for (int i = 0; i < Sums.length; i++) {
					String key = columnSumKeys[i];

					String nullData = Define.nullCheck(handlingData.get(key));
					// A value containing the LINK_CHAR separator is split. The part before it is
					// summed, and the part after it is kept per key as color data for the sum
					// cell.
					if(nullData.contains(UITableViewInfo.ColumnColor.LINK_CHAR.color)){
						String[] splitLinkValue = handlingData.get(key).split(UITableViewInfo.ColumnColor.LINK_CHAR.color);
						if (!splitLinkValue[0].equals("")) {
							nullData = splitLinkValue[0];
							HashMap<String, String> fontValue = new HashMap<>();
							fontValue.put(key, splitLinkValue[1]);
							fontChange.add(fontValue);
						}
					}

					// Each value adds as a whole number. "1200" adds 1200, "3.5" is parsed as a
					// float and truncated to 3, and an empty or non-numeric value such as "abc"
					// adds 0, for a total of 1203.
					if (nullData.length() == 0)
						Sums[i] += 0;
					else {
						try {
							long findValue = 0;
							// Values with a dot pass through float, which holds about seven
							// significant digits, so large decimals lose precision before
							// truncation toward zero.
							if (nullData.indexOf(".") > -1) {
								findValue = (long) Float.valueOf(nullData)
										.floatValue();
							} else {
								findValue = Long.valueOf(nullData).longValue();
							}
							Sums[i] += findValue;
						} catch (NumberFormatException e) {
							Sums[i] += 0;
						}
					}
				}
			}
			// Cells are found by tag; a sum key with no matching cell is skipped.
			for (int i = 0; i < Sums.length; i++) {
				LinearLayout lay = (LinearLayout) vTableSum
						.findViewWithTag(columnSumKeys[i]);
				if(lay != null) {
					TextView sum = (TextView) lay.findViewById(R.id.tv_sum_title);
					// TEXT_PRICE totals are formatted as money. TEXT_NUMBER totals are formatted
					// as numbers, and each stored color entry for the key goes to the adapter's
					// textColorChange when the total is above zero. Other sum types leave the cell
					// text unchanged.
					if(columnSumTypes[i] == UITableViewInfo.COLUMN_SUM_TYPE.TEXT_PRICE){
						sum.setText(Define.formatToMoney(String.valueOf(Sums[i])));
					}else if(columnSumTypes[i] == UITableViewInfo.COLUMN_SUM_TYPE.TEXT_NUMBER){
						for(int j = 0; j < fontChange.size(); j++){
							String changeKey = fontChange.get(j).keySet().iterator().next();
							if(changeKey.equals(columnSumKeys[i])){
								if(Sums[i] > 0){
									uiTableBodyAdapter.textColorChange(sum,fontChange.get(j).get(changeKey));
								}
							}
						}
						sum.setText(Define.formatToNumber(String.valueOf(Sums[i])));
					}
				}
			}
		} else {
			PrintLog.print("Error", "Sum Data Error");
		}
	}

	// Table Minimum Data Check
	private boolean isCheckTableData() {
		// Checks every array before returning, so each missing one is logged; the sum arrays and
		// the rows are optional.
		boolean isBool = true;
		if (gravities == null) {
			PrintLog.print(TAG, "Not Gravity Infos");
			isBool = false;
		}

		if (columnTypes == null) {
			PrintLog.print(TAG, "Not Null ColumnType Infos");
			isBool = false;
		}

		if (columnWidths == null && columnWeights == null) {
			PrintLog.print(TAG, "Not Null ColumnWidth and ColumnWeight Infos");
			isBool = false;
		}

		if (columnDataKeys == null) {
			PrintLog.print(TAG, "Not Null Column Data Key Infos");
			isBool = false;
		}

		if (headerTitles == null) {
			PrintLog.print(TAG, "Not Null HeaderTitle Infos");
			isBool = false;
		}

		return isBool;
	}

	public void clearCheck(){
		uiTableBodyAdapter.unCheckTableData();
	}

	/**
	 * Wraps one row in a list; a null row is ignored.
	 */
	public void setCheckTableData(HashMap<String, String> value){
		if(value == null)
			return;
		ArrayList<HashMap<String, String>> values = new ArrayList<>();
		values.add(value);

		setCheckTableData(values);
	}
	
	public void setCheckTableData(ArrayList<HashMap<String, String>> values){
		// The adapter returns the list position it matched, or -1 when nothing matched; a match
		// scrolls the list to that row.
		int setPosition = uiTableBodyAdapter.setCheckTableData(values);
		if(setPosition > -1){
			vTableBody.setSelection(setPosition);
		}
	}

    public void setCheckTableData(ArrayList<HashMap<String, String>> values, String column){
        int setPosition = uiTableBodyAdapter.setCheckTableData(values, column);
        if(setPosition > -1){
            vTableBody.setSelection(setPosition);
        }
    }

	/**
	 * Prepends a numbering column to every per-column array and hands the new arrays to the
	 * adapter; the header titles stay local, because only makeHeader reads them. Types, gravities,
	 * keys and titles must already be set, since each is cloned.
	 */
	private void addNumberingColumnType() {
		// columnTypes add.
		UITableViewInfo.COLUMN_TYPE[] tempColumnTypes = columnTypes.clone();
		columnTypes = null;
		columnTypes = new UITableViewInfo.COLUMN_TYPE[tempColumnTypes.length + 1];
		columnTypes[0] = UITableViewInfo.COLUMN_TYPE.TEXT_NUMBERING;
		for (int i = 0; i < tempColumnTypes.length; i++) {
			columnTypes[i + 1] = tempColumnTypes[i];
		}
		uiTableBodyAdapter.setColumnTypes(columnTypes);

		UITableViewInfo.COLUNM_GRAVITY[] tempGravities = gravities.clone();
		gravities = null;
		gravities = new UITableViewInfo.COLUNM_GRAVITY[tempGravities.length + 1];
		gravities[0] = UITableViewInfo.COLUNM_GRAVITY.CENTER;
		for (int i = 0; i < tempGravities.length; i++) {
			gravities[i + 1] = tempGravities[i];
		}
		uiTableBodyAdapter.setColumnGravitys(gravities);

		// columnWeights && columnWidths add.
		if (columnWidths != null) {
			Integer[] tempWidths = columnWidths.clone();
			columnWidths = null;
			columnWidths = new Integer[tempWidths.length + 1];
			// A fixed pixel size from resources, not dp from the caller.
			columnWidths[0] = context.getResources().getDimensionPixelSize(R.dimen.table_numbering_width);
			if (Build.VERSION.SDK_INT < 21) {
				columnWidths[0] += LowSdkWidth;
			}
			for (int i = 0; i < tempWidths.length; i++) {
				columnWidths[i + 1] = tempWidths[i];
			}
			uiTableBodyAdapter.setColumnWidths(columnWidths);
		}
		if (columnWeights != null) {
			Integer[] tempWeights = columnWeights.clone();
			columnWeights = null;
			columnWeights = new Integer[tempWeights.length + 1];
			// Here the weight array holds a pixel size: makeHeader gives TEXT_NUMBERING columns
			// this value as a fixed width, not as a weight.
			columnWeights[0] = context.getResources().getDimensionPixelSize(R.dimen.table_numbering_width);
			if (Build.VERSION.SDK_INT < 21) {
				columnWeights[0] += LowSdkWidth;
			}
			for (int i = 0; i < tempWeights.length; i++) {
				columnWeights[i + 1] = tempWeights[i];
			}
			uiTableBodyAdapter.setColumnWeights(weightSum, columnWeights);
		}

		// columnDataKeys add.
		String[] tempKeys = columnDataKeys.clone();
		columnDataKeys = null;
		columnDataKeys = new String[tempKeys.length + 1];
		// The NUMBERING key makes onClick ignore this header, so the column never sorts.
		columnDataKeys[0] = UITableViewInfo.NUMBERING;
		for (int i = 0; i < tempKeys.length; i++) {
			columnDataKeys[i + 1] = tempKeys[i];
		}
		uiTableBodyAdapter.setColumnDataKeys(columnDataKeys);

		// headerTitles add.
		String[] tempHeaderTitles = headerTitles.clone();
		headerTitles = null;
		headerTitles = new String[tempHeaderTitles.length + 1];
		headerTitles[0] = "No";
		for (int i = 0; i < tempHeaderTitles.length; i++) {
			headerTitles[i + 1] = tempHeaderTitles[i];
		}
	}

	/**
	 * Prepends a selection column of the given type, keyed SELECT_BUTTON. The make...Check methods
	 * call it after addNumberingColumnType, so the selection column lands at index 0 and numbering
	 * at index 1, the layout that onLayout and makeHeader expect.
	 */
	private void addFirstColumnType(UITableViewInfo.COLUMN_TYPE columnType) {
		// columnTypes add.
		UITableViewInfo.COLUMN_TYPE[] tempColumnTypes = columnTypes.clone();
		columnTypes = null;
		columnTypes = new UITableViewInfo.COLUMN_TYPE[tempColumnTypes.length + 1];
		columnTypes[0] = columnType;
		for (int i = 0; i < tempColumnTypes.length; i++) {
			columnTypes[i + 1] = tempColumnTypes[i];
		}
        uiTableBodyAdapter.setColumnTypes(columnTypes);

		UITableViewInfo.COLUNM_GRAVITY[] tempGravities = gravities.clone();
		gravities = null;
		gravities = new UITableViewInfo.COLUNM_GRAVITY[tempGravities.length + 1];
		gravities[0] = UITableViewInfo.COLUNM_GRAVITY.NONE;
		for (int i = 0; i < tempGravities.length; i++) {
			gravities[i + 1] = tempGravities[i];
		}
		uiTableBodyAdapter.setColumnGravitys(gravities);

		// columnWeights && columnWidths add.
		if (columnType.equals(UITableViewInfo.COLUMN_TYPE.INVISIBLE_RADIO)) {
			if (columnWidths != null) {
				Integer[] tempWidths = columnWidths.clone();
				columnWidths = null;
				columnWidths = new Integer[tempWidths.length + 1];
				columnWidths[0] = 0;
				for (int i = 0; i < tempWidths.length; i++) {
					columnWidths[i + 1] = tempWidths[i];
				}
				uiTableBodyAdapter.setColumnWidths(columnWidths);
			}
			if (columnWeights != null) {
				Integer[] tempWeights = columnWeights.clone();
				columnWeights = null;
				columnWeights = new Integer[tempWeights.length + 1];
				columnWeights[0] = 0;
				for (int i = 0; i < tempWeights.length; i++) {
					columnWeights[i + 1] = tempWeights[i];
				}
				uiTableBodyAdapter.setColumnWeights(weightSum, columnWeights);
			}

			// headerTitles add.
			String[] tempHeaderTitles = headerTitles.clone();
			headerTitles = null;
			headerTitles = new String[tempHeaderTitles.length + 1];
			headerTitles[0] = "";
			for (int i = 0; i < tempHeaderTitles.length; i++) {
				headerTitles[i + 1] = tempHeaderTitles[i];
			}
		} else {
			if (columnWidths != null) {
				Integer[] tempWidths = columnWidths.clone();
				columnWidths = null;
				columnWidths = new Integer[tempWidths.length + 1];
				// Other selection types get a fixed pixel size from resources, also in the weight
				// array, where makeHeader applies it as a fixed width at index 0.
				columnWidths[0] = context.getResources().getDimensionPixelSize(R.dimen.table_check_radio_width);
				for (int i = 0; i < tempWidths.length; i++) {
					columnWidths[i + 1] = tempWidths[i];
				}
				uiTableBodyAdapter.setColumnWidths(columnWidths);
			}
			if (columnWeights != null) {
				Integer[] tempWeights = columnWeights.clone();
				columnWeights = null;
				columnWeights = new Integer[tempWeights.length + 1];
				columnWeights[0] = context.getResources().getDimensionPixelSize(R.dimen.table_check_radio_width);
				for (int i = 0; i < tempWeights.length; i++) {
					columnWeights[i + 1] = tempWeights[i];
				}
				uiTableBodyAdapter.setColumnWeights(weightSum, columnWeights);
			}

			// headerTitles add.
			String[] tempHeaderTitles = headerTitles.clone();
			headerTitles = null;
			headerTitles = new String[tempHeaderTitles.length + 1];
			headerTitles[0] = "";
			for (int i = 0; i < tempHeaderTitles.length; i++) {
				headerTitles[i + 1] = tempHeaderTitles[i];
			}
		}

		// columnDataKeys add.
		String[] tempKeys = columnDataKeys.clone();
		columnDataKeys = null;
		columnDataKeys = new String[tempKeys.length + 1];
		// makeTableView looks for the SELECT_BUTTON key and skips numbering when it finds it.
		columnDataKeys[0] = UITableViewInfo.SELECT_BUTTON;
		for (int i = 0; i < tempKeys.length; i++) {
			columnDataKeys[i + 1] = tempKeys[i];
		}

        uiTableBodyAdapter.setColumnDataKeys(columnDataKeys);
	}

	/**
	 * Builds the table from the configured arrays; if a required array is missing it returns
	 * without building anything.
	 */
	public void makeTableView() {
		if (!isCheckTableData()) {
			return;
		}

		// Numbering is added here only when there is no selection column and column 0 is not
		// already numbering. That keeps the make...Check methods, which add numbering themselves,
		// and onLayout rebuilds from adding it twice.
		if (isNumbering) {
			boolean isFind = false;
			for (String key : columnDataKeys) {
				if (key.equals(UITableViewInfo.SELECT_BUTTON)) {
					isFind = true;
					break;
				}
			}
			if (!isFind && columnTypes[0] != UITableViewInfo.COLUMN_TYPE.TEXT_NUMBERING)
				addNumberingColumnType();
		}

		// makeHeader and makeSumRow use views that initView looks up, so initView must run first.
		initView();
		makeHeader();

		if (columnSumKeys != null) {
			vTableSumLay.setVisibility(View.VISIBLE);
			vSumTopLine.setVisibility(View.VISIBLE);
			makeSumRow();
			// When a sum row is shown, the total label's bottom margin is set to one sum row's
			// height.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTotal
					.getLayoutParams();
			params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.table_sum_row_height);
			tvTotal.setLayoutParams(params);
		}
	}

	/**
	 * Builds a single-choice table with a radio column. Numbering is added before the selection
	 * column, so the radio column ends at index 0.
	 */
	public void makeSingleCheckTableView() {
		if (isNumbering) {
			addNumberingColumnType();
		}
		addFirstColumnType(UITableViewInfo.COLUMN_TYPE.RADIO);

		makeTableView();
	}

	/**
	 * Same as makeSingleCheckTableView, with an ARROW selection column.
	 */
	public void makeSingleCheckTableViewArrow() {
		if (isNumbering) {
			addNumberingColumnType();
		}
		addFirstColumnType(UITableViewInfo.COLUMN_TYPE.ARROW);

		makeTableView();
	}
	
	/**
	 * Same build, with a zero-size INVISIBLE_RADIO selection column.
	 */
	public void makeSingleCheckTableViewInvisible(){
		if(isNumbering){
			addNumberingColumnType();
		}
		addFirstColumnType(UITableViewInfo.COLUMN_TYPE.INVISIBLE_RADIO);
		makeTableView();
	}

	/**
	 * Builds a multi-choice table with a check-box column at index 0.
	 */
	public void makeMultiCheckTableView() {
		if (isNumbering) {
			addNumberingColumnType();
		}
		addFirstColumnType(UITableViewInfo.COLUMN_TYPE.CHECK_BOX);

		makeTableView();
	}
	
	/**
	 * Same as makeMultiCheckTableView, with the CHECK_BOX_TWO_TOUCH column type.
	 */
	public void makeMultiCheckTwoTouchTableView(){
		if(isNumbering){
			addNumberingColumnType();
		}
		addFirstColumnType(UITableViewInfo.COLUMN_TYPE.CHECK_BOX_TWO_TOUCH);

		makeTableView();
	}

	/**
	 * Creates one header cell per title, in title order, tagging each with its column index for
	 * onClick and sortTableData.
	 */
	private void makeHeader() {
		View imgArrow;
		LinearLayout layItem;
		int allHeaderWidth = 0;

		int totalHeeaderCount = headerTitles.length;
		if (columnWeights != null)
			vTableHeader.setWeightSum(weightSum);

		for (int i = 0; i < totalHeeaderCount; i++) {
			// A title containing "@drawable" is shown as an image looked up by that name in the
			// app package. Such cells get no click listener, so they don't sort.
			if(headerTitles[i].contains("@drawable")) {
				layItem = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.lay_tableview_header_img_item, null);

				// Fixed-width mode: each cell takes its column's pixel width, and the widths are
				// summed so the list body can be sized to match.
				if (columnWidths != null) {
					layItem.setLayoutParams(new LinearLayout.LayoutParams(
							columnWidths[i], LinearLayout.LayoutParams.MATCH_PARENT));
					allHeaderWidth += columnWidths[i];

					// With all-check enabled on a check-box column 0, the sort arrow view is
					// reused as the select-all check image: it is centered and handed to the
					// adapter through setAllCheckView, and the title is hidden.
					if (i == 0 && isAllCheck && (columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX ||
							columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX_TWO_TOUCH)) {
						imgArrow = layItem.findViewById(R.id.img_header_sort_arrow);
						imgArrow.setBackgroundResource(R.drawable.btn_checkbox2);
						((RelativeLayout.LayoutParams) imgArrow.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
						uiTableBodyAdapter.setAllCheckView(imgArrow);
						layItem.findViewById(R.id.tv_header_title).setVisibility(View.GONE);
					}
				} else {
					if (i == 0 && isAllCheck && (columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX ||
							columnTypes[0] == UITableViewInfo.COLUMN_TYPE.RADIO ||
							columnTypes[0] == UITableViewInfo.COLUMN_TYPE.ARROW ||
							columnTypes[0] == UITableViewInfo.COLUMN_TYPE.INVISIBLE_RADIO ||
							columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX_TWO_TOUCH)) {
						layItem.setLayoutParams(new LinearLayout.LayoutParams(columnWeights[i], LinearLayout.LayoutParams.MATCH_PARENT));
						if (columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX ||
								columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX_TWO_TOUCH){
							imgArrow = layItem.findViewById(R.id.img_header_sort_arrow);
							imgArrow.setBackgroundResource(R.drawable.btn_checkbox2);
							((RelativeLayout.LayoutParams) imgArrow.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
							uiTableBodyAdapter.setAllCheckView(imgArrow);
							layItem.findViewById(R.id.tv_header_title).setVisibility(View.GONE);
						}
					} else {
						// Other columns share the space by weight, starting from zero base width.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
						params.weight = columnWeights[i];
						layItem.setLayoutParams(params);
					}
				}

				ImageView headerImage = (ImageView)layItem.findViewById(R.id.iv_header_title);
				int headerImageId = getResources().getIdentifier(headerTitles[i], "drawable", context.getApplicationInfo().packageName);

				headerImage.setImageResource(headerImageId);
				layItem.setTag(i);
				if ((i + 1) == totalHeeaderCount) {
					layItem.findViewById(R.id.lay_header_line).setVisibility(View.GONE);
				} else {
					layItem.findViewById(R.id.v_header_line_left).setBackgroundColor(context.getResources().getColor(headerColumnLeftLine));
					layItem.findViewById(R.id.v_header_line_right).setBackgroundColor(context.getResources().getColor(headerColumnRightLine));
				}

			} else {
				layItem = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.lay_tableview_header_item, null);
				if (columnWidths != null) {
					layItem.setLayoutParams(new LinearLayout.LayoutParams(
							columnWidths[i], LinearLayout.LayoutParams.MATCH_PARENT));
					allHeaderWidth += columnWidths[i];
					if (i == 0 && isAllCheck && (columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX || columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX_TWO_TOUCH)) {
						imgArrow = layItem.findViewById(R.id.img_header_sort_arrow);
						imgArrow.setBackgroundResource(R.drawable.btn_checkbox2);
						((RelativeLayout.LayoutParams) imgArrow.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
						uiTableBodyAdapter.setAllCheckView(imgArrow);
						layItem.findViewById(R.id.tv_header_title).setVisibility(View.GONE);
					}
				} else {
					// In weight mode, a selection column at index 0 gets its array value as a
					// fixed pixel width, matching what addFirstColumnType stored.
					if (i == 0 && (columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX ||
							columnTypes[0] == UITableViewInfo.COLUMN_TYPE.RADIO ||
							columnTypes[0] == UITableViewInfo.COLUMN_TYPE.ARROW ||
							columnTypes[0] == UITableViewInfo.COLUMN_TYPE.INVISIBLE_RADIO ||
							columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX_TWO_TOUCH)) {
						layItem.setLayoutParams(new LinearLayout.LayoutParams(columnWeights[i], LinearLayout.LayoutParams.MATCH_PARENT));
						if (isAllCheck && (columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX ||
								columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX_TWO_TOUCH)) {
							imgArrow = layItem.findViewById(R.id.img_header_sort_arrow);
							imgArrow.setBackgroundResource(R.drawable.btn_checkbox2);
							((RelativeLayout.LayoutParams) imgArrow.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
							uiTableBodyAdapter.setAllCheckView(imgArrow);
							layItem.findViewById(R.id.tv_header_title).setVisibility(View.GONE);
						}
					}
					else {
						if(columnTypes[i] == UITableViewInfo.COLUMN_TYPE.TEXT_NUMBERING) {
							layItem.setLayoutParams(new LinearLayout.LayoutParams(columnWeights[i], LinearLayout.LayoutParams.MATCH_PARENT));
						}
						else {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
							params.weight = columnWeights[i];
							layItem.setLayoutParams(params);
						}
					}
				}

				((TextView) layItem.findViewById(R.id.tv_header_title)).setText(headerTitles[i]);

				// The arrow starts hidden with DEFAULT in its tag; onClick reads that tag to
				// choose the next sort state.
				layItem.findViewById(R.id.img_header_sort_arrow).setVisibility(View.GONE);
				layItem.findViewById(R.id.img_header_sort_arrow).setTag(DataSortingCompare.TableSortType.DEFAULT);

				layItem.setTag(i);

				layItem.setOnClickListener(this);

				// Made visible again only when it serves as the select-all check image.
				if (i == 0 && isAllCheck && (columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX ||
						columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX_TWO_TOUCH)) {
					layItem.findViewById(R.id.img_header_sort_arrow).setVisibility(View.VISIBLE);
				}
				// The last cell has no divider lines; every other cell gets the two stored line
				// colors.
				if ((i + 1) == totalHeeaderCount) {
					layItem.findViewById(R.id.lay_header_line).setVisibility(
							View.GONE);
				} else {
					layItem.findViewById(R.id.v_header_line_left).setBackgroundColor(context.getResources().getColor(headerColumnLeftLine));
					layItem.findViewById(R.id.v_header_line_right).setBackgroundColor(context.getResources().getColor(headerColumnRightLine));
				}
			}
			vTableHeader.addView(layItem);
		}
		// Colors are resolved here from the stored resource IDs.
		vTableHeader.setBackgroundColor(context.getResources().getColor(headerBackgroundColor));
		vTableHeaderLay.setBackgroundColor(context.getResources().getColor(headerBackgroundColor));
		/**
		 * 여기서 위치한 코드는 하단 리스트 뷰의 width 고정 시키기 위한 코드 입니다.
		 */
		if(columnWidths != null)
			vTableBody.getLayoutParams().width = allHeaderWidth+ context.getResources().getDimensionPixelSize(R.dimen.table_row_padding)*2;
	}

	/**
	 * Builds the sum row cell by cell, following the data keys so the cells line up with the
	 * header. Columns before the first sum column merge into one label cell. Each column from the
	 * first sum column on gets its own cell, and sum columns are tagged with their key so sumTable
	 * can find them.
	 */
	private void makeSumRow() {
		int totalHeeaderCount = columnDataKeys.length;
		int totalSumCount = columnSumKeys.length;
		boolean isFindSum, isFirst;
		isFirst = true;
		int allHeaderWidth = 0;
		int fixedHeaderWidth = 0;
		if (columnWidths != null)
			vTableSum.setWeightSum(weightSum);

		// Example with fixed widths 60, 50, 200, 80 and 100 for keys SELECT_BUTTON, NUMBERING,
		// name, qty and price, with sum keys qty and price: the row gets a 310 px label cell, then
		// an 80 px cell tagged "qty" and a 100 px cell tagged "price".
		for (int i = 0; i < totalHeeaderCount; i++) {
			isFindSum = false;
			String key = columnDataKeys[i];

			for (int j = 0; j < totalSumCount; j++) {
				if (key.equals(columnSumKeys[j])) {
					isFindSum = true;
					// The label cell is added just before the first sum cell, sized from what has
					// been collected so far. If column 0 is itself a sum column, the label cell
					// gets zero size.
					if (isFirst && (vTableSum.getChildCount() == 0)) {
						LinearLayout layItem = (LinearLayout) LayoutInflater
								.from(context).inflate(
										R.layout.lay_tableview_sum_item, null);
						if (columnWidths != null) {
							layItem.setLayoutParams(new LinearLayout.LayoutParams(
									allHeaderWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                        } else {
							// In weight mode the label cell's fixed width is the pixel sizes of
							// the leading numbering and selection columns, and its weight is the
							// other leading columns' weights.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fixedHeaderWidth, LinearLayout.LayoutParams.MATCH_PARENT);
							params.weight = allHeaderWidth;
							layItem.setLayoutParams(params);
						}
						TextView title = (TextView) layItem
								.findViewById(R.id.tv_sum_title);
						Define.setTextFromTag(title);
						title.setGravity(Gravity.LEFT | Gravity.CENTER);
						vTableSum.addView(layItem);
					}
					isFirst = false;
					LinearLayout layItem = (LinearLayout) LayoutInflater.from(
							context).inflate(R.layout.lay_tableview_sum_item,
							null);
					if (columnWidths != null) {
						layItem.setLayoutParams(new LinearLayout.LayoutParams(
								columnWidths[i],
								LinearLayout.LayoutParams.MATCH_PARENT));
					} else {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
						params.weight = columnWeights[i];
						layItem.setLayoutParams(params);
					}

					layItem.setTag(key);
					vTableSum.addView(layItem);
					break;
				}
			}
			// Until a sum cell exists, each non-sum column only adds to the label cell's size.
			if ((vTableSum.getChildCount() == 0) && (!isFindSum)) {
				if (columnWidths != null) {
					allHeaderWidth += columnWidths[i];
				} else if (columnTypes[i] == UITableViewInfo.COLUMN_TYPE.TEXT_NUMBERING
						|| (i == 0 && UITableViewInfo.SELECT_BUTTON.equals(columnDataKeys[0]))) {
					fixedHeaderWidth += columnWeights[i];
				} else {
					allHeaderWidth += columnWeights[i];
				}
			}
			// After the first sum cell, each non-sum column gets an empty, untagged cell to keep
			// the row aligned.
			if (vTableSum.getChildCount() > 0
					&& (!isFindSum)) {
				LinearLayout layItem = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.lay_tableview_sum_item, null);
				if (columnWidths != null) {
					layItem.setLayoutParams(new LinearLayout.LayoutParams(
							columnWidths[i],
							LinearLayout.LayoutParams.MATCH_PARENT));
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
					params.weight = columnWeights[i];
					layItem.setLayoutParams(params);
				}
				vTableSum.addView(layItem);
			}
		}
	}

	/**
	 * isTotalAnimUp stops the same fade from being played twice in a row. Fading out hides the
	 * row at the end of the animation, and fading in shows it again.
	 */
	private void animTotalColumn(boolean isUp) {
		// Does nothing once the caller has hidden the total row.
		if (isVisibleTotal != View.VISIBLE) {
			return;
		}

		if (isUp && !isTotalAnimUp) {
			isTotalAnimUp = true;
			vTableTotalRow.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(
					getContext(), R.anim.alpha_show);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
			vTableTotalRow.startAnimation(anim);
		} else if (!isUp
				&& isTotalAnimUp) {
			isTotalAnimUp = false;
			Animation anim = AnimationUtils.loadAnimation(
					getContext(), R.anim.alpha_hide);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					vTableTotalRow.setVisibility(View.INVISIBLE);
				}
			});
			vTableTotalRow.startAnimation(anim);
		}
	}

	/**
	 * Sorts by key from code and marks that column's header with the matching arrow; findKey has
	 * to be a data key that has a header cell.
	 */
	public void sortTableData(String findKey,
			DataSortingCompare.TableSortType sortType) {
		View sortedHeader = null;
		int childHeaderCount = vTableHeader.getChildCount();
		for (int i = 0; i < childHeaderCount; i++) {
			// Header cells were added in column order, so the cell at index i belongs to
			// columnDataKeys[i].
			if (findKey.equals(columnDataKeys[i])) {
				sortedHeader = vTableHeader.getChildAt(i);
				break;
			}
		}

		if (sortedHeader != null) {
			// The cell's tag holds the column index that makeHeader set.
			int headerTag = Integer.parseInt(Define.nullCheck(sortedHeader.getTag()));
			vSelectHeader = sortedHeader;
			ImageView imgArrow = (ImageView) vSelectHeader.findViewById(R.id.img_header_sort_arrow);
			// A DEFAULT sortType only records the header as selected; the arrow and the rows stay
			// unchanged.
			if (sortType == DataSortingCompare.TableSortType.DESC) {
				imgArrow.setTag(DataSortingCompare.TableSortType.DESC);
				imgArrow.setVisibility(View.VISIBLE);
				imgArrow.setBackgroundResource(R.drawable.grid_ttl_arrow_down);
				sortBodyDatas(columnDataKeys[headerTag],
						DataSortingCompare.TableSortType.DESC);
			} else if (sortType == DataSortingCompare.TableSortType.ASC) {
				imgArrow.setTag(DataSortingCompare.TableSortType.ASC);
				imgArrow.setVisibility(View.VISIBLE);
				imgArrow.setBackgroundResource(R.drawable.grid_ttl_arrow_up);
				sortBodyDatas(columnDataKeys[headerTag],
						DataSortingCompare.TableSortType.ASC);
			}


		} else {
			PrintLog.print("Sort", "\uc815\ub82c \uc2e4\ud328");
		}
	}
	
	private void sortBodyDatas(String compareKey,
			DataSortingCompare.TableSortType sortType) {
		// DEFAULT restores the original data order.
		if (sortType != DataSortingCompare.TableSortType.DEFAULT) {
			// Only the working list is sorted, and Collections.sort is stable, so rows with equal
			// keys keep their relative order. tableDefaultDatas stays untouched, which is what
			// lets DEFAULT restore the arrival order.
			Collections.sort(tableHandlingDatas, new DataSortingCompare(
					compareKey, sortType));
			uiTableBodyAdapter.setTableSortData(tableHandlingDatas);
		}else{
			tableHandlingDatas.clear();
			tableHandlingDatas.addAll(tableDefaultDatas);
			uiTableBodyAdapter.setTableSortData(tableHandlingDatas);
		}

	}

	/**
	 * Handles header cell clicks; the tag that makeHeader set gives the column index.
	 */
	@Override
	public void onClick(View v) {
		int tagId = Integer.parseInt(Define.nullCheck(v.getTag()));

		// The numbering header never sorts.
		if (columnDataKeys != null && columnDataKeys.length > 0 &&
				columnDataKeys[tagId].equals(UITableViewInfo.NUMBERING)) {
			return;
		}

		// First column check box header toggles all rows.
		if (tagId == 0 && (columnTypes[tagId] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX ||
				columnTypes[0] == UITableViewInfo.COLUMN_TYPE.CHECK_BOX_TWO_TOUCH)) {
			// Without all-check, a click on the check-box header does nothing. With it, the check
			// image's selected state flips and the new state goes to the adapter's setAllCheck.
			if(isAllCheck){
				ImageView imgCheck = (ImageView) v
						.findViewById(R.id.img_header_sort_arrow);
				if (imgCheck.isSelected()) {
					imgCheck.setSelected(false);
				} else {
					imgCheck.setSelected(true);
				}
				uiTableBodyAdapter.setAllCheck(imgCheck.isSelected());
			}
			return;
		}
		
		// Radio, arrow and invisible-radio selection headers are not sortable.
		if(tagId == 0 && columnTypes[tagId] == UITableViewInfo.COLUMN_TYPE.RADIO){
			return;
		}
		
		if(tagId == 0 && columnTypes[tagId] == UITableViewInfo.COLUMN_TYPE.ARROW){
			return;
		}
		
		if(tagId == 0 && columnTypes[tagId] == UITableViewInfo.COLUMN_TYPE.INVISIBLE_RADIO){
			return;
		}

		// setTableHeaderAlign(false) turns off sorting for every column.
		if (!isAlign) {
			return;
		}

		// Same header clicked again: cycle ASC -> DESC -> DEFAULT.
		if (vSelectHeader != null && vSelectHeader.equals(v)) {
			ImageView imgArrow;
			imgArrow = (ImageView) vSelectHeader
					.findViewById(R.id.img_header_sort_arrow);

			// The current state lives in the arrow's tag. After DESC, the DEFAULT step copies the
			// arrival-order list back into the working list, rather than sorting again.
			DataSortingCompare.TableSortType sortType = (DataSortingCompare.TableSortType) imgArrow.getTag();
			if (sortType == DataSortingCompare.TableSortType.DEFAULT) {
				imgArrow.setTag(DataSortingCompare.TableSortType.ASC);
				imgArrow.setVisibility(View.VISIBLE);
				imgArrow.setBackgroundResource(R.drawable.grid_ttl_arrow_up);
				sortBodyDatas(columnDataKeys[tagId],
						DataSortingCompare.TableSortType.ASC);
			} else if (sortType == DataSortingCompare.TableSortType.DESC) {
				imgArrow.setTag(DataSortingCompare.TableSortType.DEFAULT);
				imgArrow.setVisibility(View.GONE);
				sortBodyDatas(columnDataKeys[tagId],
						DataSortingCompare.TableSortType.DEFAULT);
			} else if (sortType == DataSortingCompare.TableSortType.ASC) {
				imgArrow.setTag(DataSortingCompare.TableSortType.DESC);
				imgArrow.setVisibility(View.VISIBLE);
				imgArrow.setBackgroundResource(R.drawable.grid_ttl_arrow_down);
				sortBodyDatas(columnDataKeys[tagId],
						DataSortingCompare.TableSortType.DESC);
			}

		} else {
			// On a different header, the old header's arrow is cleared and the new column starts
			// ascending.
			if (vSelectHeader != null) {
				ImageView imgArrow = (ImageView) vSelectHeader.findViewById(R.id.img_header_sort_arrow);
				imgArrow.setVisibility(View.GONE);
				imgArrow.setTag(DataSortingCompare.TableSortType.DEFAULT);
				vSelectHeader = null;
			}
			ImageView imgArrow = (ImageView) v.findViewById(R.id.img_header_sort_arrow);
			imgArrow.setTag(DataSortingCompare.TableSortType.ASC);
			imgArrow.setVisibility(View.VISIBLE);
			imgArrow.setBackgroundResource(R.drawable.grid_ttl_arrow_up);
			vSelectHeader = v;
			sortBodyDatas(columnDataKeys[tagId],
					DataSortingCompare.TableSortType.ASC);
		}
	}

	/**
	 * Delegates to the adapter, which holds the check state.
	 */
	public void removeCheck(){
		getUiTableBodyAdapter().removeCheck();
	}

	/**
	 * Stored by the constructor before initData, which needs it to create the adapter.
	 */
	private Context context;

	/**
	 * Caller's listener for touches on the list body.
	 */
	OnTouchListener touchListener;

	/**
	 * Overrides the View method to store the listener instead of attaching it to this view. The
	 * caller therefore receives the list body's touches, relayed from onTouch, not touches on the
	 * table itself.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener touchListener){
		this.touchListener = touchListener;
	}

	public void setOnDetectBottomListener(
			UITableBodyAdapter.OnDetectBottomListener detectBottomListener) {
		uiTableBodyAdapter.setOnDetectBottomListener(detectBottomListener);
	}

	/**
	 * Hides the keyboard on every touch of the list body. The method returns false and ignores the
	 * caller's result, so the list still handles its own scrolling.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		DisplayUtil.hideKeyboard(view, context);
		// Swipe tracking for the total row runs only while numbering is enabled.
		if (isNumbering) {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_CANCEL:
					break;
				case MotionEvent.ACTION_MOVE: {
					dragFlag = true;
					// Only the first move after a release records the start, so start and end span
					// the whole drag.
					if (firstDragFlag) {
						startYPosition = motionEvent.getY();
						firstDragFlag = false;
					}
				}
				break;
				case MotionEvent.ACTION_UP: {
					endYPosition = motionEvent.getY();
					firstDragFlag = true;
					if (dragFlag) {
						// Vertical travel of more than 1 px counts. A start of 400 and a release
						// at 250 is an upward drag that fades the total row out; the reverse fades
						// it in.
						if ((startYPosition > endYPosition) && (startYPosition - endYPosition > 1)) {
							// move up (table hidden)
							if (isVisibleTotal == View.VISIBLE) {
								animTotalColumn(false);
							}
						} else if ((startYPosition < endYPosition) && (endYPosition - startYPosition > 1)) {
							// move down (table show)
							if (isVisibleTotal == View.VISIBLE) {
								animTotalColumn(true);
							}
						}
					}
					// Resets the drag state so the next gesture starts fresh.
					dragFlag = false;
					startYPosition = 0;
					endYPosition = 0;
				}
				break;
				default:
					break;
			}
		}

		// The caller sees every event after this view's own handling.
		if(touchListener != null){
			touchListener.onTouch(view, motionEvent);
		}
		return false;
	}

	/**
	 * Relays the adapter's row selection with this table as parent; the other relay methods below
	 * follow the same pattern.
	 */
	@Override
	public void onTableAdapterRowSelect(int position,
			ArrayList<HashMap<String, String>> currentTable) {
		if (tableRowSelectListener != null) {
			tableRowSelectListener
					.onTableRowSelect(this, position, currentTable);
		}
	}

	@Override
	public void onTableAdapterEditAction(int actionButtonTag,
			ArrayList<HashMap<String, String>> currentTable) {
		if (tableEditActionListener != null) {
			tableEditActionListener.onTableEditActionEvent(this,
					actionButtonTag, currentTable);
		}
	}

	@Override
	public void OnTableAdapterButtonClickEvent(int position, Button button,
			HashMap<String, String> currentTable) {
		if(tableButtonClickEventListener != null){
			tableButtonClickEventListener.onTableButtonClickEven(this, position, button, currentTable);
		}
	}
	
	@Override
	public void OnTableAdapterImageClickEvent(int position, ImageView image,HashMap<String, String> currentTable){
		if(tableImageClickEventListener != null)
			tableImageClickEventListener.onTableImageClickEven(this,position, image,currentTable);
	}
	@Override
	public void OnTableAdapterAllCheckEvent(ArrayList<HashMap<String, String>> currentTable){
		if(tableRowAllCheckSelectListener != null)
			tableRowAllCheckSelectListener.onTableRowAllCheckSelect(this, currentTable);
	}

	/**
	 * Checks the first row of the working list, which after sorting is the first row shown; with
	 * no rows it does nothing.
	 */
	public void setSelectionItem() {
		if(tableHandlingDatas != null && tableHandlingDatas.size() > 0) {
			ArrayList<HashMap<String, String>> tableMake = new ArrayList<>();
			HashMap<String, String> temp = tableHandlingDatas.get(0);
			tableMake.add(temp);
			setCheckTableData(tableMake);
		}
	}

	/**
	 * Callback interfaces for table users; each passes the table itself as parent.
	 */
	public interface OnTableRowSelectListener {
		void onTableRowSelect(UITableView parent, int index,
				ArrayList<HashMap<String, String>> currentTable);
	}

	public interface OnTableEditActionListener {
		void onTableEditActionEvent(UITableView parent, int actionButtonTag,
				ArrayList<HashMap<String, String>> currentTable);
	}
	
	public interface OnTableButtonClickEventListener{
		void onTableButtonClickEven(UITableView parent, int actionButtonTag, Button action, HashMap<String,String> currentRow);
	}
	
	public interface OnTableImageClickEventListener{
		void onTableImageClickEven(UITableView parent, int actionButtonTag, ImageView action, HashMap<String,String> currentRow);
	}
	
	public interface OnTableRowAllCheckSelectListener {
		void onTableRowAllCheckSelect(UITableView parent,ArrayList<HashMap<String,String>> currentTable);
	}

	/**
	 * The horizontal scroll is reset to the left edge whatever x is. x and y go to the list body's
	 * own scrollTo, which offsets its content rather than changing the selected position.
	 */
	public void setTableScrollTo(int x, int y) {
		if(scTableScroll != null) {
			scTableScroll.scrollTo(0, 0);
		}
		if(vTableBody != null) {
			vTableBody.scrollTo(x, y);
		}
	}

	/**
	 * Defaults to true, so header clicks sort until setTableHeaderAlign(false) is called.
	 */
	private boolean isAlign= true;
	public void setTableHeaderAlign(boolean isAlign)
	{
		this.isAlign = isAlign;
	}
}
