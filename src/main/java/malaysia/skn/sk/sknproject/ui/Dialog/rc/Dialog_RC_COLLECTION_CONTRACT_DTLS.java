/*
 * A full-screen dialog that shows the outstanding details of one contract, looked up by the
 * "cntrNo" entry of the map given to the constructor. The constructor inflates the views, draws
 * the grid with the still-empty list, and then sends the detail request. When the reply arrives,
 * the callback fills the header fields, replaces the grid rows and sets custNo, cntrNo,
 * vaNumberValue and invoiceNo. The share and copy buttons read those fields, so until a reply has
 * been handled they see their initial null or empty values.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.rc;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChangePaymentInfo;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogShareOutstandingContract;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONObject;

public class Dialog_RC_COLLECTION_CONTRACT_DTLS extends Dialog {

    HashMap<String, String> mData;

    Button btnUpdatePayMethod;
    Button btnShare;
    Button btnCopy;

    TextView contractNo;
    TextView categoryType;
    TextView name;
    TextView installAddress;
    TextView vaNumber;
    TextView amount;
    TextView paymentMothod;
    LinearLayout vaLlyt;

    /**
     * Rows of the outstanding grid. The same list object is cleared and refilled on each reply and
     * handed to the table.
     */
    ArrayList<HashMap<String, String>> mList = new ArrayList<>();
    HashMap<String, String> mCustInfo;

    /**
     * These are set only by the request callback: custNo and cntrNo from the "dtl" object, and
     * invoiceNo from the last list row.
     */
    String cntrNo, custNo, invoiceNo;
    /**
     * The copy button copies this value, so before a reply it puts an empty string on the
     * clipboard.
     */
    String vaNumberValue = "";
    UITableView uiTableView;
    private Activity mActivity;
    /**
     * Passed to DialogChangePaymentInfo to tell it which screen opened it.
     */
    String dialogOpenFrom = "OutstandingContract";

    public Dialog_RC_COLLECTION_CONTRACT_DTLS(Activity activity, HashMap<String, String> custInfo) {
        super(activity, R.style.AppTheme);
        mActivity = activity;
        mCustInfo = custInfo;
        initView();
        // Drawing the grid once with the empty list shows the column headers while the request is
        // still pending.
        buildGridList(mList);
        // The reply arrives in a callback, so the constructor returns before any field is filled.
        sendSearchCollectionDtl();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_rc_collection_contract_dtls);

        TextView title = (TextView) findViewById(R.id.app_bar_title);
        title.setText("Outstanding Details");

        View back = findViewById(R.id.app_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });

        View reload = findViewById(R.id.app_bar_reload);
        // The reload button is hidden, so its listener, which would resend the same request, only
        // runs if the view is made visible elsewhere.
        reload.setVisibility(View.GONE);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSearchCollectionDtl();
            }
        });


        btnUpdatePayMethod = (Button) findViewById(R.id.btn_update_pay_method);
        btnUpdatePayMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePaymentMethod();
            }
        });
        btnShare = (Button) findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes whatever invoice, customer and contract numbers the latest reply set,
                // which are null before the first reply.
                new DialogShareOutstandingContract(getContext(), invoiceNo, custNo, cntrNo).show();
            }
        });
        btnCopy = (Button) findViewById(R.id.btn_va);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyVa();
            }
        });


        uiTableView = (UITableView) findViewById(R.id.uiTableView);

        contractNo = (TextView) findViewById(R.id.contractNo);
        categoryType = (TextView) findViewById(R.id.categoryType);
        name = (TextView) findViewById(R.id.name);
        installAddress = (TextView) findViewById(R.id.installAddress);
        vaNumber = (TextView) findViewById(R.id.vaNumber);
        amount = (TextView) findViewById(R.id.amount);
        paymentMothod = (TextView) findViewById(R.id.paymentMethod);
        vaLlyt = (LinearLayout) findViewById(R.id.vaLlyt);

        Define.getAllTagInView(findViewById(R.id.dialog_content));
    }

    private void updatePaymentMethod() {

        // Opened on ActivityBase.sActivity rather than this dialog's own activity, and given the
        // same customer map the constructor received.
        DialogChangePaymentInfo dialogChangePaymentInfo = new DialogChangePaymentInfo(ActivityBase.sActivity, dialogOpenFrom);
        dialogChangePaymentInfo.setFromOnsiteCollection(mCustInfo);
        dialogChangePaymentInfo.show();

    }

    private void copyVa() {

        // The clip label is a fixed "text", and the clip content is the VA number from the latest
        // reply.
        ClipData clipData = ClipData.newPlainText("text", vaNumberValue);

        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        clipboardManager.setPrimaryClip(clipData);

        Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();

    }

    private void downloadInvoice() {

        try {
            StringBuffer stringBuffer = new StringBuffer(Define.getReportServerUrl());
            stringBuffer.append("/nexacro.jsp?");
            stringBuffer.append("fileNm").append("=").append("FI_FSETL_4081_02_20240801");
            stringBuffer.append("&").append("params").append("=");
            stringBuffer.append("BILLERCODE").append(":").append(URLEncoder.encode("'", "EUC-KR")).append("69450").append(URLEncoder.encode("'", "EUC-KR"));

            stringBuffer.append(URLEncoder.encode("|", "EUC-KR"));

            stringBuffer.append("TAXBILLNO").append(":").append(URLEncoder.encode("'", "EUC-KR")).append(Define.nullCheck(invoiceNo)).append(URLEncoder.encode("'", "EUC-KR"));

            System.out.println("stringBuffer: " + stringBuffer);
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(stringBuffer.toString()));
            mActivity.startActivity(it);

        } catch (UnsupportedEncodingException e) {
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Rebuilds the table from scratch. The four entries in the type, gravity, width, key and title
     * arrays line up by index, so adding a column means extending all five arrays in the same
     * order.
     */
    private void buildGridList(ArrayList<HashMap<String, String>> svcList) {
        // Removes the previous table's views so that repeated calls from the request callback do
        // not stack tables.
        uiTableView.removeAllViews();

        UITableViewInfo.COLUMN_TYPE[] columnType = {UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};

        UITableViewInfo.COLUNM_GRAVITY[] colunmGravity = {UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.LEFT};

        Integer[] columnWidth = {90, 90, 80, 400};

        // These keys pick each cell's value out of a row map, for example the "amt" entry of a
        // list row fills the third column.
        String[] columnName = {"salesDate", "billingType", "amt", "fallRemark"};
        // Header titles come from text codes resolved through Define.getTextFromCode, in the same
        // order as the keys above.
        String[] columnTitle = {Define.getTextFromCode(getContext(), "CM0022"), Define.getTextFromCode(getContext(), "CM0118"),
                Define.getTextFromCode(getContext(), "FI3006"), Define.getTextFromCode(getContext(), "OD0033")};

        uiTableView.setOnlyCheckBox(false);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(true);
        uiTableView.setColumnTypes(columnType);
        uiTableView.setColumnGravitys(colunmGravity);
        uiTableView.setColumnWidths(columnWidth);
        uiTableView.setMinimumHeight(100);
        uiTableView.setColumnDataKeys(columnName);
        uiTableView.setHeaderTitles(columnTitle);

        uiTableView.setTableDatas(svcList);
        uiTableView.makeTableView();
        uiTableView.setTableTotalLabelVisible(View.GONE);
        uiTableView.setTableHeaderAlign(true);

        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch event unconsumed, so the body keeps its normal
                // touch and scroll handling.
                return false;
            }
        });
        uiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(UITableView uiTableView, int selectPosition, ArrayList<HashMap<String, String>> tableDatas) {
            }
        });
        uiTableView.setOnEventAllCheckSelect(new UITableView.OnTableRowAllCheckSelectListener() {
            @Override
            public void onTableRowAllCheckSelect(UITableView uiTableView, ArrayList<HashMap<String, String>> selectDatas) {
            }
        });

    }

    private void sendSearchCollectionDtl() {

        // The loading indicator is removed as the first step of completeSync, before the result is
        // checked.
        Define.addLoading(getContext(), null);
        final ConnectValue cv = new ConnectValue(getContext());

        Map<String, String> condData = new HashMap<>();

        String userId = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
        condData.put("userId", userId);
        condData.put("usrLocale", Define.LANGUAGE);
        // If the constructor's map has no "cntrNo", a null value is sent for the condition.
        condData.put("cntrNo", mCustInfo.get("cntrNo"));

        cv.addConnectMapAll("cond", condData);

        ApiFI apiFI = new ApiFI(getContext());
        apiFI.searchCollectionDtl(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer errorMsg) {
                Define.removeLoading();

                JSONObject jsonObj = Define.validResultData(Dialog_RC_COLLECTION_CONTRACT_DTLS.this.getContext(), result, errorMsg);

                // When validation gives null, nothing on screen or in the fields changes.
                if (jsonObj != null) {
                    HashMap<String, String> dtl = Define.jsonObjectToHashMap(jsonObj.optJSONObject("dtl"));
                    // A missing or empty "dtl" leaves the header text as it was, but the list
                    // below is still replaced.
                    if (dtl != null && !dtl.isEmpty()) {
                        custNo = Define.nullCheck(dtl.get("custNo"));
                        cntrNo = Define.nullCheck(dtl.get("cntrNo"));
                        contractNo.setText(Define.nullCheck(dtl.get("cntrNo")));
                        // Sales kind and type are upper-cased and joined with "/", and missing
                        // parts become whatever nullCheck substitutes.
                        categoryType.setText(Define.nullCheck(dtl.get("saleSeNm")).toUpperCase()
                                + "/" + Define.nullCheck(dtl.get("saleTyNm")).toUpperCase());
                        name.setText(Define.nullCheck(dtl.get("custNm")).toUpperCase());
                        installAddress.setText(Define.nullCheck(dtl.get("dtlAddr")).toUpperCase()
                                + " " + Define.nullCheck(dtl.get("bassAddr")).toUpperCase());
                        vaNumberValue = Define.nullCheck(dtl.get("vaAccNo"));
                        // An empty VA number or a "-" hides the whole VA block. Otherwise the
                        // number is shown and kept for copying.
                        if (vaNumberValue.equals("") | vaNumberValue.equals("-")) {
                            vaLlyt.setVisibility(View.GONE);
                        } else {
                            vaNumber.setText(vaNumberValue);
                        }
                        paymentMothod.setText(Define.nullCheck(dtl.get("paymentMethod")));
                        // The total outstanding is shown as received, with only an "RM " prefix
                        // added.
                        amount.setText("RM " + Define.nullCheck(dtl.get("totalOutstanding")));
                    }
                    int size;
                    // Clearing before addAll makes a repeated request replace the rows instead of
                    // appending to them.
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(jsonObj.optJSONArray("list")));
                    buildGridList(mList);
                    size = mList.size();

                    // the last row's invoice is the one offered for sharing
                    String invoiceNoTmp = "";
                    // With three rows, invoiceNo comes from index 2. With no rows it becomes "",
                    // and if the last row has no "invNo" it becomes null.
                    if (size > 0) {
                        invoiceNoTmp = mList.get(size - 1).get("invNo");
                    }
                    invoiceNo = invoiceNoTmp;
                }

            }
        });

    }
}
