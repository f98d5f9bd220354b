/*
 * Shows past cash remittances for a contract or a customer and lets the user check several rows to
 * hand to a PayCashAdapter. onCreate sets up the layout and builds the table with an empty list.
 * onAttachedToWindow then fetches the history through ApiFI.selectCachSendList and appends the
 * rows to mList before handing it back to the table. The OK button passes the checked rows to the
 * adapter given by setTargetAdapter and closes, or shows AL0045 when no row is checked.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.fi;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Adapter.PayCashAdapter;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dialog_MO_FI_PAY_CASH_HST_POP extends AlertDialog {

    // Grid Columns
    private final String DATE         = "remitDe";
    /**
     * These keys, with DATE, look up values in each fetched row map; their order in dataKey
     * decides which column shows each value.
     */
    private final String BANK         = "bankNm";
    private final String SENDER       = "remiter";
    private final String ACCOUNT      = "maskingAcctNo";
    private final String TRANSFER_AMOUNT = "formatRemitAmt";
    private final String BALANCE      = "formatBalanceAmt";

    private UITableView uiTableView;
    /**
     * Null until setTargetAdapter is called, and the OK handler uses it without a check, so it
     * must be set before the user can confirm.
     */
    private PayCashAdapter mTargetAdatper;
    /**
     * Holds a contract number or a customer number, depending on mType.
     */
    private String mCntrNo;
    Dialog_MO_FI_PAY_CASH_USE.Type mType;
    /**
     * Created empty in onCreate; each fetch appends to it rather than replacing earlier rows.
     */
    ArrayList<HashMap<String, String>> mList;

    /**
     * Only stores the arguments; the view and table are built later in onCreate.
     */
    public Dialog_MO_FI_PAY_CASH_HST_POP(Context context, String cntrNo, Dialog_MO_FI_PAY_CASH_USE.Type type) {
        super(context);
        mCntrNo = cntrNo;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_mo_fi_pay_cash_hst_pop);

        TextView appbarTitle = findViewById(R.id.app_bar_title);
        appbarTitle.setTag("FI2008");
        View appBarClose = findViewById(R.id.app_bar_close);
        appBarClose.setVisibility(View.VISIBLE);
        appBarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        uiTableView = findViewById(R.id.uiTableView);

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the rows the user has checked in the multi-check table are returned.
                ArrayList<HashMap<String, String>> list = uiTableView.getTableSelectDatas();
                if (list.size() == 0) {
                    DialogMessage dialogMessage = new DialogMessage(getContext());
                    dialogMessage.simpleAlert(Define.getTextFromCode(getContext(), "AL0045"));
                } else {
                    mTargetAdatper.addItem(list);
                    dismiss();
                }
            }
        });

        View dialog_content = findViewById(R.id.dialog_content);
        dialog_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, getContext());
                return false;
            }
        });

        Define.getAllTagInView(findViewById(R.id.dialog_content));
        // Shows an empty table first so that the later fetch only has to append rows and refresh
        // the table.
        buildGridList(mList = new ArrayList<>());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getList();
    }

    /**
     * The six arrays are parallel, one entry per column, and must keep the same length and order.
     * The date column is 135 wide and the other five are 100. Row numbering, check-all and the
     * total label are turned off.
     */
    private void buildGridList(ArrayList<HashMap<String, String>> data) {
        UITableViewInfo.COLUMN_TYPE[] columnType = {
                UITableViewInfo.COLUMN_TYPE.TEXT_DATE_WITH_DAY,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT
        };

        UITableViewInfo.COLUNM_GRAVITY[] columnGravity = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT
        };

        Integer[] columnWidth = {
                135,
                100,100,100,100,100
        };

        String[] dataKey = {
                DATE, BANK, SENDER,
                ACCOUNT,
                TRANSFER_AMOUNT, BALANCE
        };

        String[] headerTitle = {
                Define.getTextFromCode(getContext(), "FI1002"),
                Define.getTextFromCode(getContext(), "FI2007"),
                Define.getTextFromCode(getContext(), "FI1003"),
                Define.getTextFromCode(getContext(), "FI1006"),
                Define.getTextFromCode(getContext(), "FI1007"),
                Define.getTextFromCode(getContext(), "FI2006")
        };

        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnType);
        uiTableView.setColumnGravitys(columnGravity);
        uiTableView.setColumnWidths(columnWidth);
        uiTableView.setColumnDataKeys(dataKey);
        uiTableView.setHeaderTitles(headerTitle);
        uiTableView.setTableDatas(data);
        uiTableView.makeMultiCheckTableView();
        uiTableView.setTableTotalLabelVisible(View.GONE);
    }

    public void setTargetAdapter(PayCashAdapter adapter) {
        mTargetAdatper = adapter;
    }

    private void getList() {
        ConnectValue cv = new ConnectValue(getContext());

        // CONTRACT filters by cntrNo; any other type sends the same stored value as custNo.
        if (mType == Dialog_MO_FI_PAY_CASH_USE.Type.CONTRACT) {
            cv.addConnectMap("cond", "cntrNo", mCntrNo);
        } else {
            cv.addConnectMap("cond", "custNo", mCntrNo);
        }

        Define.addLoading(getContext(), "");
        new ApiFI(getContext()).selectCachSendList(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String resultCode, StringBuffer returnData) {
                Define.removeLoading();
                JSONObject jo = Define.validResultData(Dialog_MO_FI_PAY_CASH_HST_POP.this.getContext(), resultCode, returnData);
                if (jo != null) {
                    // The rows under "list" are added to mList, and the table is then given the
                    // whole list again.
                    JSONArray list = jo.optJSONArray("list");
                    mList.addAll(Define.jsonArrayToArrayList(list));
                    uiTableView.setTableDatas(mList);
                }
            }
        });
    }

}
