/*
 * Shows rows of string maps as a table inside an Android list, one cell per configured column, and
 * tracks which rows the user has selected or ticked. The column arrays (types, data keys,
 * gravities, and either pixel widths or weights) must be set before the first row is drawn,
 * because onCreateViewHolder builds every cell from them. getView takes a row view from the
 * GListHolder cache, or builds one, and fills each cell by finding the child whose tag equals that
 * column's data key. onTouch reads the row position from the row's tag and updates two shared
 * position lists, selectInfos (highlighted rows) and checkedInfos (ticked boxes in the two-touch
 * mode). It then repaints through notifyDataSetChanged and reports to the registered listeners.
 * The type of the first column decides the selection mode for the whole table: multi-check, radio,
 * arrow, hidden radio, numbering or two-touch.
 */
package malaysia.skn.sk.sknproject.ui.TableViewUI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.lib.Util.Utils;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogKeypad;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.KeypadLayout;
import malaysia.skn.sk.sknproject.ui.Holder.GListHolder;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUMN_TYPE;

/**
 * The adapter is its own touch listener, so row views and the checkboxes inside them share one
 * handler, onTouch, which tells them apart by the kind of view and by its tag.
 */
public class UITableBodyAdapter extends BaseAdapter implements View.OnTouchListener {

    private Context context;
    /**
     * Each map is one row, keyed by column data key. Positions stored in selectInfos and
     * checkedInfos are indexes into this list, so they become stale whenever the list is replaced
     * or reordered without clearing them.
     */
    private ArrayList<HashMap<String, String>> tableDatas;
    /**
     * One entry per column. Element 0 also sets the selection mode that getView, onTouch and the
     * check helpers switch on, so this array must not be empty.
     */
    private COLUMN_TYPE[] columnTypes;
    /**
     * Pixel widths per column. When not null they take precedence over columnWeights in
     * onCreateViewHolder.
     */
    private Integer[] columnWidths;
    /**
     * Layout weights per column, used only while columnWidths is null. For several selection-type
     * columns at index 0 the value is used as a fixed pixel width instead.
     */
    private Integer[] columnWeights;
    /**
     * Each key is both the lookup key into a row map and the tag given to that column's cell view.
     * The one-slot array created in initData holds only null, so setColumnDataKeys must be called
     * before any row is bound.
     */
    private String[] columnDataKeys;
    private UITableViewInfo.COLUNM_GRAVITY[] gravities;
    /**
     * Enabled state applied to every EditText and Button cell on each bind, so changing it needs a
     * redraw, which setTableEnable triggers.
     */
    private boolean isTableEnable;
    private int normalColor;
    /**
     * Drawable shown by an image cell whose value is empty.
     */
    private int clearImage;
    private int selectColor;
    /**
     * Loaded from the same colour resource as selectColor. It is used only to highlight the tapped
     * row in the two-touch mode.
     */
    private int twoTouchselectColor;
    private int columnWeightSum;
    /**
     * Positions of highlighted rows, in the order they were added, which is also the order
     * getTableSelectDatas returns. The radio, arrow and hidden-radio paths swap the entry at index
     * 0, so a tap there leaves one selected row.
     */
    private ArrayList<Integer> selectInfos;
    /**
     * Positions whose checkbox is ticked in the two-touch mode. Kept apart from selectInfos so a
     * row can be highlighted without being ticked, and the other way round.
     */
    private ArrayList<Integer> checkedInfos;
    /**
     * When true, a check-box tap selects or clears every row that shares the tapped row's "ordNo"
     * value, instead of just the tapped row.
     */
    private boolean orderAllCheck = false;
    /**
     * Turns on the checkbox hit area between clickStart and clickEnd, changes when the row-select
     * listener fires, and underlines the "cntrNo" column.
     */
    private boolean isOnlyCheckBox = false;
    /**
     * Horizontal touch range, in pixels, of the checkbox column. It is set only by setColumnWidths
     * while isOnlyCheckBox is already true, and stays 0 otherwise.
     */
    private int clickStart = 0;
    private int clickEnd = 0;

    /**
     * Cache of built row views keyed by position. getView reuses it instead of convertView, and
     * onTouch uses it to restyle other rows directly.
     */
    protected GListHolder holder;
    /**
     * Optional header control whose selected state is kept equal to whether every row is selected
     * (or, in two-touch mode, ticked).
     */
    private View mAllCheckView;

    /**
     * Same setup as the two-argument constructor, called with -1.
     */
    public UITableBodyAdapter(Context context) {
        this.context = context;
        initData(context, -1);
    }

    public UITableBodyAdapter(Context context, int isPowerUser) {
        this.context = context;
        initData(context, isPowerUser);
    }

    public void setOnTableAdapterRowSelect(OnTableAdapterRowSelectListener on) {
        tableAdapterRowSelectListener = on;
    }

    public void setOnTableEditActionListener(OnTableAdapterEditActionListener on) {
        tableAdapterEditActionListener = on;
    }

    public void setOnTableAllCheckEventListener(OnTableAdapterAllCheckEventListener on) {
        tableAdapterAllCheckEventListener = on;
    }

    public void setOnTableButtonClickEventListener(OnTableAdapterButtonClickEventListener on) {
        tableAdapterButtonClickEventListener = on;
    }

    public void setOnTableImageClickEventListener(OnTableAdapterImageClickEventListener on) {
        tableAdapterImageClickEventListener = on;
    }


    public void setOnDetectBottomListener(OnDetectBottomListener on) {
        onDetectBottomListener = on;
    }

    /**
     * Creates empty row and selection lists and loads the colours. Column configuration is not set
     * here and must come from the setters before the adapter is attached.
     */
    private void initData(Context context, int isPowerUser) {
        this.context = context;

        holder = new GListHolder();
        tableDatas = new ArrayList<HashMap<String, String>>();
        selectInfos = new ArrayList<Integer>();
        checkedInfos = new ArrayList<Integer>();
        // Placeholder only: one null key, replaced by setColumnDataKeys.
        columnDataKeys = new String[1];

        isTableEnable = true;
        normalColor = context.getResources().getColor(R.color.tableview_column_bg_n);
        selectColor = context.getResources().getColor(R.color.tableview_column_bg_ss);
        // Both highlight colours use the same resource, so the two-touch mode looks the same as
        // the other modes unless this line changes.
        twoTouchselectColor = context.getResources().getColor(R.color.tableview_column_bg_ss);
        clearImage = R.drawable.img_clear;
    }

    public void setAllCheckView(View v) {
        mAllCheckView = v;
    }

