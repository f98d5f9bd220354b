/*
 * Searches agents by name, agent grade and, for some user classes, branch, then lists them;
 * tapping a row opens a collection contract dialog for that row's seller. initViewData loads clsf
 * from preferences, and getList reads it to decide whether the branch code from the organisation
 * dialog (kept in mBranch) is sent. The search button, and the keyboard search action that calls
 * the button's click, run validate and then getList. A successful response refills mList in place
 * for the adapter, then hides the search panel and deselects the top-bar search button so that
 * onSearch's toggle stays in step.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.rc;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.SelectMemberCrGradeAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGMB_DTLS;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGZ_LIST;
import malaysia.skn.sk.sknproject.ui.Dialog.rc.Dialog_RC_CRGRADE_COLLECTION_CONTRACT;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MO_RC_COLLECTION_CR_GRADE extends FragmentBase implements OnSearchClickListener {
    @Override
    public int getXmlLayout() { return R.layout.screen_mo_rc_collection_cr_grade; }

    /**
     * Created in initView as the same list object given to the adapter; the row click reads
     * "seller" from it by position.
     */
    ArrayList<HashMap<String,String>> mList;
    SelectMemberCrGradeAdapter mAdapter;
    TextView mSearchName;                   // 이름 
    TextView mSearchAgentGrade;
    TextView mSearchGrade;
    /**
     * Holds the whole code row picked in the grade dropdown; reset sets it back to null.
     */
    HashMap<String, String> mSelectedAgentGrade;
    TextView mSearchAgentName;
    View mSearchLayout;
    View mSearch;
    LinearLayout orgCodeLayout;
    TextView orgCodeTv;
    protected Fragment fragment = null;
    /**
     * Stays "" until initViewData reads it from preferences.
     */
    String clsf = "";
    /**
     * Organisation code picked in the branch dialog; "" means none, and getList sends it only for
     * certain clsf values.
     */
    String mBranch = "";

    @Override
    public void initView(View v) {
        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);

        mSearchLayout = v.findViewById(R.id.searchLayout);

        mSearchAgentName = v.findViewById(R.id.agentName);
        mSearchAgentName.setText("Agent Name");
        mSearchName = (TextView)v.findViewById(R.id.name);
        // Uppercases typed input; getList also uppercases with Locale.ROOT, so the name sent does
        // not depend on the device locale.
        InputFilter[] filters = new InputFilter[] {new InputFilter.AllCaps() };
        mSearchName.setFilters(filters);

        mSearchAgentGrade = v.findViewById(R.id.agentGrade);
        mSearchAgentGrade.setText("Agent Grade");
        mSearchGrade = (TextView)v.findViewById(R.id.grade);
        mSearchGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAgentGrade();
            }
        });
        mSearch = v.findViewById(R.id.search);


        orgCodeLayout = (LinearLayout) v.findViewById(R.id.orgCodeLayout);

        orgCodeTv = v.findViewById(R.id.orgCode);
        orgCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Dialog_MO_OG_ORGZ_LIST(getContext(), new Dialog_MO_OG_ORGZ_LIST.OnOKClickListener() {
                    @Override
                    public void onClick(String orgzCd, String orgNm) {
                        // The code goes into mBranch for the query, while the text and the tag of
                        // the view both get the display name.
                        mBranch = orgzCd;
                        orgCodeTv.setText(orgNm);
                        orgCodeTv.setTag(orgNm);
                    }
                }).show();
            }
        });

        v.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validate()) return;
                getList();
            }
        });

        mSearchName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEARCH가 파라미터가 아니면 무조건 false로 반환한다.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    // Goes through the search button's own listener, so validate runs just as it
                    // does for a tap; returning true consumes the action.
                    mSearch.callOnClick();
                    return true;
                }
                return false;
            }
        });

        EmptyRecyclerView mRecyclerView = v.findViewById(R.id.list);
        mRecyclerView.setEmptyView(v.findViewById(R.id.emptyView));
        // mList is assigned the same new list that is handed to the adapter, so the clear and
        // addAll in getList change what the adapter was built with.
        mRecyclerView.setAdapter(mAdapter = new SelectMemberCrGradeAdapter(mList = new ArrayList<>(), context));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View vv, int position, long id) {
                // Only the tapped row's "seller" value is passed on, not the whole row.
                String seller = mList.get(position).get("seller");
                Dialog_RC_CRGRADE_COLLECTION_CONTRACT dialog = new Dialog_RC_CRGRADE_COLLECTION_CONTRACT(getActivity(), seller);
                dialog.show();
            }
        });
        ((ActivityBase)getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase)getActivity()).setTopBarSearchelected(true);


        Define.getAllTagInView(v);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewData() {
        // Read here rather than in initView; getList compares it to "1020" and "1030", and
        // nullCheck is applied to the stored value.
        clsf = Define.nullCheck(SimplePreferences.getStringPreference(getContext(), "clsf"));
    }

    @Override
    public void onSearch(View v) {
        boolean selected = v.isSelected();

        v.setSelected(!selected);
        mSearchLayout.setVisibility(!selected ? View.VISIBLE : View.GONE);
    }

    /**
     * mBranch is cleared here as well, so a branch picked earlier is not sent after a reset.
     */
    private void reset() {
        mSelectedAgentGrade = null;
        mBranch = "";

        orgCodeTv.setText("");
        orgCodeTv.setTag("");
        mSearchName.setText("");
        Define.setTextFromTag(mSearchGrade);
    }

    private void getList() {
        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, String> map = new HashMap<>();
        String orgzCd = SimplePreferences.getStringPreference(getContext(), Define.ORGZ_CD);
        // The branch is sent only when clsf is "1020" or "1030"; for example, with clsf "1030" and
        // a branch picked, mBranch is sent, while for any other clsf "" is sent even if a branch
        // was picked.
        map.put("orgzCd", clsf.equals("1020") || clsf.equals("1030") ?  mBranch : "");
        map.put("sellerNm", mSearchName.getText().toString().toUpperCase(Locale.ROOT));
        // The grade sent is the text shown in the view, meaning the cmCdNm of the chosen row;
        // picking the added first row sends "All".
        map.put("crGrade", mSearchGrade.getText().toString());
        map.put("clsf", clsf);
        connectValue.addConnectMapAll("cond", map);

        Define.addLoading(getContext(), null);
        ApiFI apiFI = new ApiFI(getContext());
        apiFI.searchAgentCrGrade(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String responseString, StringBuffer revCookie) {
                Define.removeLoading();
                JSONObject jo = Define.validResultData(getContext(), responseString, revCookie);
                if (jo != null) {
                    // optJSONArray from org.json returns null when the response has no "list" key.
                    JSONArray ja = jo.optJSONArray("list");
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(ja));
                    mAdapter.notifyDataSetChanged();
                    mSearchLayout.setVisibility(View.GONE);
                    ((ActivityBase)getActivity()).setTopBarSearchelected(false);
                }
            }
        });
    }

    /**
     * Opens the member detail dialog for the row and runs getList again after a successful save,
     * so the list shows the saved data.
     */
    private void showContact(int position) {
        Dialog_MO_OG_ORGMB_DTLS dialog = new Dialog_MO_OG_ORGMB_DTLS(getContext(), mList.get(position));
        dialog.setListener(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                getList();
            }
        });
        dialog.show();
    }

    /**
     * The grade choices are All and the local code table's group "OG244"; choosing one stores the
     * whole row and shows its name.
     */
    private void selectAgentGrade() {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("cmGrpCd", "OG244");
        // Rows come from the local code table where cmGrpCd is "OG244"; the All row is inserted at
        // index 0 so it appears first.
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, queryMap);
        list.add(0, getAllText());
        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(getContext(), "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> map) {
                mSelectedAgentGrade = map;
                mSearchGrade.setText(Define.nullCheck(map.get("cmCdNm")));
            }
        };
        dialogSelectWhite.showAsDropDown(mSearchGrade);
    }

    /**
     * Builds the All row with an empty code and the display name "All", in the same cmCd and
     * cmCdNm shape as the table rows.
     */
    private HashMap<String, String> getAllText() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cmCd", "");
        map.put("cmCdNm", "All");

        return map;
    }

    private void showTeamCodeStateCombo() {
    }

    private boolean validate() {
        // Always returns true, so every search tap and keyboard search action goes on to getList.
        return true;
    }
}
