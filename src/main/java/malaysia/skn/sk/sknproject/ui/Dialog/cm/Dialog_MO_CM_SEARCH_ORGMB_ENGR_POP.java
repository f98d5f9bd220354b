/*
 * Shows a full-screen dialog for searching a member list from selectOpertAsignEngrList and picking
 * one row. getList runs when the dialog opens and again on each search. It builds a cond map from
 * the stored employee number and organisation code, the search text, two fixed flags, and, when
 * TYPE_2 was given, its postNo and dueDe. The reply refills mList in place, and mList backs the
 * SelectMemberAdapter. Searching swaps the input row for a chip that shows the term; tapping the
 * chip brings the input back. OK reports the checked row to the listener and then closes the
 * dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.cm;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.SelectMemberAdapter;
import malaysia.skn.sk.sknproject.ui.CustomUI.ChipsLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGMB_DTLS;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dialog_MO_CM_SEARCH_ORGMB_ENGR_POP extends Dialog implements SelectMemberAdapter.onSelectItemListener {

    /**
     * Stays null when the two-argument constructor is used, and getList then leaves postNo and
     * dueDe out of the request.
     */
    private HashMap<String, String> TYPE_2 = null;
    /**
     * getList refills this list in place before notifying the adapter. The OK handler and
     * onCallButtonClick index into it by adapter position, so the positions must match the
     * adapter's rows.
     */
    private ArrayList<HashMap<String, String>> mList;
    private View mOK;
    private TextView mSearchName;
    private View mSearch;
    private SelectMemberAdapter mAdapter;
    private ChipsLayout mChips;
    private View searchLayout;

    private OnOKClickListener mOnOKClickListener;

    public Dialog_MO_CM_SEARCH_ORGMB_ENGR_POP(@NonNull Context context, HashMap<String, String> TYPE_2, OnOKClickListener mOnOKClickListener) {
        // Uses the full app theme, not a translucent one, so the dialog covers the screen.
        super(context, R.style.AppTheme);
        this.TYPE_2 = TYPE_2;
        this.mOnOKClickListener = mOnOKClickListener;
        initView();
    }

    public Dialog_MO_CM_SEARCH_ORGMB_ENGR_POP(@NonNull Context context, OnOKClickListener mOnOKClickListener) {
        super(context, R.style.AppTheme);
        this.mOnOKClickListener = mOnOKClickListener;
        initView();
    }

    private void initView() {
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_cm_search_ogrmb_pop);

        ((TextView) findViewById(R.id.app_bar_title)).setTag("CM0059");

        View app_bar_close = findViewById(R.id.app_bar_close);
        app_bar_close.setVisibility(View.VISIBLE);
        app_bar_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSearchName = findViewById(R.id.name);
        mSearch = findViewById(R.id.search);
        mChips = findViewById(R.id.chips);
        searchLayout = findViewById(R.id.searchLayout);


        mOK = findViewById(R.id.ok);
        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOKClickListener != null) {
                    // A position of -1 means no row is checked.
                    int position = mAdapter.getCHeckPosition();
                    if (position != -1) {
                        // Sends the row's SelectMemberAdapter.NUMBER value, its orgmbNm value, and
                        // the whole row map.
                        mOnOKClickListener.onClick(mList.get(position).get(SelectMemberAdapter.NUMBER),
                                mList.get(position).get("orgmbNm"), mList.get(position));
                    } else {
                        // With no selection the listener gets two empty strings and a null map, so
                        // callers must handle the null.
                        mOnOKClickListener.onClick("", "", null);

                    }
                }
                // Closes the dialog whether or not a listener is set or a row is chosen.
                dismiss();
            }
        });


        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.GONE);
                mChips.setVisibility(View.VISIBLE);
                // An empty field shows "All" on the chip, while the request itself still sends the
                // empty search text.
                if (TextUtils.isEmpty(mSearchName.getText())) {
                    mChips.setString("All");
                } else {
                    mChips.setString(mSearchName.getText());
                }
                getList();
            }
        });

        mChips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChips.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        mSearchName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int action, KeyEvent k) {
                // The keyboard's search action reuses the search button's handler. Other actions
                // return false and keep their default handling.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    mSearch.callOnClick();
                    return true;
                }
                return false;
            }
        });

        EmptyRecyclerView added = findViewById(R.id.list);
        added.setEmptyView(findViewById(R.id.emptyView));
        mList = new ArrayList<>();
        // The adapter gets the same list instance, SELECTABLE mode, and the key "empNo".
        added.setAdapter(mAdapter = new SelectMemberAdapter(mList, this, SelectMemberAdapter.TYPE.SELECTABLE, "empNo"));
        added.setLayoutManager(new LinearLayoutManager(getContext()));

        // The first load runs at open with whatever the search field holds, normally empty.
        getList();

        Define.getAllTagInView(findViewById(R.id.dialog_contents));
    }

    private void getList() {
        ConnectValue connectValue = new ConnectValue(getContext());

        Map<String, String> cond = new HashMap<>();
        // Both values come from SimplePreferences under the Define keys.
        String emplNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
        String orgzCd = SimplePreferences.getStringPreference(getContext(), Define.ORGZ_CD);
        cond.put("emplNo", emplNo);
        cond.put("orgzCd", orgzCd);
        cond.put("searchNm", mSearchName.getText().toString());
        cond.put("loginUsrYn", "Y");
        cond.put("appnYn", "N");

        if (TYPE_2 != null) {
            cond.put("postNo", Define.nullCheck(TYPE_2.get("postNo")));
            cond.put("dueDe", Define.nullCheck(TYPE_2.get("dueDe")));
        }
        // The whole filter goes under a single "cond" entry of the request.
        connectValue.addConnectMapAll("cond", cond);

        // A loading indicator is shown before the call, and completeSync removes it first,
        // whatever the outcome.
        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).selectOpertAsignEngrList(connectValue, new ConnectPost(getContext()) {

            @Override
            public void completeSync(String successString, StringBuffer failString) {
                Define.removeLoading();

                // When validResultData returns null, the current list and adapter are left
                // unchanged.
                JSONObject obj = Define.validResultData(Dialog_MO_CM_SEARCH_ORGMB_ENGR_POP.this.getContext(), successString, failString);
                if (obj != null) {
                    JSONArray arr = obj.optJSONArray("list");
                    // The list is cleared and refilled in place, so the adapter sees the new rows
                    // after notifyDataSetChanged.
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(arr));
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void onCallButtonClick(int position) {
        // Opens the detail dialog for the tapped row's map.
        new Dialog_MO_OG_ORGMB_DTLS(getContext(), mList.get(position)).show();
    }

    @Override
    public void onChecked(int position) {
        // Checking any row enables OK, and no code in this class disables it again.
        mOK.setEnabled(true);
    }

    /**
     * Receives the selected number, name and row map, or "", "" and null when nothing is selected.
     */
    public interface OnOKClickListener {
        void onClick(String empl, String name, HashMap<String, String> item);
    }


}
