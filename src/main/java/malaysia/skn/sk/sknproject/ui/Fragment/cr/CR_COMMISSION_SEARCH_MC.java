/*
 * Lets the user pick a statement month and year, checks that the statement for that month has been
 * released, then fetches the matching rows from the server and lists them. The month and year
 * buttons start at today's date and are changed through drop-down pickers. The search button runs
 * validYear, which calls selectMCCommList only after isSearchCheck accepts the selection.
 * mArrayList is the same instance the adapter reads, so the request callback refills it in place
 * and then notifies the adapter. The top bar's search button shows or hides the search panel
 * through onSearch, and sending a request hides the panel again.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.cr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogShareOutstandingContract;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class CR_COMMISSION_SEARCH_MC extends FragmentBase implements OnSearchClickListener {

    View searchLayout;
    Button mMonth;
    Button mYear;
    Button search;
    EmptyRecyclerView mRecyclerView;

    CommStateMcListAdapter mAdapter;

    /**
     * One map per object of the response's list. CommStateMcListAdapter holds this same instance,
     * so it must be cleared and refilled rather than reassigned.
     */
    ArrayList<HashMap<String, String>> mArrayList = new ArrayList<HashMap<String, String>>();

    @Override
    public int getXmlLayout() {
        return R.layout.screen_cr_commission_search_mc;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {

        // Touches that reach the root hide the soft keyboard, and returning true marks them as
        // handled.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, getContext());
                return true;
            }
        });

        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        // searchLayout is the panel that onSearch toggles and selectMCCommList hides after sending
        // a request.
        searchLayout = view.findViewById(R.id.searchLayout);

        mMonth = (Button) view.findViewById(R.id.monthCommSateBtn);
        mMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMonth();
            }
        });

        // Defaults to the current month as two digits, such as 03 in March. isSearchCheck relies
        // on the month text being two digits, so that year plus month forms six-digit yyyyMM.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat month = new SimpleDateFormat("MM");
        String month_name = month.format(cal.getTime());

        mMonth.setText(month_name);

        mYear = (Button) view.findViewById(R.id.yearCommSateBtn);
        mYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateYear();
            }
        });

        // Defaults to the current four-digit year, so together with the month the text reads like
        // 202503.
        Calendar year = Calendar.getInstance();
        SimpleDateFormat yearName = new SimpleDateFormat("yyyy");
        String year_name = yearName.format(year.getTime());

        mYear.setText(year_name);

        search = (Button) view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validYear();
            }
        });

        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setEmptyView(view.findViewById(R.id.emptyView));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommStateMcListAdapter(getContext(), mArrayList);
        mRecyclerView.setAdapter(mAdapter);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {

                        // Guards against an empty list. The clicked row's closDe and clsf, each
                        // passed through Define.nullCheck, go to DialogShareOutstandingContract.
                        if ( mArrayList.size() > 0 ) {
                            String closDe = Define.nullCheck(mArrayList.get(position).get("closDe"));
                            String clsf = Define.nullCheck(mArrayList.get(position).get("clsf"));

                            DialogShareOutstandingContract dialog = new DialogShareOutstandingContract(getContext(), closDe, clsf);
                            dialog.show();
                        }
                    }
                }
        );

        Define.getAllTagInView(view);

    }

    @Override
    public void initViewData() {

    }

    /**
     * Offers 01 to 12 as maps under the key cmCdNm, which is the same key the selection callback
     * reads back. The picked value replaces the month button's text.
     */
    private void updateMonth() {
        String[] array = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
        for (String str: array) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cmCdNm", str);
            arrayList.add(map);
        }

        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, arrayList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectItem) {
                mMonth.setText(Define.nullCheck(selectItem.get("cmCdNm")));
            }
        };
        dialog.showAsDropDown(mMonth);
    }

    /**
     * Offers the fixed years 2024 to 2028. Any other year can only come from the default set in
     * initView.
     */
    private void updateYear() {
        String[] array = {"2024", "2025", "2026", "2027", "2028"};
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
        for (String str: array) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cmCdNm", str);
            arrayList.add(map);
        }

        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, arrayList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectItem) {
                mYear.setText(Define.nullCheck(selectItem.get("cmCdNm")));
            }
        };
        dialog.showAsDropDown(mYear);
    }

    /**
     * Gate for the search button: the request is sent only when isSearchCheck returns true.
     */
    private void validYear() {
        if (isSearchCheck()) {
            selectMCCommList();
        }
    }

    /**
     * Returns true only when the selected yyyyMM is strictly earlier than a cutoff; otherwise it
     * shows an alert and returns false. From the 20th onward the cutoff is the current month, and
     * before the 20th it is the previous month. For example, on 15 March 2025 the cutoff is
     * 202502, so 202501 passes while 202502 is rejected with the date 20/3/2025. On 20 March 2025
     * the cutoff is 202503, so 202502 passes.
     */
    private boolean isSearchCheck() {

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // +1 because January is 0
        int day = calendar.get(Calendar.DATE); // current day in the month

        // Current month as zero-padded yyyyMM, such as 202503, so it can be compared as an integer
        // with the button text.
        String receivedDate = String.format(Locale.getDefault(), "%04d%02d", year, month);

        if (day >= 20) {

            String selectedDate = mYear.getText().toString() + mMonth.getText().toString();

            if (Integer.parseInt(selectedDate) < Integer.parseInt(receivedDate)) {
                return true;

            } else {

                // The alert names the month after the selected one, without padding. December
                // rolls over to month 1 of the next year, so 202512 gives 20/1/2026.
                int selectedMonth = Integer.parseInt(selectedDate.substring(4, 6)) + 1;
                int selectedYear = Integer.parseInt(mYear.getText().toString());

                DialogMessage dialog = new DialogMessage(context);

                if (Integer.parseInt(selectedDate.substring(4, 6)) == 12) {
                    selectedYear += 1;
                    selectedMonth = 1;
                }

                dialog.simpleAlert("Commission Statement available on 20/" + selectedMonth + "/" + selectedYear + " onward.",
                        new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                // Nothing extra happens on confirm, and the buttons keep the
                                // rejected selection.
                                if (eventType == DialogMessage.AlertEventType.EventConfirm) {

                                }
                            }
                        });

            }
        } else {

            String selectedDate = mYear.getText().toString() + mMonth.getText().toString();

            // Before the 20th, only months before the previous month are available
            Calendar previous = Calendar.getInstance();
            // Calendar.add crosses the year boundary, so on 10 January 2025 the cutoff is 202412.
            previous.add(Calendar.MONTH, -1);
            String previousDate = String.format(Locale.getDefault(), "%04d%02d",
                    previous.get(Calendar.YEAR), previous.get(Calendar.MONTH) + 1);

            if (Integer.parseInt(selectedDate) < Integer.parseInt(previousDate)) {
                return true;

            } else {

                // Builds the same alert date as the branch for the 20th onward, including the
                // December rollover.
                int selectedMonth = Integer.parseInt(selectedDate.substring(4, 6)) + 1;
                int selectedYear = Integer.parseInt(mYear.getText().toString());

                DialogMessage dialog = new DialogMessage(context);

                if (Integer.parseInt(selectedDate.substring(4, 6)) == 12) {
                    selectedYear += 1;
                    selectedMonth = 1;
                }

                dialog.simpleAlert("Commission Statement available on 20/" + selectedMonth + "/" + selectedYear + " onward.",
                        new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                if (eventType == DialogMessage.AlertEventType.EventConfirm) {

                                }
                            }
                        });

            }
        }

        // Reached only after one of the alerts has been shown.
        return false;
    }

    /**
     * Posts the selected period and the stored member number. On reply, it replaces the contents
     * of mArrayList with the response's list.
     */
    private void selectMCCommList() {
        ConnectValue connectValue = new ConnectValue(getContext());

        Map<String, String> cond = new HashMap<>();
        // The tgtYear value carries year and month together as yyyyMM, such as 202502.
        cond.put("tgtYear", mYear.getText().toString() + mMonth.getText().toString());
        cond.put("orgmbNo", SimplePreferences.getStringPreference(getContext(), "orgmbNo"));
        connectValue.addConnectMapAll("cond", cond);

        // completeSync removes this loading indicator whether or not the result passes validation.
        Define.addLoading(getContext(), null);

        ApiSD apiSD = new ApiSD(getContext());
        apiSD.selectMcCommList(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String tag, StringBuffer result) {

                // When validResultData returns null, the earlier rows stay on screen and only the
                // loading indicator is removed.
                JSONObject jo = Define.validResultData(CR_COMMISSION_SEARCH_MC.this.getContext(), tag, result);

                if ( jo != null ) {
                    JSONArray ja = jo.optJSONArray("list");

                    // Clearing first makes a new search replace the rows instead of appending to
                    // them. A missing or empty list leaves the table empty.
                    if (mArrayList.size() > 0) {
                        mArrayList.clear();
                    }

                    if ( ja != null && ja.length() > 0 ) {
                        mArrayList.addAll(Define.jsonArrayToArrayList(ja));
                    }

                    // Needed because the adapter reads the same list instance that was just
                    // refilled.
                    mAdapter.notifyDataSetChanged();

                }

                Define.removeLoading();

            }
        });

        ((ActivityBase) getActivity()).setTopBarSearchelected(false);
        // This and the top bar update run as soon as the request is sent, not in the callback. As
        // a result, the panel closes before any reply arrives.
        searchLayout.setVisibility(View.GONE);

    }

    /**
     * When the top bar button was selected, this deselects it and hides the panel; otherwise it
     * selects it and shows the panel.
     */
    @Override
    public void onSearch(View view) {
        boolean selected = view.isSelected();
        view.setSelected(!selected);
        searchLayout.setVisibility(selected ? View.GONE : View.VISIBLE);

    }

    /**
     * Binds each row map into the row_quot_list layout, reusing that layout's fields for member
     * name, ID, closing date and total.
     */
    public class CommStateMcListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private ArrayList<HashMap<String, String>> arrayList;

        public CommStateMcListAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
            mContext = context;
            this.arrayList = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quot_list, parent, false);
            return new CommStateMcViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            HashMap<String, String> map = arrayList.get(position);

            if (holder instanceof CommStateMcViewHolder) {
                CommStateMcViewHolder mHolder = (CommStateMcViewHolder) holder;

                mHolder.custNmTv.setText(map.get("orgmbNm"));
                mHolder.estNoTv.setText("ID : " + map.get("orgmbNo"));
                // closDe is handed to DateUtil.dateReformat with yyyyMMdd as the input pattern and
                // dd/MM/yyyy as the output pattern.
                mHolder.modelTv.setText("Closing Date : " + DateUtil.dateReformat(map.get("closDe"), "yyyyMMdd", "dd/MM/yyyy"));
                mHolder.totalTv.setText("Total Commission : RM" + map.get("commTotAmt"));
                // The validDate field of the shared layout is hidden on every bind, because these
                // rows supply no value for it.
                mHolder.validDeTv.setVisibility(View.GONE);

            }

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

    }

    /**
     * Holds the five text views of row_quot_list, looked up once when each row is inflated.
     */
    public class CommStateMcViewHolder extends RecyclerView.ViewHolder {
        public TextView custNmTv;
        public TextView estNoTv;
        public TextView validDeTv;
        public TextView modelTv;
        public TextView totalTv;

        public CommStateMcViewHolder(View v) {
            super(v);
            custNmTv = (TextView) v.findViewById(R.id.custNm);
            estNoTv = (TextView) v.findViewById(R.id.estNo);
            validDeTv = (TextView) v.findViewById(R.id.validDate);
            modelTv = (TextView) v.findViewById(R.id.model);
            totalTv = (TextView) v.findViewById(R.id.total);
        }
    }

}
