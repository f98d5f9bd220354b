/*
 * Shows a searchable list of sales quotations. The search panel collects a date range, a customer
 * type code and a customer name, and the search button posts them under "cond" through
 * ApiSD.selectOrdEstMailList. The response's "list" array replaces the contents of mArrayList,
 * which is the same list object QuotListAdapter reads, so a notifyDataSetChanged call is enough to
 * redraw. firstDate and lastDate are set in initView before any search can run, and later by the
 * calendar dialog or reset. Tapping a row opens a share dialog for that row's estNo.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogShareOutstandingContract;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnSearchClickListener so the top bar search button can call onSearch to open or close
 * the search panel.
 */
public class Fragment_MO_SD_SALES_QUOT_LIST extends FragmentBase implements OnSearchClickListener {
    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_sales_quot_list;
    }

    EmptyRecyclerView mRecyclerView;
    QuotListAdapter mAdapter;

    /**
     * The adapter gets this exact list, and the code only clears and refills it and never
     * reassigns it, so changes reach the adapter without handing over a new list.
     */
    ArrayList<HashMap<String, String>> mArrayList = new ArrayList<>();
    View searchLayout;
    EditText custName;
    Button mDate, customerType, search;

    /**
     * Null until a type is picked and again after reset, and sent as an empty string in that case,
     * the same value the "All" entry carries.
     */
    String mSelectedTypeCmCd;

    /**
     * Both arrays hold {year, month, day} with a one-based month, in the order the date_yyyyMMdd
     * string resource receives them.
     */
    int[] firstDate;
    int[] lastDate;

    @Override
    public void initData() {

    }

    @Override
    public void initView(View mView) {
        // Touches on the root view hide the soft keyboard; returning true marks the event as
        // consumed.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v,getContext());
                return true;
            }
        });
        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        // Kept as a field so onSearch and selectOrdEstMailList can show or hide the panel later.
        searchLayout = mView.findViewById(R.id.searchLayout);

        mView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        {
            search = mView.findViewById(R.id.search);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOrdEstMailList();
                }
            });
        }
        {
            mDate = (Button) mView.findViewById(R.id.dateRange);
            mDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCalendar();
                }
            });
            // Must run after mDate is assigned, because it writes the default range onto that
            // button.
            setDefaultDateRange();
        }


        customerType = (Button) mView.findViewById(R.id.customerType);
        customerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeCombo();
            }
        });

        custName = (EditText) mView.findViewById(R.id.custName);

        mRecyclerView = mView.findViewById(R.id.list);
        mRecyclerView.setEmptyView(mView.findViewById(R.id.emptyView));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new QuotListAdapter(getContext(), mArrayList);
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View v, int position, long id) {

                // Reads the clicked position straight from mArrayList, so the list and the adapter
                // must stay in step.
                if (mArrayList.size() > 0) {
                    String estNo = Define.nullCheck(mArrayList.get(position).get("estNo"));
                    DialogShareOutstandingContract dialog = new DialogShareOutstandingContract(getContext(), "", "", "");
                    dialog.setFromQuotation(estNo);
                    dialog.show();
                }
            }
        });

        Define.getAllTagInView(mView);
    }

    @Override
    public void initViewData() {

    }


    /**
     * Sets the range to the last 30 days ending today. For example, if today is the 5th and the
     * previous month has 30 days, firstDate is the 5th of the previous month and lastDate is
     * today. The +1 is needed because Calendar.MONTH counts from zero, so January is stored as 1.
     */
    void setDefaultDateRange() {
        Calendar cal = Calendar.getInstance();

        // Works on a clone so that cal still holds today when lastDate is read from it.
        Calendar calendarOption = (Calendar) cal.clone();
        calendarOption.add(Calendar.DATE, -(30));

        int year = calendarOption.get(Calendar.YEAR);
        int month = calendarOption.get(Calendar.MONTH) + 1;
        int day = calendarOption.get(Calendar.DAY_OF_MONTH);
        firstDate = new int[]{year, month, day};

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        lastDate = new int[]{year, month, day};
        Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
    }

    /**
     * The anonymous dialog writes its picks into this fragment's fields. The button label changes
     * only on CONFIRM, and every close type dismisses the dialog.
     */
    public void showCalendar() {
        DialogCalendar dialog = new DialogCalendar(getContext()) {
            @Override
            public void calendarSelectDate(final int[] first, int[] last) {
                // In range mode the calendar reports the range only on CONFIRM, just before the
                // button text changes, so the stored and the displayed range stay the same.
                Fragment_MO_SD_SALES_QUOT_LIST.this.firstDate = first;
                Fragment_MO_SD_SALES_QUOT_LIST.this.lastDate = last;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType type) {
                // Other close types only dismiss, leaving the button label as it was.
                if (type == CalendarLayout.CloseType.CONFIRM) {
                    Define.setTextViewDateValueTag(Fragment_MO_SD_SALES_QUOT_LIST.this.mDate,
                            Fragment_MO_SD_SALES_QUOT_LIST.this.firstDate, Fragment_MO_SD_SALES_QUOT_LIST.this.lastDate);
                }
                this.dismiss();
            }
        };
        dialog.setCalendarType(CalendarAdapter.CalendarType.FIRST_LAST_DAY);
        dialog.setLimitMonth(true, 6);
        dialog.show();

    }

    /**
     * Restores the default filter values but does not run a search or clear the rows already
     * shown.
     */
    private void reset() {
        mSelectedTypeCmCd =null;
        custName.getEditableText().clear();
        setDefaultDateRange();
        Define.setTextFromTag(customerType);
    }

    /**
     * The dates are formatted through the date_yyyyMMdd string resource as year, month, day, so
     * firstDate and lastDate must not be null at this point.
     */
    private void selectOrdEstMailList() {

        ConnectValue connect = new ConnectValue(getContext());
        Map<String, String> mSimpleMap = new HashMap<>();
        mSimpleMap.put("searchFromDate",
                getString(R.string.date_yyyyMMdd,
                        firstDate[0],
                        firstDate[1],
                        firstDate[2]
                ));
        mSimpleMap.put("searchToDate",
                getString(R.string.date_yyyyMMdd,
                        lastDate[0],
                        lastDate[1],
                        lastDate[2]
                ));
        // Null and the "All" entry both send an empty customerType.
        mSimpleMap.put("customerType", mSelectedTypeCmCd == null ? "" : mSelectedTypeCmCd);
        mSimpleMap.put("custName", custName.getText().toString());

        connect.addConnectMapAll("cond", mSimpleMap);

        // The loading indicator is removed in completeSync whether or not the response parses.
        Define.addLoading(getContext(), null);

        ApiSD api = new ApiSD(getContext());

        // The panel is hidden and the top bar search is deselected as soon as the request is
        // issued, without waiting for the response.
        api.selectOrdEstMailList(connect, new ConnectPost(getContext()) {

            @Override
            public void completeSync(String _response, StringBuffer errorMsg) {
                JSONObject object = Define.validResultData(Fragment_MO_SD_SALES_QUOT_LIST.this.getContext(), _response, errorMsg);
                // When validResultData returns null, the rows already shown stay unchanged.
                if (object != null) {
                    JSONArray list = object.optJSONArray("list");
                    // The list is cleared before the null or empty check, so a search with no hits
                    // empties the list and lets the empty view show.
                    if (mArrayList.size() > 0) {
                        mArrayList.clear();
                    }
                    if (list != null && list.length() > 0) {
                        mArrayList.addAll(Define.jsonArrayToArrayList(list));

                    }
                    mAdapter.notifyDataSetChanged();
                }
                Define.removeLoading();
            }
        });
        ((ActivityBase) getActivity()).setTopBarSearchelected(false);
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * b is the state before the toggle: a button that was selected becomes unselected and hides
     * the panel, and the reverse shows it.
     */
    @Override
    public void onSearch(View v) {
        boolean b = v.isSelected();
        v.setSelected(!b);
        searchLayout.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the code rows with cmGrpCd SD002 from the local code table and puts the "All" entry at
     * index 0, so it is listed first.
     */
    private void showTypeCombo() {
        HashMap<String,String> map = new HashMap<>();
        map.put("cmGrpCd","SD002");
        ArrayList<HashMap<String,String>> tableArr = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList,map);
        tableArr.add(0,getAllText());
        new DialogSelectWhite(getContext(), "", null, null, tableArr) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                // Picking "All" stores "" here, not null; both are sent the same way in the
                // request.
                mSelectedTypeCmCd = data.get("cmCd");
                customerType.setText(Define.nullCheck(data.get("cmCdNm")));
            }
        }.showAsDropDown(customerType);
    }

    /**
     * Builds the "All" choice with an empty cmCd, which means the search does not filter by
     * customer type.
     */
    private HashMap<String,String> getAllText(){
        HashMap<String,String> map = new HashMap<>();
        map.put("cmCd","");
        map.put("cmCdNm","All");
        return map;
    }


    /**
     * Keeps a reference to the caller's list rather than a copy, so it shows whatever mArrayList
     * holds when notified.
     */
    public class QuotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private ArrayList<HashMap<String, String>> arrayList;
        private DecimalFormat df = new DecimalFormat("#,##0.00");

        public QuotListAdapter(Context context, ArrayList<HashMap<String, String>> _arrData) {
            mContext = context;
            arrayList = _arrData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quot_list, parent, false);
            return new QuotListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            HashMap<String, String> data = arrayList.get(position);
            if (holder instanceof QuotListViewHolder) {
                QuotListViewHolder itemhoder = ((QuotListViewHolder) holder);
                // custNm is passed through nullCheck, so a row without custNm does not throw; it is
                // shown upper-cased with Locale.ROOT so the result does not depend on the device
                // language.
                itemhoder.custNmTv.setText(Define.nullCheck(data.get("custNm")).toUpperCase(Locale.ROOT));
                itemhoder.estNoTv.setText("QL Reference No: " + data.get("estNo"));

                itemhoder.validDeTv.setText("Valid 30 days: " + data.get("publDe") + " - " + data.get("validDe"));

                // Only saleSeCd "1000" is shown as Rental; any other value, or a missing one, is
                // shown as Outright.
                String modelOrAcc = "1000".equals(data.get("saleSeCd"))?"Rental":"Outright";

                StringBuffer sb = new StringBuffer().append("Sales Type: ").append(modelOrAcc);
                itemhoder.modelTv.setText(sb.toString());

                // amtSum is shown as the string it arrives in, after nullCheck, with no number
                // formatting applied.
                StringBuffer sbtotal = new StringBuffer().append("Total Amount: RM").append(Define.nullCheck(data.get("amtSum")));
                itemhoder.totalTv.setText(sbtotal.toString());

            }
        }



        @Override
        public int getItemCount() {
            return this.arrayList.size();
        }


    }

    /**
     * Looks up the five row TextViews once per inflated row so that onBindViewHolder only sets
     * their text.
     */
    public class QuotListViewHolder extends RecyclerView.ViewHolder {
        public TextView estNoTv, custNmTv, totalTv, validDeTv, modelTv;

        public QuotListViewHolder(View view) {
            super(view);
            custNmTv = view.findViewById(R.id.custNm);
            estNoTv = view.findViewById(R.id.estNo);
            validDeTv = view.findViewById(R.id.validDate);
            modelTv = view.findViewById(R.id.model);
            totalTv = view.findViewById(R.id.total);

        }
    }


}
