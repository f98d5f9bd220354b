/*
 * Runs a catalog search and opens the files it finds. A slide-out panel holds a type picker,
 * filled from local code group WM029, and an item-name field. A search sends both to one of two
 * server APIs, chosen by type, and fills mCustomerList and the list adapter from the reply.
 * Tapping a row opens its file in one of three ways: image download, in-app web view, or external
 * PDF viewer. The order of setup matters: initView builds the panel through makeSearchView, so the
 * type button already has its tag when initViewData builds the first adapter. The top-bar search
 * control opens and closes the panel through onSearch.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiInfo;
import malaysia.skn.sk.sknproject.lib.Api.ApiWM;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Download.PdfDownloadManager;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Adapter.CatalogDialogListAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.CustomerListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.UISearchSlide;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_MO_SD_PR_CTLG extends FragmentBase implements OnSearchClickListener, View.OnClickListener, CustomerListAdapter.OnListEventListener, CatalogDialogListAdapter.OnListEventListener {

    /**
     * Replaced on every accepted search in searchParamValidation, and built with the type code in
     * force at that moment.
     */
    CatalogDialogListAdapter adapter;
    ImageView iv_top;
    ListView lv_customer_list1;
    LinearLayout lay_nodata;

    UISearchSlide slide_cust_list;   // 검색 슬라이딩 뷰
    Button bt_catalog_search;
    Button bt_catalog_search_type;
    EditText et_catalog_etc;

    /**
     * Compared with SystemClock.elapsedRealtime in onClick, so the gate does not depend on
     * wall-clock changes.
     */
    long mLastClickTime = 0;    // 연속 클릭 방지

    /**
     * Set when a request is sent and read in onRowSelect, so row taps follow the type that
     * produced the rows even if the picker changed later.
     */
    String mSearchedType;   // type code used for the listed rows

    /**
     * Kept across view rebuilds, because initView only creates it when it is null; each search
     * reply replaces it with a new list.
     */
    ArrayList<HashMap<String, String>> mCustomerList;

    @Override
    public void initView(View view) {

        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        // Keeps earlier results when the fragment's view is created again.
        if (mCustomerList == null) mCustomerList = new ArrayList<>();

        slide_cust_list = (UISearchSlide) view.findViewById(R.id.slide_cust_list);
        lv_customer_list1 = (ListView) view.findViewById(R.id.lv_customer_list1);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);

        lay_nodata = (LinearLayout) view.findViewById(R.id.lay_nodata);
        // Stays hidden until initViewData or a search reply checks whether the list is empty.
        lay_nodata.setVisibility(View.GONE);

        // Must run before initViewData, which reads the type button's tag set here.
        makeSearchView();

        Define.getAllTagInView(view);
    }

    @Override
    public void onClick(View v) {
        // 연속 클릭 방지 (0.5초에 한번 씩 클릭)
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;

        // Only accepted clicks move the timestamp, so the window always counts from the last
        // handled click.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.iv_top: {
                if (lv_customer_list1 != null) {
                    lv_customer_list1.smoothScrollToPosition(0);
                }
                break;
            }

            // 검색 버튼 클릭
            case R.id.bt_catalog_search: {
                searchParamValidation();
                break;
            }

            // 검색옵션 선택
            case R.id.bt_catalog_search_type: {
                // Closes the soft keyboard so it does not cover the dropdown.
                DisplayUtil.hideKeyboard(v, context);
                Button btn = (Button) v;
                showCusTypePopup(btn);
                break;
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

        // The type code comes from the tag that makeSearchView copied from the first WM029 row.
        adapter = new CatalogDialogListAdapter(context, mCustomerList,bt_catalog_search_type.getTag().toString());
        adapter.setOnListEvent(this);
        lv_customer_list1.setAdapter(adapter);

        // On first entry the list is empty, so the no-data view shows until a search returns rows.
        if (mCustomerList.size() == 0) lay_nodata.setVisibility(View.VISIBLE);
        else lay_nodata.setVisibility(View.GONE);
    }

    @Override
    public int getXmlLayout() {
        return R.layout.dialog_mo_sd_pr_ctlg;
    }

    /**
     * 검색옵션 선택 콤보박스
     */
    private void showCusTypePopup(final Button btn) {

        HashMap<String, String> valueMap = new HashMap<>();

        // Same WM029 code-table query as in makeSearchView, run again each time the picker opens.
        valueMap.put("cmGrpCd", "WM029");

        ArrayList<HashMap<String, String>> datas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, valueMap);

        new DialogSelectWhite(context, null, null, "", datas) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                // The button shows the name (cmCdNm), but searches read only the tag, which holds
                // the code (cmCd).
                btn.setText(data.get("cmCdNm"));
                btn.setTag(data.get("cmCd"));
            }
        }.showAsDropDown(btn);
    }

    public View addSearchLayout() {
        View searchLayout = LayoutInflater.from(context).inflate(R.layout.lay_dialog_catalog_search, null);
        // Returning true consumes touches on the panel background and hides the keyboard, so taps
        // on empty space do not reach the views underneath.
        searchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, context);
                return true;
            }
        });
        return searchLayout;
    }

    public void makeSearchView() {
        slide_cust_list.initView(addSearchLayout());
        // The panel opens on entry, so the user starts by choosing search options.
        slide_cust_list.openSlide();

        bt_catalog_search = (Button) slide_cust_list.findViewById(R.id.bt_catalog_search);
        bt_catalog_search.setOnClickListener(this);

        bt_catalog_search_type = (Button) slide_cust_list.findViewById(R.id.bt_catalog_search_type);
        bt_catalog_search_type.setOnClickListener(this);

        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("cmGrpCd", "WM029");
        ArrayList<HashMap<String, String>> datas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, valueMap);

        // The first WM029 row becomes the default type; if the table is empty, the button keeps
        // the text and tag from its layout.
        if(datas.size() >0) {
            bt_catalog_search_type.setTag(datas.get(0).get("cmCd"));
            bt_catalog_search_type.setText(datas.get(0).get("cmCdNm"));
        }

        et_catalog_etc = (EditText) slide_cust_list.findViewById(R.id.et_catalog_etc);
        // Clears the item-name filter each time the panel is rebuilt.
        et_catalog_etc.setText("");
    }

    @Override
    public void onRowSelect(int position, ArrayList<HashMap<String, String>> datas) {

        // Decides by the extension of datas.get(0), not by position. Only exact "jpg", "png" or
        // "jpeg" values go through PdfDownloadManager, so "JPG" falls through to the branches
        // below.
        if("jpg".equals(Define.nullCheck(datas.get(0).get("extsnNm")))||"png".equals(Define.nullCheck(datas.get(0).get("extsnNm")))||"jpeg".equals(Define.nullCheck(datas.get(0).get("extsnNm")))) {
            PdfDownloadManager pdf = new PdfDownloadManager(context, datas.get(0));
            pdf.pdfDownload();
        }else {
            // Types "05" and "06" come from getCataList and carry a server file path; every other
            // type carries a direct downloadUrl.
            if("05".equals(mSearchedType)||"06".equals(mSearchedType)) {

                ApiInfo mApi = new ApiInfo(context);
                // The address is the API base plus "/files" plus dtaFilePath; a path of "/x/a.pdf"
                // gives base + "/files/x/a.pdf", with afileNm as the title.
                DialogWebView dialog = new DialogWebView(context, mApi.getUrl("") + "/files" + datas.get(0).get("dtaFilePath"), datas.get(0).get("afileNm"));

                // The listener does nothing, so closing the dialog has no further effect here.
                dialog.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {

                    @Override
                    public void onAlertEvent(DialogWebView.AlertEventType alertEventType) {

                    }
                });
            } else {
                String url = datas.get(0).get("downloadUrl");

                Uri webpage2 = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(webpage2, "application/pdf");

                // A null or empty downloadUrl starts nothing.
                if (!Define.nullCheck(url).isEmpty()) {
                    try {
                        // Tries Chrome first; if Chrome is missing, the ActivityNotFoundException
                        // path clears the package and lets the system pick any app that handles
                        // PDFs.
                        intent.setPackage("com.android.chrome");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        intent.setPackage(null);
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

    /**
     * 리스트 첫 행으로
     */
    public void setTableScrollTo() {

        // Jumps to the top at once, unlike the smooth scroll used by the iv_top button.
        if (lv_customer_list1 != null && mCustomerList.size() > 0) {
            lv_customer_list1.setSelection(0);
        }
    }


    public void searchParamValidation() {

        String message = null;

        // The only check is that a type code is set. If it is empty, the {S1} slot of AL0007 is
        // filled with the text of SV1006.
        if (Define.nullCheck(bt_catalog_search_type.getTag().toString()).length() == 0) {
            String alert = Define.getTextFromCode(getContext(), "AL0007");
            String input = Define.getTextFromCode(context, "SV1006");
            alert = alert.replace("{S1}", input);
            message = alert;

        }


        // On failure the alert shows and the panel stays open; on success the panel closes and the
        // request goes out.
        if (message != null) {
            DialogMessage dialog = new DialogMessage(context);
            dialog.simpleAlert(message);

        } else {
            ((ActivityBase) getActivity()).setTopBarSearchelected(false);

            slide_cust_list.closeSlide();

            // Rebinds the list with an adapter for the chosen type before the request goes out.
            adapter = new CatalogDialogListAdapter(context, mCustomerList, bt_catalog_search_type.getTag().toString());
            lv_customer_list1.setAdapter(adapter);
            searchCatalog();
        }
    }


    public void searchCatalog() {
        String dtaTyCd =bt_catalog_search_type.getTag().toString();
        // Stored now, so onRowSelect later knows which API produced the rows.
        mSearchedType = dtaTyCd;
        String itemNm = et_catalog_etc.getText().toString();

        // Both callbacks remove the loading view at their end, whether or not the reply was valid.
        Define.addLoading(context, "");

        HashMap<String, String> param = new HashMap<String, String>();

        param.put("dtaTyCd", Define.nullCheck(dtaTyCd));
        param.put("itemNm", Define.nullCheck(itemNm));

        ConnectValue mConnectValue = new ConnectValue(context);
        mConnectValue.addConnectMapAll("cond", param);

        ApiWM mWmApi = new ApiWM(context);

        // "05" and "06" call getCataList and read "itemList"; any other code calls
        // getCataSalesMaterialList and reads "materialList".
        if("05".equals(bt_catalog_search_type.getTag().toString())||"06".equals(bt_catalog_search_type.getTag().toString())) {

            mWmApi.getCataList(mConnectValue, new ConnectPost(context) {
                @Override
                public void completeSync(String result, StringBuffer message) {
                    // A null result skips the list update, and control goes straight on to
                    // removing the loading view.
                    JSONObject resultObj = Define.validResultData(context, result, message);

                    if (resultObj != null) {
                        if (resultObj.has("itemList")) {
                            // A reply without the expected key leaves the earlier list and adapter
                            // unchanged.
                            mCustomerList.clear();

                            JSONArray itemList = resultObj.optJSONArray("itemList");

                            JSONArray jSONArray = new JSONArray();



                            // For type "05" only, rows are kept when itemCd starts with "IA":
                            // "IA100" stays, while "IB200" or an empty itemCd is dropped.
                            if("05".equals(bt_catalog_search_type.getTag().toString())) {
                                for(int i=0;i<itemList.length();i++) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = itemList.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (!TextUtils.isEmpty(jsonObject.optString("itemCd"))) {
                                        if (jsonObject.optString("itemCd").startsWith("IA")) {
                                            jSONArray.put(jsonObject);
                                        }
                                    }
                                }

                                // mCustomerList now points to a new list, which reaches the
                                // adapter through the addList call below.
                                mCustomerList = Define.jsonArrayToArrayList(jSONArray);
                            }else{
                                mCustomerList = Define.jsonArrayToArrayList(itemList);
                            }


                            if (mCustomerList.size() == 0) lay_nodata.setVisibility(View.VISIBLE);
                            else lay_nodata.setVisibility(View.GONE);
                            adapter.addList(mCustomerList);
                            // Moves the list back to its first row after new results arrive.
                            setTableScrollTo();
                        }
                    }

                    Define.removeLoading();
                }
            });
        }else{
            mWmApi.getCataSalesMaterialList(mConnectValue, new ConnectPost(context) {

                @Override
                public void completeSync(String result, StringBuffer message) {
                    JSONObject resultObj = Define.validResultData(context, result, message);

                    if (resultObj != null) {
                        if (resultObj.has("materialList")) {
                            mCustomerList.clear();
                            JSONArray materialList = resultObj.optJSONArray("materialList");
                            // Sales-material results are used without filtering.
                            mCustomerList = Define.jsonArrayToArrayList(materialList);
                            if (mCustomerList.size() == 0) lay_nodata.setVisibility(View.VISIBLE);
                            else lay_nodata.setVisibility(View.GONE);
                            adapter.addList(mCustomerList);
                            setTableScrollTo();
                        }
                    }
                    Define.removeLoading();
                }
            });
        }
        // Runs right after the request is sent, before any reply, on the adapter created in
        // searchParamValidation.
        adapter.setOnListEvent(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSearch(View view) {
        // Keeps the top-bar search state in step with the panel: an open panel closes, and a
        // closed one opens.
        if (slide_cust_list != null && slide_cust_list.isSlideOpen()) {
            ((ActivityBase) getActivity()).setTopBarSearchelected(false);
            slide_cust_list.closeSlide();

        } else {
            ((ActivityBase) getActivity()).setTopBarSearchelected(true);
            slide_cust_list.openSlide();
        }
    }
}
