/*
 * Shows a selectable list of organizations loaded from the server and hands the chosen code and
 * name back through OnOKClickListener. The four-argument constructor's flag picks the source:
 * selectOrgzCdList loads by the stored organization code, and otherwise getList loads by employee
 * number and search text. Both loaders clear and refill the same mList the adapter holds, then
 * notify it. The search panel stores the typed text and reloads from the same source. OK passes
 * the adapter's checked row, or empty strings when none is checked, and always dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.og;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.SelectOrganizationAdapter;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dialog_MO_OG_ORGZ_LIST extends Dialog implements SelectOrganizationAdapter.OnSelectItemListener {


    /**
     * Keys into each row map returned by the server; this class reads only ORG_CODE and ORG_NAME.
     */
    public static final String ORG_CODE = "orgzCd";
    public static final String ORG_NAME = "orgzNm";
    public static final String BRANCH_NAME = "upperOrgzNm";
    public static final String TEAM_CODE = "teamCd";
    public static final String TEAM_NAME = "teamNm";

    private SelectOrganizationAdapter mAdapter;
    private List<Map<String,String>> mList;
    private OnOKClickListener mOnOKClickListener;
    private Button mOK;
    /**
     * Starts empty, so the first getList call sends an empty search key.
     */
    private String searchKey = "";
    /**
     * Passed to the adapter; stays empty when the two-argument constructor is used.
     */
    private String memberType = "";
    LinearLayout searchLyt;
    EditText etTeamName;
    Button btnTeamSearch;
    /**
     * False with the two-argument constructor, which therefore always loads through getList.
     */
    boolean isOrgmbList;

    public interface OnOKClickListener {
        public void onClick(String orgCode,String orgName);
    }

    public Dialog_MO_OG_ORGZ_LIST(Context context, OnOKClickListener onOKClickListener) {
        super(context, R.style.AppTheme);
        mOnOKClickListener = onOKClickListener;
        this.initView();
    } // end public

    /**
     * The flag and type are assigned before initView because initView builds the adapter from
     * memberType and picks the loader from isOrgmbList.
     */
    public Dialog_MO_OG_ORGZ_LIST(Context context, OnOKClickListener onOKClickListener, String type, boolean isMrgmb) {
        super(context, R.style.AppTheme);
        mOnOKClickListener = onOKClickListener;
        isOrgmbList = isMrgmb;
        memberType = type;
        this.initView();
    } // end public

    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_og_orgz_list);

        TextView appBarTitle = (TextView)findViewById(R.id.app_bar_title);
        appBarTitle.setTag("OG0056");

        View appBarClose = this.findViewById(R.id.app_bar_close);
        appBarClose.setVisibility(View.VISIBLE);
        appBarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        searchLyt = findViewById(R.id.search_team_layout);
        etTeamName = findViewById(R.id.et_team_name);
        btnTeamSearch = findViewById(R.id.btn_team_search);
        btnTeamSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only getList sends searchKey; selectOrgzCdList reloads the same list regardless
                // of the typed text.
                searchKey = etTeamName.getText().toString();
                if (isOrgmbList) {
                    selectOrgzCdList();
                } else {
                    getList();
                }

                // The panel is hidden once the search request has started.
                searchLyt.setVisibility(View.GONE);
            }
        });

        View appBarSearch = this.findViewById(R.id.app_bar_search_org);
        appBarSearch.setVisibility(View.VISIBLE);
        appBarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app bar search button toggles the search panel between visible and gone.
                if (searchLyt.getVisibility() == View.VISIBLE) {
                    searchLyt.setVisibility(View.GONE);
                } else {
                    searchLyt.setVisibility(View.VISIBLE);
                }
            }
        });

        mOK = (Button)findViewById(R.id.ok);
        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOKClickListener != null) {
                    // -1 means no row is checked; for example, a checked position of 2 passes the
                    // code and name of the third row.
                    int select = mAdapter.getCHeckPosition();
                    if (select != -1) {
                        mOnOKClickListener.onClick(mList.get(select).get(ORG_CODE), mList.get(select).get(ORG_NAME));
                    } else {
                        mOnOKClickListener.onClick("", "");
                    }
                }
                // Dismisses even when no listener was supplied.
                dismiss();
            }
        });

        // mList is handed to the adapter once and later mutated in place, so reloads show up
        // without creating a new adapter.
        mList = new ArrayList<>();
        mAdapter = new SelectOrganizationAdapter(mList, memberType, this);
        EmptyRecyclerView rv = (EmptyRecyclerView)this.findViewById(R.id.list);
        // The empty view is used while the list has no rows.
        rv.setEmptyView(this.findViewById(R.id.emptyView));
        rv.setAdapter(mAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this.getContext()));

        if (isOrgmbList) {
            selectOrgzCdList();
        } else {
            getList();
        }

        Define.getAllTagInView(this.findViewById(R.id.dialog_contents));

    } // end private

    /**
     * Sends the stored employee number and the current searchKey inside a nested "cond" map.
     */
    private void getList() {
        ConnectValue connect = new ConnectValue(getContext());
        Map<String,String> cond = new HashMap<>();
        cond.put("emplNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));
        cond.put("searchKey",searchKey);

        connect.addConnectMapAll("cond", cond);

        Define.addLoading(getContext(),null);
        ApiOG api = new ApiOG(getContext());
        api.restGetOrgzList(connect, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer strError) {
                Define.removeLoading();
                JSONObject resultData = Define.validResultData(getContext(),result,strError);

                if (resultData != null) {
                    JSONArray jsonArray = resultData.optJSONArray("list");
                    // Rows are replaced only on a valid response; on failure the previous rows
                    // stay.
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(jsonArray));
                    mAdapter.notifyDataSetChanged();
                } // end if
            }
        });
    }

    /**
     * Sends only the stored organization code inside "cond", so searchKey has no effect on this
     * request.
     */
    private void selectOrgzCdList() {
        ConnectValue connect = new ConnectValue(getContext());
        Map<String,String> cond = new HashMap<>();
        cond.put("orgzCd", SimplePreferences.getStringPreference(getContext(), Define.ORGZ_CD));

        connect.addConnectMapAll("cond", cond);

        Define.addLoading(getContext(),null);
        ApiOG api = new ApiOG(getContext());
        api.selectOrgzCdList(connect, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer strError) {
                Define.removeLoading();
                JSONObject resultData = Define.validResultData(getContext(),result,strError);

                if (resultData != null) {
                    JSONArray jsonArray = resultData.optJSONArray("list");
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(jsonArray));
                    mAdapter.notifyDataSetChanged();
                } // end if
            }
        });
    }

    @Override
    public void onSelectItem(int position) {
        mOK.setEnabled(true);
    }
}
