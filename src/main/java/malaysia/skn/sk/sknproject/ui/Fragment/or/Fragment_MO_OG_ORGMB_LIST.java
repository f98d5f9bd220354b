/*
 * Searches organisation members by name, payment status, approval status and team, and lists the
 * results. Status picks come from a local code table and are kept as whole code rows. The team
 * pick keeps its code in the team label's tag. The search button and the keyboard search action
 * both pass through validate before getList. validate can require at least one criterion,
 * depending on the stored "clsf" preference. A valid reply refills mList, which the adapter
 * shares, and closes the search panel. Tapping a row opens a detail dialog whose save callback
 * reruns getList with the criteria then on screen.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.or;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.SelectMemberAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGMB_DTLS;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGZ_LIST;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MO_OG_ORGMB_LIST extends FragmentBase implements OnSearchClickListener {
    
    View     mSearchLayout;
    TextView mSearchName;
    View     mSearch;

    Button mNewState;
    Button approvalState;
    TextView orgCodeTv;
    LinearLayout orgCodeLayout;
    
    /**
     * Selected code rows from the local code table. Null means no filter: getList sends "" for a
     * null row and reads "cmCd" otherwise.
     */
    HashMap<String, String> mSelectedNewState;
    HashMap<String, String> mSelectedApprovalState;
    
    SelectMemberAdapter mAdapter;
    ArrayList<HashMap<String, String>> mList;
    
    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_og_orgmb_list;
    }
    
    @Override
    public void initData() {
        
        
    }
    
    @Override
    public void initViewData() {
        
        
    }
    
    @Override
    public void initView(final View rootView) {
    
        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        
        mSearchLayout = rootView.findViewById(R.id.searchLayout);
        mSearchName = rootView.findViewById(R.id.name);
        mSearch = rootView.findViewById(R.id.search);

        orgCodeLayout = rootView.findViewById(R.id.orgCodeLayout);

        mNewState = rootView.findViewById(R.id.newState);
        mNewState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewStateCombo();
            }
        });

        approvalState = rootView.findViewById(R.id.approvalState);
        approvalState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApprovalStateCombo();
            }
        });

        orgCodeTv = rootView.findViewById(R.id.orgCode);
        orgCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team dialog returns a display name and a code. The name goes into the
                // label's text and the code into its tag, and getList sends the tag.
                new Dialog_MO_OG_ORGZ_LIST(getContext(), new Dialog_MO_OG_ORGZ_LIST.OnOKClickListener() {
                    @Override
                    public void onClick(String teamCdNm, String teamCd) {
                        orgCodeTv.setText(teamCdNm);
                        orgCodeTv.setTag(teamCd);
                    }
                }).show();
            }
        });

        rootView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed validate shows its own alert and sends no request.
                if(validate()) {
                    getList();
                }
            }
        });
        
        mSearchName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Routing the keyboard action through the button keeps validate in front of
                // getList.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearch.callOnClick();
                    return true;
                }
                return false;
            }
        });
        
        EmptyRecyclerView list = rootView.findViewById(R.id.list);
        View emptyView = rootView.findViewById(R.id.emptyView);
        list.setEmptyView(emptyView);
        list.setAdapter(mAdapter = new SelectMemberAdapter(mList = new ArrayList<HashMap<String, String>>()));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The tapped position indexes mList, the list the adapter was built with.
        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                
                showContact(position);
            }
        });
        
        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);
        
        Define.getAllTagInView(rootView);
    }
    
    @Override
    public void onSearch(View v) {
        
        // Toggles the search panel so it matches the top-bar view's selected state, the same way
        // as in the other member list.
        boolean visible = (v.isSelected());
        v.setSelected(!visible);
        mSearchLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears every criterion so the next getList sends "" for statuses and team, and only the
     * preference values remain.
     */
    private void reset() {

        mSelectedNewState = null;
        mSelectedApprovalState = null;
        orgCodeTv.setText("");
        // The tag is cleared as well as the text, because getList reads the tag; leaving it would
        // keep sending the old team code.
        orgCodeTv.setTag("");
        mSearchName.setText("");
        // The "Select" text is written first, then Define.setTextFromTag is applied to each
        // button.
        mNewState.setText("Select");
        approvalState.setText("Select");
        Define.setTextFromTag(mNewState);
        Define.setTextFromTag(approvalState);
    }

    private void getList() {
        
        ConnectValue connectValue = new ConnectValue(getContext());
        HashMap<String, String> search = new HashMap<String, String>();
        
        String emplNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
        String orgzCd = SimplePreferences.getStringPreference(getContext(), Define.ORGZ_CD);
        
        search.put("emplNo", emplNo);
        search.put("orgzCd", orgzCd);
        // Locale.ROOT upper-casing keeps the result the same on every device locale, avoiding
        // rules such as the Turkish dotted and dotless i.
        search.put("searchNm", mSearchName.getText().toString().toUpperCase(Locale.ROOT));
        search.put("loginUsrYn", "N");
        search.put("appnYn", "Y");

        // A null selection becomes an empty string rather than a missing or null value.
        search.put("paymentSts", mSelectedNewState==null?"":mSelectedNewState.get("cmCd"));
        search.put("approvalSts", mSelectedApprovalState==null? "":mSelectedApprovalState.get("cmCd"));

        // The team code kept in the tag by the team dialog is sent, not the displayed team name.
        search.put("teamCd", orgCodeTv.getTag()==null? "":orgCodeTv.getTag().toString());
        // This is the same preference key that validate reads to decide whether criteria are
        // required.
        search.put("clsf", SimplePreferences.getStringPreference(getContext(), "clsf"));

        connectValue.addConnectMapAll("cond", search);
        
        Define.addLoading(getContext(), null);
        ApiOG apiOG = new ApiOG(getContext());
        apiOG.restGetOrgMbList(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String suCode, StringBuffer data) {
                // The indicator is removed before the reply is checked, so a rejected reply does
                // not leave it up.
                Define.removeLoading();
                JSONObject json = Define.validResultData(Fragment_MO_OG_ORGMB_LIST.this.getContext(), suCode, data);
                // When the reply is rejected, the current rows and the panel state stay unchanged.
                if(json != null) {
                    JSONArray ary = json.optJSONArray("list");
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(ary));
                    mAdapter.notifyDataSetChanged();
                    
                    mSearchLayout.setVisibility(View.GONE);
                    ((ActivityBase) Fragment_MO_OG_ORGMB_LIST.this.getActivity()).setTopBarSearchelected(false);
                }
            }
        });
    }
    
    private void showContact(int position) {
        Dialog_MO_OG_ORGMB_DTLS dialog = new Dialog_MO_OG_ORGMB_DTLS(getContext(), mList.get(position));
        // The save callback runs getList directly, skipping validate, and reads whatever criteria
        // are on screen at that moment, not necessarily those of the last search.
        dialog.setListener(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                getList();
            }
        });
        dialog.show();
    }

    private void showNewStateCombo() {

        // Status rows are read from the local code table, filtered by group code and by refCd1
        // equal to "Y".
        HashMap<String, String> where = new HashMap<>();
        where.put("cmGrpCd", "SD116");
        where.put("refCd1", "Y");
        ArrayList<HashMap<String, String>> items = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);

        // The pick stores the whole row: getList sends its "cmCd", and its "cmCdNm" is shown on
        // the button, with Define.nullCheck applied to the name.
        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(getContext(), "", null, null, items) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                mSelectedNewState = data;
                mNewState.setText(Define.nullCheck(data.get("cmCdNm")));
            }
        };
        dialogSelectWhite.showAsDropDown(mNewState);
    }

    private void showApprovalStateCombo() {

        // Approval status rows are filtered by group code only, with no refCd1 condition.
        HashMap<String, String> where = new HashMap<>();
        where.put("cmGrpCd", "OG211");
        ArrayList<HashMap<String, String>> items = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);

        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(getContext(), "", null, null, items) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                mSelectedApprovalState = data;
                approvalState.setText(Define.nullCheck(data.get("cmCdNm")));
            }
        };
        dialogSelectWhite.showAsDropDown(approvalState);
    }

    private void showTeamCodeStateCombo() {

        HashMap<String, String> where = new HashMap<>();
        where.put("cmGrpCd", "OG211");
        ArrayList<HashMap<String, String>> items = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);

        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(getContext(), "", null, null, items) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                mSelectedApprovalState = data;
                approvalState.setText(Define.nullCheck(data.get("cmCdNm")));
            }
        };
        dialogSelectWhite.showAsDropDown(approvalState);
    }

    /**
     * A non-empty name always passes. Without a name, a "clsf" of "1020" or "1030" needs a new
     * state, an approval state or a team. Example: clsf "1030", empty name and no picks shows the
     * alert and returns false, while the same case with only an approval state picked returns
     * true. Any other clsf passes with no criteria at all.
     */
    private boolean validate() {

        if(!TextUtils.isEmpty(mSearchName.getText())) {
            return true;
        }

        String clsf = Define.nullCheck(SimplePreferences.getStringPreference(getContext(), "clsf"));
        if("1020".equals(clsf) || "1030".equals(clsf)) {

            // The team is checked through the label's text, not its tag; reset clears both, so
            // they stay in step.
            if(mSelectedNewState == null && mSelectedApprovalState==null && TextUtils.isEmpty(orgCodeTv.getText())) {

                List<String> requiredInfo = Arrays.asList(
                        Define.getTextFromCode(getContext(), "OG0070"),
                        Define.getTextFromCode(getContext(), "OD0112"),
                        Define.getTextFromCode(getContext(), "OG0045")
                );

                // The three field labels are joined with ", " and replace the {S1} placeholder in
                // the alert text.
                new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0186").replace("{S1}", TextUtils.join(", ", requiredInfo)));
                return false;
            }
        }

        return true;
    }

    private HashMap<String, String> getAllText() {
        HashMap<String, String> allText = new HashMap<>();
        allText.put("cmCd", "");
        allText.put("cmCdNm", "All");
        return allText;
    }
}