    @Override
    public int getCount() {
        // Row count is the size of tableDatas, and getView indexes it by position.
        return tableDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one row. It gets the cached or new row view, writes each column's text, image or tag,
     * then applies the selection colour and checkbox state for the current mode. Finally it fires
     * the bottom listener if this is the last row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        // convertView is ignored: each position keeps its own view for as long as the data set
        // lasts, so the cache grows to the number of rows shown and stale content is overwritten
        // on every bind.
        if (holder.hasItemView(position)) {
            view = holder.getItemView(position);
        } else {
            view = onCreateViewHolder();
            holder.addListItem(position, view);
        }

        LinearLayout lay_table_row = (LinearLayout) view;

        // Weight sum is set again on each bind, but only when weights are in use.
        if (columnWeights != null) {
            lay_table_row.setWeightSum(columnWeightSum);
        }
        // Loops over the data keys, while onCreateViewHolder loops over columnTypes, so the key,
        // type and gravity arrays are expected to have the same length.
        int length = columnDataKeys.length;

        for (int i = 0; i < length; i++) {
            StringBuffer alignInfo = new StringBuffer();
            String columnKey = columnDataKeys[i];

            String colorTag = "";

            // A row can carry an extra entry, named by the column key plus COLOR_KEY, that the
            // image-with-text column uses to choose its icon and the key of the text it shows.
            if (tableDatas.get(position).containsKey(columnKey + UITableViewInfo.COLOR_KEY)) {
                colorTag = tableDatas.get(position).get(columnKey + UITableViewInfo.COLOR_KEY);
            }
            String link = "";
            // Values containing the LINK_CHAR marker are kept whole here and later split into
            // display text and a colour name.
            if (Define.nullCheck(tableDatas.get(position).get(columnKey)).contains(UITableViewInfo.ColumnColor.LINK_CHAR.color)) {
                link = Define.nullCheck(tableDatas.get(position).get(columnKey));
            }

            // With more than 15 columns, the value under the sixteenth key acts as a flag: "Y"
            // paints the row with the button colour, anything else with the normal colour. The
            // value must be present in every row, since equals is called on it.
            if (length > 15) {
                String cancel_cd = tableDatas.get(position).get(columnDataKeys[15]);
                if (cancel_cd.equals("Y")) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.button_type_bl_n));
                } else {
                    view.setBackgroundColor(normalColor);
                }
            }

            // The cell is found by the tag that onCreateViewHolder gave it. For checkbox, radio
            // and arrow columns that tag sits on the wrapping RelativeLayout, so those cells reach
            // the RelativeLayout branch below.
            View colviewObj = lay_table_row.findViewWithTag(columnDataKeys[i]);
            // keys joined with $, &, # or ^ combine two data fields in one column
            if (columnKey.indexOf("$") > -1) {
                // Example: key "a$b" with a="X" and b="Y" builds "X  (Y)", with two spaces,
                // because a single space is appended before the " (" part.
                String[] columnkeys = columnKey.split("\\$");
                alignInfo.append(tableDatas.get(position).get(columnkeys[0]));
                alignInfo.append(" ");
                alignInfo.append(" (");
                alignInfo.append(tableDatas.get(position).get(columnkeys[1]));
                alignInfo.append(")");
            } else if (columnKey.indexOf("&") > -1) {
                // Example: key "a&b" with a="X" and b="Y" builds "[X] Y".
                String[] columnkeys = columnKey.split("&");
                alignInfo.append("[");
                alignInfo.append(tableDatas.get(position).get(columnkeys[0]));
                alignInfo.append("]");
                alignInfo.append(" ");
                alignInfo.append(tableDatas.get(position).get(columnkeys[1]));
            } else if (columnKey.indexOf("#") > -1) {
                // Example: key "a#b" builds the first value, a line break, then the second value;
                // the cell branches below make such cells multi-line.
                String[] columnkeys = columnKey.split("#");
                alignInfo.append(tableDatas.get(position).get(columnkeys[0]));
                alignInfo.append("\n");
                alignInfo.append(tableDatas.get(position).get(columnkeys[1]));
            } else if (columnKey.indexOf("^") > -1) {
            } else {
                // A plain key copies the value. A missing key appends the four characters "null",
                // because StringBuffer writes a null String that way.
                alignInfo.append(tableDatas.get(position).get(columnKey));
            }
            String columnKey2;
            // EditText and Button are both subclasses of TextView, so they must be tested before
            // the TextView branch or they would be handled as plain text.
            if (colviewObj instanceof EditText) {
                if (columnKey.indexOf("#") > -1) {
                    ((EditText) colviewObj).setSingleLine(false);
                    ((EditText) colviewObj).setMinLines(3);
                    ((EditText) colviewObj).setText(getTextTypeToFormat(columnTypes[i],
                            alignInfo.toString()));
                } else if (columnKey.indexOf("^") > -1) {
                    // For a "^" key alignInfo is still empty here. Only the first field is
                    // formatted by column type and the second is appended raw: a TEXT_PERCENT
                    // column with values "12" and "kg" shows "12% kg".
                    String[] columnkeys = columnKey.split("\\^");
                    columnKey2 = alignInfo.append(getTextTypeToFormat(columnTypes[i],
                            tableDatas.get(position).get(columnkeys[0])))
                            .append(" ").append(tableDatas.get(position).get(columnkeys[1]))
                            .toString();
                    ((EditText) colviewObj).setText(columnKey2);
                } else {
                    ((EditText) colviewObj).setText(getTextTypeToFormat(columnTypes[i],
                            alignInfo.toString()));
                }
                // Enabled state is reapplied on every bind so setTableEnable reaches views that
                // are already cached.
                colviewObj.setEnabled(isTableEnable);
            } else if (colviewObj instanceof Button) {
                if (columnKey.indexOf("^") > -1) {
                    String[] columnkeys = columnKey.split("\\^");
                    columnKey2 = alignInfo.append(getTextTypeToFormat(columnTypes[i],
                            tableDatas.get(position).get(columnkeys[0])))
                            .append(" ").append(tableDatas.get(position).get(columnkeys[1]))
                            .toString();
                    ((Button) colviewObj).setText(columnKey2);
                } else {
                    ((Button) colviewObj).setText(getTextTypeToFormat(columnTypes[i],
                            alignInfo.toString()));
                }
                // Buttons follow the same enable flag as edit cells.
                colviewObj.setEnabled(isTableEnable);
            } else if (colviewObj instanceof TextView) {
                // Two-value "#" cells may wrap to three lines, and their stored layout params get
                // a wrap-content height.
                if (columnKey.indexOf("#") > -1) {
                    ((TextView) colviewObj).setSingleLine(false);
                    ((TextView) colviewObj).setMaxLines(3);
                    LayoutParams p = ((TextView) colviewObj).getLayoutParams();
                    ((TextView) colviewObj).getLayoutParams();
                    p.height = LayoutParams.WRAP_CONTENT;
                    ((TextView) colviewObj).setText(getTextTypeToFormat(columnTypes[i],
                            alignInfo.toString()));
                } else if (columnKey.indexOf("^") > -1) {
                    String[] columnkeys = columnKey.split("\\^");
                    columnKey2 = alignInfo.append(getTextTypeToFormat(columnTypes[i],
                            tableDatas.get(position).get(columnkeys[0])))
                            .append(" ").append(tableDatas.get(position).get(columnkeys[1]))
                            .toString();
                    ((TextView) colviewObj).setText(columnKey2);
                } else if (link.contains(UITableViewInfo.ColumnColor.LINK_CHAR.color)) {
                    // The split treats the LINK_CHAR marker as a regular expression. The text
                    // before the marker is shown, and the part after it is passed on as a colour
                    // name, so a second part must exist.
                    String[] splited = link.split(UITableViewInfo.ColumnColor.LINK_CHAR.color);
                    TextView textview = ((TextView) colviewObj);
                    textview.setText(splited[0]);
                    // This calls the public overload that takes a colour name, not the row-wide
                    // private overload that takes a colour resource.
                    textColorChange(textview, splited[1]);
                } else if (columnKey.equals(UITableViewInfo.NUMBERING)) {
                    ((TextView) colviewObj).setText(String.valueOf(position + 1));
                } else {
                    // The branch just above shows the 1-based row number for the NUMBERING key.
                    // Here, any exception while formatting is swallowed, leaving whatever text the
                    // cached view held from its previous bind.
                    try {
                        ((TextView) colviewObj).setText(getTextTypeToFormat(columnTypes[i],
                                alignInfo.toString()));
                        // With checkbox-only mode on, the "cntrNo" column is underlined. The paint
                        // flag is added and never removed, so it stays on that cached view.
                        if(isOnlyCheckBox && "cntrNo".equals(columnKey)){
                            ((TextView) colviewObj).setPaintFlags(((TextView) colviewObj).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    } catch (Exception ex) {
                    }
                }
            } else if (colviewObj instanceof ImageView) {
                // The cell value must be a drawable resource id written in decimal, because
                // parseInt throws on anything else. An empty value shows clearImage.
                if (Define.nullCheck(alignInfo.toString()).length() > 0) {
                    ((ImageView) colviewObj).setImageResource(Integer.parseInt(alignInfo.toString()));
                } else {
                    ((ImageView) colviewObj).setImageResource(clearImage);
                }
            } else if (colviewObj instanceof RelativeLayout) {
                // Image-with-text cells: colorTag has the form "textKey, marker, colour". When it
                // mentions this column's key, the icon takes that colour and the text comes from
                // the row value under textKey.
                if (((RelativeLayout) colviewObj).getChildAt(0) instanceof ImageView) {
                    if (colorTag.indexOf(columnKey) > -1) {
                        ImageView ImgBtn = (ImageView) colviewObj
                                .findViewById(R.id.iv_table_column_img);
                        String[] splited = colorTag.split(UITableViewInfo.ColumnColor.LINK_CHAR.color);
                        imgbtnBackgroundChange(ImgBtn, splited[1]);

                        TextView text = (TextView) colviewObj
                                .findViewById(R.id.tv_table_column_tx);
                        String textinfo = tableDatas.get(position).get(splited[0]);
                        text.setText(textinfo);
                    } else {
                        // Without a matching colour entry, only the text is set; an empty colorTag
                        // splits to a single empty key.
                        TextView text = (TextView) colviewObj
                                .findViewById(R.id.tv_table_column_tx);
                        String[] splited = colorTag.split(UITableViewInfo.ColumnColor.LINK_CHAR.color);
                        String textinfo = tableDatas.get(position).get(splited[0]);
                        text.setText(textinfo);
                    }
                } else if (((RelativeLayout) colviewObj).getChildAt(0) instanceof CheckBox
                        && columnTypes[0] == COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
                    // In two-touch mode the checkbox carries its row position as an Integer tag.
                    // onTouch uses this to handle a checkbox tap apart from a row tap.
                    colviewObj.findViewById(R.id.btn_tableview_column_select)
                            .setOnTouchListener(this);
                    colviewObj.findViewById(R.id.btn_tableview_column_select)
                            .setTag(position);
                } else {
                    // In the other modes the select control's tag is the row view itself. onTouch
                    // then swaps a touched CheckBox for its row before reading the position.
                    colviewObj.findViewById(R.id.btn_tableview_column_select)
                            .setOnTouchListener(this);
                    colviewObj.findViewById(R.id.btn_tableview_column_select)
                            .setTag(view);
                }
            }
        }

        // The row tag must stay the integer position. onTouch parses it, and the cell click
        // listeners read it by walking three parents up from the touched control.
        view.setTag(position);

        // Selection modes: the whole row takes touches, and the checkbox and colour mirror whether
        // the position is in selectInfos.
        if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX || columnTypes[0] == COLUMN_TYPE.RADIO || columnTypes[0] == COLUMN_TYPE.ARROW || columnTypes[0] == COLUMN_TYPE.INVISIBLE_RADIO) {
            view.setOnTouchListener(this);
            if (selectInfos.size() > 0 && selectInfos.contains(position)) {
                // The select column's data key must equal SELECT_BUTTON, or this lookup returns
                // null and the chained call fails.
                View chkView = view.findViewWithTag(UITableViewInfo.SELECT_BUTTON)
                        .findViewById(R.id.btn_tableview_column_select);
                ((CheckBox) chkView).setChecked(true);
                // A selected row is painted with the selection colour. An unselected row goes back
                // to the normal colour, unless more than 15 columns set the row colour above.
                view.setBackgroundColor(selectColor);
            } else {
                View chkView = view.findViewWithTag(UITableViewInfo.SELECT_BUTTON)
                        .findViewById(R.id.btn_tableview_column_select);
                ((CheckBox) chkView).setChecked(false);
                if (length <= 15) {
                    view.setBackgroundColor(normalColor);
                }
            }
        } else if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
            // Two-touch mode keeps two states: the row background follows selectInfos, and the
            // checkbox follows checkedInfos. Each view gets its own touch registration.
            view.setOnTouchListener(this);
            View checkView = view.findViewWithTag(UITableViewInfo.SELECT_BUTTON);
            View chkView = checkView.findViewById(R.id.btn_tableview_column_select);
            ((CheckBox) chkView).setOnTouchListener(this);
            ((CheckBox) chkView).setTag(position);

            if (selectInfos.size() > 0 && selectInfos.contains(position)) {
                view.setBackgroundColor(twoTouchselectColor);
            } else {
                view.setBackgroundColor(normalColor);
            }

            if (checkedInfos.size() > 0 && checkedInfos.contains(position)) {
                ((CheckBox) chkView).setChecked(true);
            } else {
                ((CheckBox) chkView).setChecked(false);
            }
        } else {
            // Modes without selection still route touches through onTouch so the external
            // touchListener and row-select reporting work.
            view.setOnTouchListener(this);
            view.setBackgroundColor(normalColor);
        }

        // Fires every time the last position is bound, including rebinds after
        // notifyDataSetChanged, so it can run many times for the same bottom.
        if (onDetectBottomListener != null && position + 1 == this.getCount()) {
            onDetectBottomListener.onDetectBottom();
        }

        return view;
    }

    /**
     * Optional outside listener that receives each touch that gets through onTouch without an
     * early return.
     */
    OnTouchListener touchListener;

    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Resets the text colour of every text cell in a row to one colour resource. Keys containing
     * the link marker are skipped so link colours survive. EditText cells are left alone, but
     * Button cells are recoloured, since Button is a TextView. It iterates columnTypes.length
     * while indexing columnDataKeys.
     */
    private void textColorChange(View textview, int colorcode) {

        int length = columnTypes.length;

        for (int i = 0; i < length; i++) {
            String columnKey = columnDataKeys[i];
            if (columnKey.indexOf(UITableViewInfo.ColumnColor.LINK_CHAR.color) > -1) {
                continue;
            }
            View colview = textview.findViewWithTag(columnKey);
            if (colview instanceof EditText) {
            } else if (colview instanceof TextView) {
                ((TextView) colview).setTextColor(context.getResources().getColor(
                        colorcode));
            }
        }

    }

    /**
     * Maps a colour name to a status icon drawable. Unknown names fall back to the red icon, the
     * same as RED.
     */
    private void imgbtnBackgroundChange(ImageView imgbtn,
                                        String colorPosition) {

        if (colorPosition.equals(UITableViewInfo.ColumnColor.PURPLE.color)) {
            imgbtn.setImageResource(R.drawable.grid_status_purple);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.GRAY.color)) {
            imgbtn.setImageResource(R.drawable.grid_status_grey);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.GREEN.color)) {
            imgbtn.setImageResource(R.drawable.grid_status_green);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.RED.color)) {
            imgbtn.setImageResource(R.drawable.grid_status_red);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.ORANGE.color)) {
            imgbtn.setImageResource(R.drawable.grid_status_orange);
        } else {
            imgbtn.setImageResource(R.drawable.grid_status_red);
        }
    }

    /**
     * Maps a colour name to a text colour resource; ORANGE uses the yellow resource. Only the
     * fallback also sets a background (red text on the white drawable), and later mapped colours
     * do not clear that background on a cached view.
     */
    public void textColorChange(TextView textview, String colorPosition) {

        if (colorPosition.equals(UITableViewInfo.ColumnColor.BLUE.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_blue));
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.CYAN.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_cyan));
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.GRAY.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_gray));
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.GREEN.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_green));
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.INDIGO.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_indigo));
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.PINK.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_pink));
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.RED.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_red));
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.RED2.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_red2));
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.ORANGE.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_yellow));
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.BLACK.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_black));
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.CANCEL.color)) {
            textview.setTextColor(context.getResources().getColor(
                    R.color.tableview_column_text_bg_cancel));
        } else {
            textview.setTextColor(Color.RED);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_white);
        }

    }

    /**
     * Mapped names give white text on a coloured background drawable, and unknown names give black
     * text on white. ORANGE again uses the yellow drawable.
     */
    private void textBackgroundColorChange(TextView textview, String colorPosition) {

        if (colorPosition.equals(UITableViewInfo.ColumnColor.BLUE.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_blue);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.CYAN.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_cyan);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.GRAY.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_gray);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.GREEN.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_green);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.INDIGO.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_indigo);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.PINK.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_pink);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.RED.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_red);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.ORANGE.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_yellow);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.BLACK.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_black);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.MAP_MARKER1.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_marker1);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.MAP_MARKER2.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_marker2);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.MAP_MARKER3.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_marker3);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.MAP_MARKER4.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_marker4);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.MAP_MARKER5.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_marker5);
        } else if (colorPosition.equals(UITableViewInfo.ColumnColor.CANCEL.color)) {
            textview.setTextColor(Color.WHITE);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_cancel);
        } else {
            textview.setTextColor(Color.BLACK);
            textview.setBackgroundResource(R.drawable.table_column_text_bg_white);
        }

    }

    /**
     * The second argument is usually getTableSelectDatas(), but TEXT_NUMBERING mode passes the
     * whole tableDatas. When a quota refuses a selection, the position is a negative limit.
     */
    public interface OnTableAdapterRowSelectListener {
        public void onTableAdapterRowSelect(int position,
                                            ArrayList<HashMap<String, String>> tableDatas);
    }

    /**
     * Called after a keypad value has been written into the row map and before the table redraws.
     */
    public interface OnTableAdapterEditActionListener {
        public void onTableAdapterEditAction(int position,
                                             ArrayList<HashMap<String, String>> tableDatas);
    }

    /**
     * Receives getTableSelectDatas(), the highlighted rows from selectInfos, even in two-touch
     * mode where setAllCheck fills checkedInfos instead.
     */
    public interface OnTableAdapterAllCheckEventListener {
        public void OnTableAdapterAllCheckEvent(
                ArrayList<HashMap<String, String>> selectDatas);
    }

    /**
     * Receives the row position, the pressed button and that row's live map.
     */
    public interface OnTableAdapterButtonClickEventListener {
        public void OnTableAdapterButtonClickEvent(int position, Button v, HashMap<String, String> hash);
    }

    /**
     * Receives the row position, the tapped image and that row's live map.
     */
    public interface OnTableAdapterImageClickEventListener {
        public void OnTableAdapterImageClickEvent(int position, ImageView v, HashMap<String, String> hash);
    }

    OnTableAdapterRowSelectListener tableAdapterRowSelectListener;
    OnTableAdapterEditActionListener tableAdapterEditActionListener;
    OnTableAdapterAllCheckEventListener tableAdapterAllCheckEventListener;
    OnTableAdapterButtonClickEventListener tableAdapterButtonClickEventListener;
    OnTableAdapterImageClickEventListener tableAdapterImageClickEventListener;

    /**
     * Fired from getView whenever the last row is bound.
     */
    public interface OnDetectBottomListener {
        public void onDetectBottom();
    }

    OnDetectBottomListener onDetectBottomListener;

    /**
     * Builds a row view by adding one cell per entry in columnTypes and tagging each cell with its
     * data key so getView can find it. With pixel widths, several types insert at index i, which
     * assumes every earlier column added exactly one child. With weights, those types at index 0
     * take columnWeights[0] as a fixed pixel width.
     */
    public View onCreateViewHolder() {
        RelativeLayout layout;
        View view = LayoutInflater.from(context).inflate(R.layout.lay_tableview_row, null);

        LinearLayout lay_table_row = (LinearLayout) view
                .findViewById(R.id.lay_table_row);
        // The weight sum only matters when columns are sized by weight.
        if (columnWidths == null) {
            lay_table_row.setWeightSum(columnWeightSum);
        }
        for (int i = 0; i < columnTypes.length; i++) {

            if (columnTypes[i] == COLUMN_TYPE.TEXT
                    || columnTypes[i] == COLUMN_TYPE.TEXT_NUMBER
                    || columnTypes[i] == COLUMN_TYPE.TEXT_PERCENT
                    || columnTypes[i] == COLUMN_TYPE.TEXT_DATE
                    || columnTypes[i] == COLUMN_TYPE.TEXT_PRICE
                    || columnTypes[i] == COLUMN_TYPE.TEXT_DATE_TIME
                    || columnTypes[i] == COLUMN_TYPE.TEXT_DATE_WITH_DAY) {
                layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_textview, null);

                // Height fills the row; the width becomes either the pixel width or 0 plus a
                // weight, the usual LinearLayout weight form.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.height = LayoutParams.MATCH_PARENT;

                TextView tv_text = (TextView) layout.findViewById(R.id.tv_table_column);
                tv_text.setTag(columnDataKeys[i]);
                // A null or unmatched gravity leaves the layout's default, so gravities must hold
                // one entry per column.
                if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.LEFT) {
                    tv_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.CENTER) {
                    tv_text.setGravity(Gravity.CENTER);
                } else if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.RIGHT) {
                    tv_text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(layout, lp);
                } else {
                    lp.weight = columnWeights[i];
                    lp.width = 0;
                    lay_table_row.addView(layout, lp);
                }
            } else if (columnTypes[i] == COLUMN_TYPE.EDIT_TEXT
                    || columnTypes[i] == COLUMN_TYPE.EDIT_TEXT_NUMBER) {
                LinearLayout editLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_edittext, null);

                EditText et_text = (EditText) editLayout
                        .findViewById(R.id.etv_table_column);
                et_text.setTag(columnDataKeys[i]);
                // Both edit column types get a numeric keypad dialog bound to the field. The
                // override below writes the chosen value back into the row map.
                new DialogKeypad(context, et_text, KeypadLayout.KEYPAD_TYPE.NUMBER) {
                    @Override
                    public void selectKeypadEvent(EditText edit, String value, String none) {
                        Object obj = edit.getTag();
                        // The edit field's third ancestor is expected to be the row view that
                        // getView tagged with its position. A missing tag falls back to row 0.
                        Object position = ((View) edit.getParent().getParent()
                                .getParent()).getTag();
                        String key = obj.toString();
                        int index = 0;

                        if (position != null) {
                            index = Integer.parseInt(position.toString());
                        }
                        HashMap<String, String> hash = tableDatas.get(index);
                        // Remove then put simply replaces the value. The raw string is stored in
                        // the row map itself, so the caller's map that setTableDatas took in
                        // changes too.
                        hash.remove(key);
                        hash.put(key, value);

                        if (tableAdapterEditActionListener != null) {
                            tableAdapterEditActionListener.onTableAdapterEditAction(index, tableDatas);
                        }
                        // Redraw so the new value is shown through the column's number formatting.
                        notifyDataSetChanged();
                    }
                };

                if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.LEFT) {
                    et_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.CENTER) {
                    et_text.setGravity(Gravity.CENTER);
                } else if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.RIGHT) {
                    et_text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.height = LayoutParams.MATCH_PARENT;

                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(editLayout, lp);
                } else {
                    lp.weight = columnWeights[i];
                    lp.width = 0;
                    lay_table_row.addView(editLayout, lp);
                }
            } else if (columnTypes[i] == COLUMN_TYPE.TEXT_NUMBERING) {
                // Laid out like a TEXT cell. getView shows 1-based numbers only when the key
                // equals NUMBERING, and otherwise shows the raw value.
                layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_textview, null);

                TextView tv_text = (TextView) layout.findViewById(R.id.tv_table_column);
                tv_text.setTag(columnDataKeys[i]);
                if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.LEFT) {
                    tv_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.CENTER) {
                    tv_text.setGravity(Gravity.CENTER);
                } else if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.RIGHT) {
                    tv_text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.height = LayoutParams.MATCH_PARENT;
                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(layout, lp);
                } else {
                    lp.weight = columnWeights[i];
                    lp.width = 0;
                    lay_table_row.addView(layout, lp);
                }

            } else if (columnTypes[i] == COLUMN_TYPE.CHECK_BOX
                    || columnTypes[i] == COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
                // The tag goes on the RelativeLayout wrapper, not on the CheckBox, so getView
                // reaches the wrapper branch and finds the select control by id inside it.
                layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_checkbox, null);

                layout.setTag(columnDataKeys[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.height = LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;


                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(layout, i, lp);
                } else {
                    // A check column at index 0 gets a fixed width from the weight array. For
                    // example, weights {60, 1, 2} give a 60-pixel checkbox column and split the
                    // rest 1:2.
                    if (i == 0) {
                        lp.width = columnWeights[i];
                    } else {
                        lp.weight = columnWeights[i];
                        lp.width = 0;
                    }
                    lay_table_row.addView(layout, lp);
                }
            } else if (columnTypes[i] == COLUMN_TYPE.RADIO) {
                // Radio cells use their own layout, but getView and onTouch still treat the select
                // control as a CheckBox.
                layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_radio, null);

                layout.setTag(columnDataKeys[i]);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.height = LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;

                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(layout, i, lp);
                } else {
                    if (i == 0) {
                        lp.width = columnWeights[i];
                    } else {
                        lp.weight = columnWeights[i];
                        lp.width = 0;
                    }
                    lay_table_row.addView(layout, lp);
                }

            } else if (columnTypes[i] == COLUMN_TYPE.ARROW) {
                // Arrow cells also rely on a btn_tableview_column_select CheckBox in their layout,
                // because getView casts that view when painting selection.
                layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_arrow, null);

                layout.setTag(columnDataKeys[i]);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.height = LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;

                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(layout, i, lp);
                } else {
                    if (i == 0) {
                        lp.width = columnWeights[i];
                    } else {
                        lp.weight = columnWeights[i];
                        lp.width = 0;
                    }
                    lay_table_row.addView(layout, lp);
                }

            } else if (columnTypes[i] == COLUMN_TYPE.INVISIBLE_RADIO) {
                layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_radio, null);

                layout.setTag(columnDataKeys[i]);
                // The column takes part in selection like a radio column but is never shown; the
                // highlight colour alone marks the chosen row.
                layout.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.height = LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;

                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(layout, i, lp);
                } else {
                    if (i == 0) {
                        lp.width = columnWeights[i];
                    } else {
                        lp.weight = columnWeights[i];
                        lp.width = 0;
                    }
                    lay_table_row.addView(layout, lp);
                }

            } else if (columnTypes[i] == COLUMN_TYPE.BUTTON_NORMAL
                    || columnTypes[i] == COLUMN_TYPE.BUTTON_COMBOBOX
                    || columnTypes[i] == COLUMN_TYPE.BUTTON_SEARCH) {
                layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_button, null);

                Button column_select = (Button) layout
                        .findViewById(R.id.btn_tableview_column_button);

                // The three button types differ only in background drawable.
                if (columnTypes[i] == COLUMN_TYPE.BUTTON_NORMAL) {
                    column_select.setBackgroundResource(R.drawable.btn_list_top_text);
                } else if (columnTypes[i] == COLUMN_TYPE.BUTTON_COMBOBOX) {
                    column_select.setBackgroundResource(R.drawable.btn_combobox);
                } else if (columnTypes[i] == COLUMN_TYPE.BUTTON_SEARCH) {
                    column_select.setBackgroundResource(R.drawable.btn_input_search);
                }

                column_select.setTag(columnDataKeys[i]);

                column_select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tableAdapterButtonClickEventListener != null) {
                            // The button's third ancestor must be the row view tagged with its
                            // position; a null tag falls back to row 0.
                            Object position = ((View) v.getParent().getParent().getParent()).getTag();
                            int index = 0;

                            if (position != null) {
                                index = Integer.parseInt(position.toString());
                            }
                            HashMap<String, String> hash = tableDatas.get(index);

                            tableAdapterButtonClickEventListener.OnTableAdapterButtonClickEvent(index, (Button) v, hash);
                        }
                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.height = LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;

                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(layout, i, lp);
                } else {

                    if (i == 0) {
                        lp.width = columnWeights[i];
                    } else {
                        lp.weight = columnWeights[i];
                        lp.width = 0;
                    }

                    lay_table_row.addView(layout, lp);
                }
            } else if (columnTypes[i] == COLUMN_TYPE.IMAGE) {

                // Image cells carry their tag on the ImageView, so getView reaches the ImageView
                // branch and sets the resource from the row value.
                layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_imageview, null);

                ImageView column_select = (ImageView) layout.findViewById(R.id.iv_tableview_column_src);
                column_select.setTag(columnDataKeys[i]);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.height = LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;

                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(layout, i, lp);
                } else {
                    if (i == 0) {
                        lp.width = columnWeights[i];
                    } else {
                        lp.weight = columnWeights[i];
                        lp.width = 0;
                    }
                    lay_table_row.addView(layout, lp);
                }

                // Same three-parent lookup as for buttons. The listener is only called when one is
                // registered.
                column_select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tableAdapterImageClickEventListener != null) {

                            Object position = ((View) v.getParent().getParent().getParent()).getTag();
                            int index = 0;

                            if (position != null) {
                                index = Integer.parseInt(position.toString());
                            }
                            HashMap<String, String> hash = tableDatas.get(index);
                            tableAdapterImageClickEventListener.OnTableAdapterImageClickEvent(index, (ImageView) v, hash);
                        }
                    }
                });
            } else if (columnTypes[i] == COLUMN_TYPE.IMAGE_TEXT_ICON) {

                // The tag goes on the inner RelativeLayout so getView handles it in the
                // RelativeLayout branch with its first child being an ImageView.
                layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_imgtext, null);
                RelativeLayout rl_table_column = (RelativeLayout)
                        layout.findViewById(R.id.rl_table_column);
                rl_table_column.setTag(columnDataKeys[i]);

                if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.LEFT) {
                    rl_table_column.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.CENTER) {
                    rl_table_column.setGravity(Gravity.CENTER);
                } else if (gravities[i] == UITableViewInfo.COLUNM_GRAVITY.RIGHT) {
                    rl_table_column.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.height = LayoutParams.MATCH_PARENT;

                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(layout, lp);
                } else {
                    lp.weight = columnWeights[i];
                    lp.width = 0;
                    lay_table_row.addView(layout, lp);
                }

            } else if (columnTypes[i] == COLUMN_TYPE.IMAGE_MARGIN_TOP_BOTTOM) {

                layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.lay_tableview_column_imageview, null);

                ImageView column_select = (ImageView) layout.findViewById(R.id.iv_tableview_column_src);
                column_select.setTag(columnDataKeys[i]);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                // Unlike the other cells, this image column has a fixed 25dp height instead of
                // filling the row.
                lp.height = Utils.convertDpToPixel(context, 25);
                lp.gravity = Gravity.CENTER;
                if (columnWidths != null) {
                    lp.width = columnWidths[i];
                    lay_table_row.addView(layout, i, lp);
                } else {
                    if (i == 0) {
                        lp.width = columnWeights[i];
                    } else {
                        lp.weight = columnWeights[i];
                        lp.width = 0;
                    }
                    lay_table_row.addView(layout, lp);
                }

                column_select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tableAdapterImageClickEventListener != null) {

                            Object position = ((View) v.getParent().getParent().getParent()).getTag();
                            int index = 0;

                            if (position != null) {
                                index = Integer.parseInt(position.toString());
                            }
                            HashMap<String, String> hash = tableDatas.get(index);
                            tableAdapterImageClickEventListener.OnTableAdapterImageClickEvent(index, (ImageView) v, hash);
                        }
                    }
                });
            } else if (columnTypes[i] == COLUMN_TYPE.DISABLE) {
            }
        }

        // DISABLE, and any type not listed, add no cell, so getView finds no view for that key and
        // writes nothing for it.
        return view;
    }

    /**
     * Handles touches on rows and checkboxes. Only ACTION_UP changes state, by applying the
     * current mode's selection rule, repainting affected rows and reporting through the listeners.
     * Many paths return early, and those returns skip the external touchListener at the end.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The soft keyboard is hidden on every touch event, including moves, so an open edit cell
        // loses its keyboard as soon as a row is touched.
        DisplayUtil.hideKeyboard(view, context);

        boolean isCheckBox = false;
        // The x coordinate is relative to the touched view. With widths {50, 120, 80}, clickStart
        // is 170 and clickEnd 250, so a touch at x=200 counts as a checkbox tap and one at x=170
        // does not.
        if(isOnlyCheckBox && clickStart < event.getX() && event.getX() < clickEnd){
            isCheckBox = true;
        }

        // Outside two-touch mode a touched CheckBox carries its row view as its tag, so the row is
        // used from here on. In two-touch mode the CheckBox keeps its own Integer position tag.
        if (view instanceof CheckBox
                && columnTypes[0] != COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
            view = (View) view.getTag();
        }

        // Any view reaching this point must carry a position tag, or parseInt fails.
        int position = Integer.parseInt(view.getTag().toString());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // Multi-check mode.
            if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX) {
                // A tap in the checkbox area only reports the current selection without changing
                // it. Row-body taps in this mode do change the selection, but skip the listener
                // calls below that test isOnlyCheckBox.
                if(isCheckBox && isOnlyCheckBox){
                    if (tableAdapterRowSelectListener != null) {
                        tableAdapterRowSelectListener.onTableAdapterRowSelect(position, getTableSelectDatas());
                    }
                    return true;
                }
                HashMap<String, String> map = tableDatas.get(position);
                String prsntCcePsbYn = map.get("prsntCcePsbYn");
                String isEnable = map.get("isEnable");
                // A row whose "prsntCcePsbYn" is "N" ignores taps unless its "isEnable" is "T";
                // the tap is consumed without any change.
                if("N".equals(prsntCcePsbYn) && !"T".equals(isEnable)){
                    return true;
                }
                if (orderAllCheck == false) {
                    boolean isOverlap = false;
                    // A linear search for the tapped position in the current selection.
                    for (int i = 0; i < selectInfos.size(); i++) {
                        int overlap = selectInfos.get(i);
                        if (overlap == position) {
                            isOverlap = true;
                            break;
                        }
                    }
                    if (isOverlap) {
                        // Deselecting needs the cached row view. If it is missing, false is
                        // returned and the selection is left unchanged.
                        View orderview = holder.getItemView(position);
                        if (orderview != null) {
                            orderview.setBackgroundColor(normalColor);
                            textColorChange(orderview, R.color.tableview_column_text_color);
                            CheckBox chk = orderview
                                    .findViewById(R.id.btn_tableview_column_select);
                            chk.setChecked(false);
                            // Integer.valueOf makes this remove the stored position, not the
                            // element at that index; remove(position) with an int would drop the
                            // wrong entry.
                            selectInfos.remove(Integer.valueOf(position));
                        } else {
                            return false;
                        }

                        if (tableAdapterRowSelectListener != null && !isOnlyCheckBox) {
                            tableAdapterRowSelectListener.onTableAdapterRowSelect(
                                    position, getTableSelectDatas());
                        }
                        // The header control is selected only when every row is selected.
                        if (mAllCheckView != null) {
                            if (selectInfos.size() == tableDatas.size()) {
                                mAllCheckView.setSelected(true);
                            } else {
                                mAllCheckView.setSelected(false);
                            }
                        }

                        notifyDataSetChanged();
                        return true;
                    }
                    // A quota applies for rows whose "prsntCcePsbYn" is "Y": selected rows sharing
                    // this row's "prsntPrmtNo" are counted against its "prsntCcePsbCo". For
                    // example, a limit of "2" with two such rows already selected refuses the tap
                    // and reports -2 as the position.
                    if(!TextUtils.isEmpty(prsntCcePsbYn) && "Y".equals(prsntCcePsbYn)){
                        HashMap<String, String> data = tableDatas.get(position);
                        ArrayList<HashMap<String, String>> arr = getTableSelectDatas();

                        int prsntCcePsbCo = Integer.parseInt(data.get("prsntCcePsbCo"));
                        int cnt = 0;
                        for(HashMap<String, String> map2 : arr){
                            String prsntPrmtNo = data.get("prsntPrmtNo");
                            if(prsntPrmtNo.equals(map2.get("prsntPrmtNo"))) cnt++;
                        }

                        if(cnt == prsntCcePsbCo){
                            if (tableAdapterRowSelectListener != null) {
                                tableAdapterRowSelectListener.onTableAdapterRowSelect(-1 * prsntCcePsbCo, getTableSelectDatas());
                            }
                            return true;
                        }
                    }
                    // Selecting: the checkbox and background are set at once for immediate
                    // feedback, and the repaint from notifyDataSetChanged keeps them that way.
                    CheckBox chk = view
                            .findViewWithTag(UITableViewInfo.SELECT_BUTTON)
                            .findViewById(R.id.btn_tableview_column_select);
                    chk.setChecked(true);
                    view.setBackgroundColor(selectColor);
                    // Appended at the end, so getTableSelectDatas lists rows in tap order.
                    selectInfos.add(position);
                    if (mAllCheckView != null) {
                        if (selectInfos.size() == tableDatas.size()) {
                            mAllCheckView.setSelected(true);
                        } else {
                            mAllCheckView.setSelected(false);
                        }
                    }

                    notifyDataSetChanged();
                    if (tableAdapterRowSelectListener != null && !isOnlyCheckBox) {
                        tableAdapterRowSelectListener.onTableAdapterRowSelect(position, getTableSelectDatas());
                    }

                } else {
                    // Group mode: the tap acts on every row with the same "ordNo", which must be
                    // present in every row involved.
                    boolean isOverlap = false;
                    for (int i = 0; i < selectInfos.size(); i++) {
                        int overlap = selectInfos.get(i);
                        if (overlap == position) {
                            isOverlap = true;
                        }
                    }

                    if (isOverlap) {
                        // Iterates backwards because entries are removed by index, so positions
                        // not yet visited keep their indexes. A group member without a cached view
                        // stops the loop and returns false.
                        for (int i = selectInfos.size() - 1; i >= 0; i--) {
                            int overlap = selectInfos.get(i);
                            HashMap<String, String> selectdata = tableDatas
                                    .get(overlap);
                            HashMap<String, String> positiondata = tableDatas
                                    .get(position);

                            if (!positiondata.get("ordNo").equals(
                                    selectdata.get("ordNo"))) {
                                continue;
                            }
                            View orderview = holder.getItemView(overlap);
                            if (orderview != null) {
                                orderview.setBackgroundColor(normalColor);
                                textColorChange(orderview, R.color.tableview_column_text_color);
                                CheckBox chk = orderview
                                        .findViewById(R.id.btn_tableview_column_select);
                                chk.setChecked(false);
                                selectInfos.remove(i);
                            } else {
                                return false;
                            }
                        }

                        if (tableAdapterRowSelectListener != null) {
                            tableAdapterRowSelectListener.onTableAdapterRowSelect(
                                    position, getTableSelectDatas());
                        }

                        if (mAllCheckView != null) {
                            if (selectInfos.size() == tableDatas.size()) {
                                mAllCheckView.setSelected(true);
                            } else {
                                mAllCheckView.setSelected(false);
                            }
                        }
                        notifyDataSetChanged();
                        return true;

                    }

                    // Selects every row sharing the tapped row's "ordNo", the tapped row included.
                    // Only rows whose views are already cached are added, so group rows never
                    // displayed stay unselected.
                    for (int i = 0; i < tableDatas.size(); i++) {
                        HashMap<String, String> selectdata = tableDatas.get(i);
                        HashMap<String, String> positiondata = tableDatas
                                .get(position);

                        if (positiondata.get("ordNo").equals(
                                selectdata.get("ordNo"))) {
                            if (holder != null) {
                                View orderview = holder.getItemView(i);
                                if (orderview != null) {
                                    // The background is set to normal here. The repaint after
                                    // notifyDataSetChanged gives the selected rows selectColor,
                                    // because they are now in selectInfos.
                                    orderview.setBackgroundColor(normalColor);
                                    textColorChange(orderview, R.color.tableview_column_text_color);
                                    CheckBox chk = orderview
                                            .findViewById(R.id.btn_tableview_column_select);
                                    chk.setChecked(true);
                                    selectInfos.add(i);
                                }
                            }
                        }
                    }

                    if (mAllCheckView != null) {
                        if (selectInfos.size() == tableDatas.size()) {
                            mAllCheckView.setSelected(true);
                        } else {
                            mAllCheckView.setSelected(false);
                        }
                    }

                    notifyDataSetChanged();
                    if (tableAdapterRowSelectListener != null) {
                        tableAdapterRowSelectListener.onTableAdapterRowSelect(position, getTableSelectDatas());
                    }
                }
            } else if (columnTypes[0] == COLUMN_TYPE.RADIO) {
                // Single selection: a different previous row is cleared and its entry dropped even
                // when its view is not cached. Tapping the selected row again keeps it selected
                // and sends no listener call.
                if (selectInfos.size() > 0) {
                    int overlap = selectInfos.get(0);
                    if (position != overlap) {
                        View orderview = holder.getItemView(overlap);
                        if (orderview != null) {
                            orderview.setBackgroundColor(normalColor);
                            textColorChange(orderview, R.color.tableview_column_text_color);
                            CheckBox chk = orderview
                                    .findViewById(R.id.btn_tableview_column_select);
                            chk.setChecked(false);
                            selectInfos.remove(0);
                        } else {
                            selectInfos.remove(0);
                        }
                    } else {
                        notifyDataSetChanged();
                        return true;
                    }
                }

                CheckBox chk = view
                        .findViewWithTag(UITableViewInfo.SELECT_BUTTON)
                        .findViewById(R.id.btn_tableview_column_select);
                chk.setChecked(true);
                view.setBackgroundColor(selectColor);
                // After this the list holds just the tapped row whenever it held at most one entry
                // before.
                selectInfos.add(position);
                notifyDataSetChanged();
                if (tableAdapterRowSelectListener != null) {
                    tableAdapterRowSelectListener.onTableAdapterRowSelect(position, getTableSelectDatas());
                }
            } else if (columnTypes[0] == COLUMN_TYPE.ARROW) {
                // Arrow mode follows the same single-selection rule as radio mode.
                if (selectInfos.size() > 0) {
                    int overlap = selectInfos.get(0);
                    if (position != overlap) {
                        View orderview = holder.getItemView(overlap);
                        if (orderview != null) {
                            orderview.setBackgroundColor(normalColor);
                            textColorChange(orderview, R.color.tableview_column_text_color);
                            CheckBox chk = orderview
                                    .findViewById(R.id.btn_tableview_column_select);
                            chk.setChecked(false);
                            selectInfos.remove(0);
                        } else {
                            selectInfos.remove(0);
                        }
                    } else {
                        notifyDataSetChanged();
                        return true;
                    }
                }

                CheckBox chk = view
                        .findViewWithTag(UITableViewInfo.SELECT_BUTTON)
                        .findViewById(R.id.btn_tableview_column_select);
                chk.setChecked(true);
                view.setBackgroundColor(selectColor);
                selectInfos.add(position);
                notifyDataSetChanged();
                if (tableAdapterRowSelectListener != null) {
                    tableAdapterRowSelectListener.onTableAdapterRowSelect(position, getTableSelectDatas());
                }
            } else if (columnTypes[0] == COLUMN_TYPE.INVISIBLE_RADIO) {
                // Reports the row's "sort_position", its index in the list last given to
                // setTableDatas. For example, a row first at index 2 but now shown at position 0
                // reports 2, while selectInfos still stores position 0.
                int pos = position;
                if (!TextUtils.isEmpty(tableDatas.get(position).get("sort_position"))) {
                    pos = Integer.parseInt(tableDatas.get(position).get("sort_position"));
                }
                // Same single-selection rule as radio mode.
                if (selectInfos.size() > 0) {
                    int overlap = selectInfos.get(0);
                    if (position != overlap) {
                        View orderview = holder.getItemView(overlap);
                        if (orderview != null) {
                            orderview.setBackgroundColor(normalColor);
                            textColorChange(orderview, R.color.tableview_column_text_color);
                            CheckBox chk = orderview
                                    .findViewById(R.id.btn_tableview_column_select);
                            chk.setChecked(false);
                            selectInfos.remove(0);
                        } else {
                            selectInfos.remove(0);
                        }
                    } else {
                        notifyDataSetChanged();
                        return true;
                    }
                }

                CheckBox chk = view
                        .findViewWithTag(UITableViewInfo.SELECT_BUTTON)
                        .findViewById(R.id.btn_tableview_column_select);
                chk.setChecked(true);
                view.setBackgroundColor(selectColor);
                selectInfos.add(position);
                notifyDataSetChanged();
                if (tableAdapterRowSelectListener != null) {
                    tableAdapterRowSelectListener.onTableAdapterRowSelect(pos, getTableSelectDatas());
                }
            } else if (columnTypes[0] == COLUMN_TYPE.TEXT_NUMBERING) {
                // Numbering mode keeps no selection. It only reports the row's "sort_position"
                // together with the whole data list.
                int pos = position;
                if (!TextUtils.isEmpty(tableDatas.get(position).get("sort_position"))) {
                    pos = Integer.parseInt(tableDatas.get(position).get("sort_position"));
                }
                if (tableAdapterRowSelectListener != null) {
                    tableAdapterRowSelectListener.onTableAdapterRowSelect(pos, tableDatas);
                }
            } else if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
                // A checkbox tap toggles that position in checkedInfos. For example, [1, 4]
                // becomes [1] after tapping row 4, and then [1, 2] after tapping row 2; no other
                // taps are needed.
                if (view instanceof CheckBox) {
                    int viewPositon = (int) view.getTag();
                    Iterator<Integer> iter = checkedInfos.iterator();

                    // The size is taken before the removal loop, so an unchanged size afterwards
                    // means the position was not ticked and is added instead.
                    int checkSize = checkedInfos.size();
                    while (iter.hasNext()) {
                        int value = iter.next();
                        if (viewPositon == value) {
                            iter.remove();
                            break;
                        }
                    }

                    if (checkSize == checkedInfos.size()) {
                        checkedInfos.add(viewPositon);
                    }

                    notifyDataSetChanged();
                    if (mAllCheckView != null) {
                        // In this mode the header control follows ticked boxes, not highlighted
                        // rows.
                        if (checkedInfos.size() == tableDatas.size()) {
                            mAllCheckView.setSelected(true);
                        } else {
                            mAllCheckView.setSelected(false);
                        }
                    }
                } else {
                    // A row tap moves the highlight. Clearing first leaves only the tapped row in
                    // selectInfos, and the repaint restores the normal colour on the previously
                    // highlighted row.
                    selectInfos.clear();
                    if (selectInfos.size() > 0) {
                        int overlap = selectInfos.get(0);
                        if (position != overlap) {
                            View orderview = holder.getItemView(overlap);
                            if (orderview != null) {
                                orderview.setBackgroundColor(normalColor);
                                textColorChange(orderview, R.color.tableview_column_text_color);
                            }
                        } else {
                            notifyDataSetChanged();
                            return true;
                        }
                    }

                    view.setBackgroundColor(selectColor);
                    selectInfos.add(position);
                    if (mAllCheckView != null) {
                        if (checkedInfos.size() == tableDatas.size()) {
                            mAllCheckView.setSelected(true);
                        } else {
                            mAllCheckView.setSelected(false);
                        }
                    }

                    notifyDataSetChanged();
                    // Two-touch row taps always report to the row-select listener, which checkbox
                    // taps never do.
                    if (tableAdapterRowSelectListener != null) {
                        tableAdapterRowSelectListener.onTableAdapterRowSelect(position, getTableSelectDatas());
                    }

                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                PrintLog.print("Touch", "Cancel");

                View orderview = holder.getItemView(position);
                if (!view.equals(orderview)) {
                    view.setBackgroundColor(normalColor);
                }
            }
        }

        // Gets the row view (or, in two-touch mode, the checkbox) and the raw event, but only when
        // no branch above returned early.
        if (touchListener != null) {
            touchListener.onTouch(view, event);
        }


        // Consuming every event that reaches here means the touched view's own click handling
        // never runs; rows react only through this method.
        return true;
    }

    /**
     * Formats a cell value by column type using the Define and DateUtil helpers; types without a
     * rule return the text unchanged. For example, TEXT_PERCENT turns "12" into "12%", and a null
     * value is passed through Define.nullCheck first.
     */
    private String getTextTypeToFormat(COLUMN_TYPE type, String text) {
        text = Define.nullCheck(text);
        String resultString = text.toString();
        if (type == COLUMN_TYPE.TEXT_NUMBER
                || type == COLUMN_TYPE.EDIT_TEXT_NUMBER) {
            resultString = Define.formatToNumber(resultString);
        } else if (type == COLUMN_TYPE.TEXT_PRICE) {
            resultString = Define.formatToMoney(resultString);
        } else if (type == COLUMN_TYPE.TEXT_PERCENT) {
            resultString = resultString.concat("%");
        } else if (type == COLUMN_TYPE.TEXT_DATE) {
            resultString = Define.formatToDate(resultString);
        } else if (type == COLUMN_TYPE.TEXT_DATE_WITH_DAY) {
            resultString = DateUtil.getDateFormatWithDayWeek(resultString, "/");
        } else if (type == COLUMN_TYPE.TEXT_DATE_TIME) {
            resultString = Define.formatToDateTime(resultString);
        }
        return resultString;
    }

    /**
     * Stores the flag and redraws so cached edit and button cells pick it up.
     */
    public void setTableEnable(boolean isEnable) {
        isTableEnable = isEnable;
        notifyDataSetChanged();
    }

    public void setColumnGravitys(UITableViewInfo.COLUNM_GRAVITY[] gravitys) {
        gravities = gravitys;
    }

    /**
     * Must be set before rows are built. Element 0 sets the selection mode, and switching it later
     * does not rebuild cached rows.
     */
    public void setColumnTypes(COLUMN_TYPE[] types) {
        columnTypes = types;
    }

    public void setColumnWidths(Integer[] widths) {
        // Precomputes the checkbox hit area as the third column's span. setOnlyCheckBox(true) must
        // come first, or the range stays 0 and no tap counts as a checkbox tap.
        if(isOnlyCheckBox && widths.length > 2){
            clickStart = widths[0] + widths[1];
            clickEnd = clickStart + widths[2];
        }
        columnWidths = widths;
    }

    /**
     * The sum is applied as the row's weight sum. It should equal the total of the weights used,
     * not counting a first selection column that takes a pixel width.
     */
    public void setColumnWeights(int weightSum, Integer[] weights) {
        columnWeightSum = weightSum;
        columnWeights = weights;
    }

    public void setColumnDataKeys(String[] dataKeys) {
        columnDataKeys = dataKeys;
    }

    /**
     * Replaces the rows, clears both selections and drops every cached row view so rows are
     * rebuilt. The caller's maps are added themselves, not copied.
     */
    public void setTableDatas(ArrayList<HashMap<String, String>> datas) {
        tableDatas.clear();
        selectInfos.clear();
        checkedInfos.clear();

        if (holder != null) {
            holder.clearListItem();
        }

        for (int i = 0; i < datas.size(); i++) {
            HashMap<String, String> tempHash = datas.get(i);
            // Each map is stamped with its index as a string, so the third map gets "2". The stamp
            // is written into the caller's map and is part of map equality from then on.
            tempHash.put("sort_position", i + "");
            tableDatas.add(tempHash);
        }

        notifyDataSetChanged();
    }

    /**
     * Takes the rows in a new order while keeping the selection. The selected maps are copied
     * first, and each is then looked up by full map equality in the new list. Equal duplicates
     * match their first occurrence. checkedInfos and the cached row views are left as they are.
     */
    public void setTableSortData(ArrayList<HashMap<String, String>> arrTableDatas) {
        ArrayList<HashMap<String, String>> tmpData = new ArrayList<>();
        for (Integer info : selectInfos) {
            // clone makes a shallow copy of the map, which is enough because the values are
            // immutable strings.
            tmpData.add((HashMap<String, String>) tableDatas.get(info).clone());
        }
        this.tableDatas.clear();
        this.selectInfos.clear();
        int len = tmpData.size();
        int len2 = arrTableDatas.size();
        for (int i = 0; i < len; i++) {
            HashMap<String, String> map = tmpData.get(i);
            for (int j = 0; j < len2; j++) {
                if (map.equals(arrTableDatas.get(j))) {
                    selectInfos.add(j);
                    break;
                }
            }
        }
        this.tableDatas.addAll(arrTableDatas);
        notifyDataSetChanged();
    }

    /**
     * Returns the live row maps in selection order, not copies, so editing them changes the table
     * data.
     */
    public ArrayList<HashMap<String, String>> getTableSelectDatas() {
        ArrayList<HashMap<String, String>> arrTableSelectDatas = new ArrayList<HashMap<String, String>>();

        for (Integer info : selectInfos) {
            arrTableSelectDatas.add(tableDatas.get(info));
        }

        return arrTableSelectDatas;
    }

    /**
     * Returns ticked rows only in two-touch mode; in any other mode the list is empty.
     */
    public ArrayList<HashMap<String, String>> getTableCheckedDatas() {
        ArrayList<HashMap<String, String>> arrTableCheckedDatas = new ArrayList<HashMap<String, String>>();
        if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {

            for (Integer info : checkedInfos) {
                arrTableCheckedDatas.add(tableDatas.get(info));
            }
        }

        return arrTableCheckedDatas;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change the ticked state
     * directly.
     */
    public ArrayList<Integer> getTableCheckedPosition() {
        return checkedInfos;
    }

    /**
     * Selects the rows equal to the given maps and returns the index of the last match, or -1 when
     * nothing matched. Both lists are cleared first, because unCheckTableData clears only the list
     * for the current mode.
     */
    public int setCheckTableData(ArrayList<HashMap<String, String>> datas) {

        unCheckTableData();
        selectInfos.clear();

        int tableDatasSize = tableDatas.size();
        int datasSize = datas.size();
        int selectData = -1;

        for (int i = 0; i < datasSize; i++) {
            HashMap<String, String> map = datas.get(i);
            for (int j = 0; j < tableDatasSize; j++) {
                // Full map equality includes "sort_position", so maps taken from this adapter
                // match, while freshly built maps without that entry never match rows loaded by
                // setTableDatas.
                if (tableDatas.get(j).equals(map)) {
                    selectData = j;

                    if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
                        checkedInfos.add(j);
                    }
                    selectInfos.add(j);
                    break;
                }
            }
        }
        // The header control is synced to the list that matters for the current mode.
        if (mAllCheckView != null) {
            if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX) {
                if (selectInfos.size() == tableDatas.size()) {
                    mAllCheckView.setSelected(true);
                } else {
                    mAllCheckView.setSelected(false);
                }
            } else if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
                if (checkedInfos.size() == tableDatas.size()) {
                    mAllCheckView.setSelected(true);
                } else {
                    mAllCheckView.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();

        return selectData;
    }

    public void setOrderAllCheck(boolean orderAllCheck) {
        this.orderAllCheck = orderAllCheck;
    }

    public void setOnlyCheckBox(boolean isOnlyCheckBox) {
        this.isOnlyCheckBox = isOnlyCheckBox;
    }

    /**
     * Clears the mode's list, then with isCheck adds every position, ticks in two-touch mode and
     * highlights otherwise. The refresh from unCheckTableData comes before the additions.
     */
    public void setAllCheck(boolean isCheck) {

        unCheckTableData();
        if (isCheck == true) {
            for (int i = 0; i < tableDatas.size(); i++) {

                if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
                    checkedInfos.add(i);
                } else {
                    selectInfos.add(i);
                }
            }
        }

        // Reports getTableSelectDatas(), which in two-touch mode lists highlighted rows rather
        // than the ticked ones added above.
        if (tableAdapterAllCheckEventListener != null) {
            tableAdapterAllCheckEventListener
                    .OnTableAdapterAllCheckEvent(getTableSelectDatas());
        }
    }

    /**
     * Matches rows by one key's value instead of the whole map and returns the last matched index
     * or -1. Every table row must have a value for key. The header control is not synced here.
     */
    public int setCheckTableData(ArrayList<HashMap<String, String>> datas, String key) {

        unCheckTableData();

        int tableDatasSize = tableDatas.size();
        int datasSize = datas.size();
        int selectData = -1;

        for (int i = 0; i < datasSize; i++) {
            HashMap<String, String> map = datas.get(i);
            for (int j = 0; j < tableDatasSize; j++) {
                if (tableDatas.get(j).get(key).equals(datas.get(i).get(key))) {
                    selectData = j;
                    if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
                        checkedInfos.add(j);
                    }
                    selectInfos.add(j);
                    break;
                }
            }
        }

        notifyDataSetChanged();

        return selectData;
    }

    /**
     * Clears only the list used by the current mode; in two-touch mode selectInfos keeps its
     * highlighted rows.
     */
    public void unCheckTableData() {
        if (columnTypes[0] == COLUMN_TYPE.CHECK_BOX_TWO_TOUCH) {
            checkedInfos.clear();
        } else {
            selectInfos.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Clears both lists without notifyDataSetChanged, so the rows on screen keep their old state
     * until the caller refreshes the adapter.
     */
    public void removeCheck() {
        checkedInfos.clear();
        selectInfos.clear();
    }
}
