/*
 * Shows a full-screen dialog listing outstanding contracts fetched from the server, with a
 * collapsible search panel for customer name and amount sort order. The constructor builds the
 * views and runs a search right away when a non-empty seller code is passed. The search button and
 * a successful response both toggle the panel. Each response replaces the contents of the shared
 * list the adapter displays, and tapping a row opens a details dialog for that row's map. The
 * chosen sort code lives in amountBtn's tag, which the request reads.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.rc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CollectionContractAdapter;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;

import org.json.JSONObject;

public class Dialog_RC_CRGRADE_COLLECTION_CONTRACT extends Dialog implements View.OnTouchListener {

    private Context mContext;
    private Activity mActivity;
    private EmptyRecyclerView mRecyclerView;
    /**
     * The adapter holds this same list object, so results are cleared and refilled in place rather
     * than reassigned; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private CollectionContractAdapter mAdapter;
    private View mSearchLayout;

    View llAppBarSearch;
    View appBarSearch;
    /**
     * An empty seller suppresses the automatic search when the dialog opens.
     */
    String mSeller = "";

    EditText custnameEt;
    Button amountBtn;

    private Button resetBtn;
    private Button searchBtn;

    public Dialog_RC_CRGRADE_COLLECTION_CONTRACT(Activity activity, String mSeller) {
        super(activity, R.style.AppTheme);
        this.mActivity = activity;
        this.mSeller = mSeller;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_mo_rc_crgrade_collection_contract);

        ((TextView) findViewById(R.id.app_bar_title)).setText("Outstanding Contract");

        View appBarLeftButton = findViewById(R.id.app_bar_back);
        appBarLeftButton.setVisibility(View.VISIBLE);
        appBarLeftButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_RC_CRGRADE_COLLECTION_CONTRACT.this.dismiss();
                    }
                });

        llAppBarSearch = findViewById(R.id.ll_app_bar_search);
        llAppBarSearch.setVisibility(View.VISIBLE);

        appBarSearch = findViewById(R.id.app_bar_search);
        appBarSearch.setVisibility(View.VISIBLE);
        appBarSearch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSearchLayout.getVisibility() == View.VISIBLE) {           // 검색창이 이미 열려있는 경우
                            setTopBarSearchelected(false);
                            mSearchLayout.setVisibility(View.GONE);
                        } else {
                            mSearchLayout.setVisibility(View.VISIBLE);                  // 검색창이 닫혀있는 경우
                            setTopBarSearchelected(true);
                        }
                    }
                });
        // The search-toggle listener above reads mSearchLayout only when clicked, so looking it up
        // after attaching the listener still works.
        mSearchLayout = findViewById(R.id.searchLayout);

        custnameEt = (EditText) findViewById(R.id.et_collection_contract_custname);
        custnameEt.setText("");

        amountBtn = (Button) findViewById(R.id.btn_collection_contract_amount);
        amountBtn.setText("");
        // The tag carries the sort code ("D", "A" or empty for none); it must stay non-null
        // because the request calls toString on it.
        amountBtn.setTag("");
        amountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemTyCdCombo();
            }
        });

        resetBtn = (Button) findViewById(R.id.reset);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        searchBtn = (Button) findViewById(R.id.search);
        searchBtn.setText("Search");
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSearch flips this button's selected state and the panel first; the request
                // then runs, and a valid response hides the panel again.
                onSearch(v);
                sendCollectionIndexSearch();
            }
        });

        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new CollectionContractAdapter(getContext(), arrayList);
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {

                // The row's own map from arrayList is handed to the details dialog, so position
                // must index the list the adapter is currently showing.
                Dialog_RC_COLLECTION_CONTRACT_DTLS dialog = new Dialog_RC_COLLECTION_CONTRACT_DTLS(mActivity, arrayList.get(position));
                dialog.show();

            }
        });

        Define.getAllTagInView(findViewById(R.id.dialog_content));

        // Without a seller the list stays empty until the user searches.
        if(!mSeller.equals("")){
            sendCollectionIndexSearch();
        }
    }

    public void onSearch(View v) {
        // Works as a toggle: a selected button becomes unselected and hides the panel, an
        // unselected one becomes selected and shows it.
        boolean isSearch = v.isSelected();
        v.setSelected(!isSearch);
        mSearchLayout.setVisibility(isSearch ? View.GONE : View.VISIBLE);
    }

    public void setTopBarSearchelected(boolean isSelected) {
        appBarSearch.setSelected(isSelected);
    }

    private void reset() {
        custnameEt.setText("");
        amountBtn.setText("");
        amountBtn.setTag("");
    }

    private void sendCollectionIndexSearch() {
        ConnectValue connectVal = new ConnectValue(getContext());

        HashMap<String, String> map = new HashMap<>();

        String clsf = Define.nullCheck(SimplePreferences.getStringPreference(getContext(), "clsf"));

        map.put("clsf", clsf);
        // The seller filter is sent only for these three clsf values; every other clsf sends an
        // empty seller even if one was passed in.
        if (clsf.equals("1020") || clsf.equals("1030") || clsf.equals("1040")) {
            map.put("seller", mSeller);
        }else{
            map.put("seller", "");
        }
        map.put("sellerNm", "");
        map.put("usrLocale", Define.LANGUAGE);
        // The customer name is upper-cased before it is sent, so "tan" is sent as "TAN".
        map.put("custNm", Define.nullCheck(custnameEt.getText().toString().toUpperCase()));
        map.put("sort", Define.nullCheck(amountBtn.getTag().toString()));

        // The server expects all search fields nested under a single "cond" entry.
        connectVal.addConnectMapAll("cond", map);

        // The loading overlay is removed at the start of completeSync, before the result is
        // checked.
        Define.addLoading(getContext(), null);

        ApiFI api = new ApiFI(getContext());
        api.collectionIndexSearch(connectVal, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String requestKey, StringBuffer responseBody) {
                Define.removeLoading();

                JSONObject result = Define.validResultData(Dialog_RC_CRGRADE_COLLECTION_CONTRACT.this.getContext(), requestKey, responseBody);
                // A null result means validation failed; the previous rows and the open search
                // panel are left as they were.
                if (result != null) {
                    arrayList.clear();
                    arrayList.addAll(Define.jsonArrayToArrayList(result.optJSONArray("list")));
                    mAdapter.notifyDataSetChanged();
                    mSearchLayout.setVisibility(View.GONE);
                    setTopBarSearchelected(false);
                }
            }
        });
    }

    private void showItemTyCdCombo() {
        // This local list shadows the field, so building the sort options never touches the
        // displayed contracts.
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        HashMap<String, String> map;
        map = new HashMap<>();
        map.put("cmCdNm", "High to Low");
        map.put("cmCd", "D");
        arrayList.add(map);
        map = new HashMap<>();
        map.put("cmCdNm", "Low to High");
        map.put("cmCd", "A");
        arrayList.add(map);

        // Each option map supplies cmCdNm as the label and cmCd as the code returned to
        // codeSelectData.
        DialogSelectWhite dialog = new DialogSelectWhite(mActivity, "", null, null, arrayList) {
            @Override
            public void codeSelectData(HashMap<String, String> map) {
                amountBtn.setText(Define.nullCheck(map.get("cmCdNm")));
                // Picking "High to Low" sets the text to that label and the tag to "D", which the
                // next search sends as sort.
                amountBtn.setTag(map.get("cmCd"));
            }
        };
        dialog.showAsDropDown(amountBtn);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the soft keyboard on touch; returning false leaves the event unconsumed so other
        // touch handling still runs.
        DisplayUtil.hideKeyboard(v, getContext());
        return false;
    }

}
