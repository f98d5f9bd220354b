/*
 * Shows a sales ranking screen with month, quarter and year tabs, plus a header for the signed-in
 * member. Creating the view, and each tab tap, posts a ranking request with the stored member
 * number, class code and the tab's flag. The callback parses the "ranking" array into rankingArray
 * and splits entries by typeNm into daily, monthly, quarterly and yearly lists. It then calls
 * setData with the tab position found from the flag. setData highlights that tab, installs a new
 * RankingAdapter over its list and fills the header from the first daily entry, while GradeCdValue
 * maps grade codes to level icons for both header and rows.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 매출 랭킹
 */
public class Fragment_MO_MAIN_SALES_RANKING extends Fragment {

    //월간 선택 버튼
    LinearLayout monthLl;
    //분기 선택 버튼
    LinearLayout quarterLl;
    //연간 선택 버튼
    LinearLayout yearLl;
    //월간 선택 텍스트 뷰
    TextView monthTv;
    //분기 선택 텍스트 뷰
    TextView quaterTv;
    //연간 선택 테스트 뷰
    TextView yearTv;
    //내 랭킹 순위 변동 이미지 뷰
    ImageView rankCountIv;
    //내 랭킹 레벨 이미지 뷰
    ImageView levelIv;
    //내 랭킹 순위 변동 텍스트 뷰
    TextView rankCountTv;
    //내 랭킹 순위 텍스트 뷰
    TextView rankTv;
    //내 이름 텍스트 뷰
    TextView orgmbNmTv;
    //내 팀 텍스트 뷰
    TextView teamNmTv;
    //매출 텍스트 뷰
    TextView unitTv;
    //유닛 텍스트 뷰
    TextView unitNmTv;
    //내 랭킹 레벨 프로그래스바
    ProgressBar levelPb;
    //랭킹 리스트
    RecyclerView recyclerView;
    //랭킹 리스트 어댑터
    RankingAdapter adapter;

    //월
    final int TYPE_MONTH = 0;
    //분기
    final int TYPE_QUARTER = 1;
    //연
    final int TYPE_YEAR = 2;

    //일간 데이터 리스트
    ArrayList<HashMap<String, String>> dailyArray = new ArrayList<>();
    //월간 데이터 리스트
    ArrayList<HashMap<String, String>> monthArray = new ArrayList<>();
    //분기 데이터 리스트
    ArrayList<HashMap<String, String>> quaterArray = new ArrayList<>();
    //연간 데이터 리스트
    ArrayList<HashMap<String, String>> yearArray = new ArrayList<>();
    //데이터 리스트
    ArrayList<HashMap<String, String>> rankingArray = new ArrayList<>();

    /**
     * Builds the view, wires it up, then requests the monthly ranking so the month tab is shown
     * first; initView must run before the request because the callback's setData writes to the
     * views it looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mo_main_sales_ranking, container, false);

        initView(view);

        sendSelectRanking(TabRanking.TYPE_MONTH.flag);

        return view;
    }

    /**
     * 초기화
     *
     * @param view
     */
    private void initView(View view) {
        // A tab tap only sends a new request; highlighting the tab and swapping the list happen
        // later in setData, once the response arrives.
        monthLl = view.findViewById(R.id.monthLl);
        monthLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMonth();
            }
        });

        quarterLl = view.findViewById(R.id.quarterLl);
        quarterLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnQuarter();
            }
        });

        yearLl = view.findViewById(R.id.yearLl);
        yearLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnYear();
            }
        });

        monthTv = view.findViewById(R.id.monthTv);
        quaterTv = view.findViewById(R.id.quarterTv);
        yearTv = view.findViewById(R.id.yearTv);

        rankCountIv = view.findViewById(R.id.rankCountIv);
        levelIv = view.findViewById(R.id.levelIv);
        rankCountTv = view.findViewById(R.id.rankCountTv);
        rankTv = view.findViewById(R.id.rankTv);
        orgmbNmTv = view.findViewById(R.id.orgmbNmTv);
        teamNmTv = view.findViewById(R.id.teamNmTv);
        unitTv = view.findViewById(R.id.unitTv);
        unitNmTv = view.findViewById(R.id.unitNmTv);
        levelPb = view.findViewById(R.id.levelPb);

        // The first adapter is bound to rankingArray, which setData clears and then replaces with
        // a per-tab adapter, so this one only shows until the first response is handled.
        recyclerView = view.findViewById(R.id.recyclerView);
        //데이터 생성 및 설정
        adapter = new RankingAdapter(getContext(), rankingArray);
        //레이아웃 설정
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
            }
        });

        //어댑터 설정
        recyclerView.setAdapter(adapter);
    }

    //월간 선택 버튼
    private void btnMonth() {

        sendSelectRanking(TabRanking.TYPE_MONTH.flag);
    }

    //분기 선택 버튼
    private void btnQuarter() {

        sendSelectRanking(TabRanking.TYPE_QUARTER.flag);
    }

    //연간 선택 버튼
    private void btnYear() {

        sendSelectRanking(TabRanking.TYPE_YEAR.flag);
    }

    /**
     * 랭킹 데이터 가져오기
     * @param flag
     */
    private void sendSelectRanking(final String flag) {
        // The loading indicator added here is removed only at the end of completeSync, after the
        // response has been parsed and shown.
        Define.addLoading(getContext(), "");
        HashMap<String, String> params = new HashMap<>();
        //USER_NO
        params.put("orgmbNo", SimplePreferences.getStringPreference(getContext(), "orgmbNo"));
        //USER_PART 코드
        params.put("clsf", SimplePreferences.getStringPreference(getContext(), "clsf"));
        //요청 타입
        params.put("flag", flag);
        // The three parameters go together under the "cond" key; flag is one of the TabRanking
        // flag strings, e.g. "QUATERLY" for the quarter tab.
        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("cond", params);

        // The response is handled in completeSync, which gets the raw result text and an error
        // buffer that are both passed on to validResultData.
        new ApiSD(getContext()).selectRanking(connectValue, new ConnectPost(getContext()) {

            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                // When validResultData yields null, nothing is parsed or redrawn and the screen
                // keeps its previous tab and lists, but the loading indicator is still removed
                // below.
                JSONObject object = Define.validResultData(Fragment_MO_MAIN_SALES_RANKING.this.getContext(), result, errMsg);
                if (object != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
                    }.getType();

                    // Gson turns each element of the "ranking" array into a string-to-string map,
                    // and these are appended to rankingArray; appending does not pile up across
                    // requests only because setData clears rankingArray after every handled
                    // response.
                    if (object.has("ranking")) {
                        JSONArray array = object.optJSONArray("ranking");
                        if (array != null) {
                            //전체 데이터 리스트
                            rankingArray.addAll((ArrayList<HashMap<String, String>>) gson.fromJson(array.toString(), type));
                        }
                    }

                    //데이터 클리어
                    dailyArray.clear();
                    // The four group lists are rebuilt from scratch for each response; the current
                    // adapter holds a reference to one of them, so its contents change here before
                    // setData installs a fresh adapter.
                    monthArray.clear();
                    quaterArray.clear();
                    yearArray.clear();

                    //전체 데이터 개수 그룹별 리스트 만들기
                    if (rankingArray.size() > 0) {
                        // Entries are sorted by exact typeNm match, so an entry with any other or
                        // a missing typeNm goes into no list and is never shown.
                        for (HashMap<String, String> data : rankingArray) {
                            //일간
                            if ("DAILY".equals(data.get("typeNm"))) {
                                dailyArray.add(data);
                            } else if ("MONTHLY".equals(data.get("typeNm"))) {//월간
                                monthArray.add(data);
                            } else if ("QUATERLY".equals(data.get("typeNm"))) {//분기
                                quaterArray.add(data);
                            } else if ("YEARLY".equals(data.get("typeNm"))) {//연간
                                yearArray.add(data);
                            }
                        }
                    }

                    // The flag is mapped back to its TabRanking so its position picks the case in
                    // setData; flags here always come from TabRanking, so the lookup finds a
                    // value, whereas an unknown flag would yield null and this line would throw
                    // NullPointerException.
                    setData(TabRanking.getTabRanking(flag).position);
                }
                // Runs whether or not validResultData returned an object, so the indicator from
                // sendSelectRanking is cleared on both paths.
                Define.removeLoading();
            }
        });
    }

    /**
     * 데이터 표시
     * @param checkTab
     */
    private void setData(int checkTab) {

        // All three tabs are first reset to unselected with black text so only the chosen one ends
        // up highlighted; rankingArray is then cleared, since its entries were already copied into
        // the group lists and the next response appends to it.
        monthLl.setSelected(false);
        quarterLl.setSelected(false);
        yearLl.setSelected(false);
        monthTv.setTextColor(Color.parseColor("#000000"));
        quaterTv.setTextColor(Color.parseColor("#000000"));
        yearTv.setTextColor(Color.parseColor("#000000"));

        //초기화
        rankingArray.clear();
        //새로운 데이터 설정
        adapter.notifyDataSetChanged();

        // checkTab is a TabRanking position, and positions 0, 1 and 2 equal TYPE_MONTH,
        // TYPE_QUARTER and TYPE_YEAR; these final fields hold constant values, which is why they
        // can be case labels. Any other value matches no case, leaving no tab selected and the
        // previous adapter re-set.
        switch (checkTab) {
            //월간 선택
            case TYPE_MONTH:
                monthLl.setSelected(true);
                monthTv.setTextColor(Color.parseColor("#ffffff"));
                adapter = new RankingAdapter(getContext(), monthArray);
                break;
            //분기 선택
            case TYPE_QUARTER:
                quarterLl.setSelected(true);
                quaterTv.setTextColor(Color.parseColor("#ffffff"));
                adapter = new RankingAdapter(getContext(), quaterArray);
                break;
            //연간 선택
            case TYPE_YEAR:
                yearLl.setSelected(true);
                yearTv.setTextColor(Color.parseColor("#ffffff"));
                adapter = new RankingAdapter(getContext(), yearArray);
                break;
        }
        //레이아웃 갱신
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //어댑터 갱신
        recyclerView.setAdapter(adapter);

        // The header shows the member's own standing from the first DAILY entry only; if a
        // response has no DAILY entry, the header keeps whatever it showed before.
        if (dailyArray != null && dailyArray.size() > 0) {
            HashMap<String, String> data = dailyArray.get(0);
            //레벨 값 설정
            GradeCdValue gradeCdValue = GradeCdValue.getCheckValues(data.get("gradeCd"));
            if (gradeCdValue != null) {
                levelIv.setImageResource(gradeCdValue.getResource());
            } else {
                levelIv.setImageResource(0);
            }
            //순위
            rankTv.setText(Define.nullCheck(data.get("ranking")));
            //이름
            orgmbNmTv.setText(Define.nullCheck(data.get("orgmbNm")));
            //팀&지점
            teamNmTv.setText(Define.nullCheck(data.get("teamNm") + " | " + Define.nullCheck(data.get("branchNm"))));
            //레벨 프로그래스 설정
            levelPb.setMax(1600);
            // qy must be an integer string, since parseInt throws NumberFormatException on null or
            // other text; against the maximum of 1600 a qy of "400" fills a quarter of the bar,
            // and ProgressBar clamps values above 1600 to full.
            levelPb.setProgress(Integer.parseInt(data.get("qy")));

            //유닛
            unitTv.setText(Define.nullCheck(data.get("qy")));
            // The singular label is used only for exactly "0" or "1", so qy "1" reads 1 UNIT while
            // "2" or "10" reads UNITS.
            if ("0".equals(Define.nullCheck(data.get("qy"))) || "1".equals(Define.nullCheck(data.get("qy")))) {
                unitNmTv.setText("UNIT");
            } else {
                unitNmTv.setText("UNITS");
            }

        }
    }

    /**
     * Holds the views of one row_mo_main_sales_ranking row; the row uses the same view ids as the
     * header, with progressBar looked up by levelPb.
     */
    public class RankingViewHolder extends RecyclerView.ViewHolder {
        //순위 변동 이미지 뷰
        ImageView rankCountIv;
        //레벨 이미지 뷰
        ImageView levelIv;
        //순위 변동 텍스트 뷰
        TextView rankCountTv;
        //순위 뷰
        TextView rankTv;
        //이름 텍스트 뷰
        TextView orgmbNmTv;
        //팀&지점명 텍스트 뷰
        TextView teamNmTv;
        //유닛 텍스트 뷰
        TextView unitTv;
        //유닛 타들 표시 텍스트 뷰
        TextView unitNmTv;
        //유닛 프로그래스바
        ProgressBar progressBar;

        public RankingViewHolder(View itemView) {
            super(itemView);

            rankCountIv = itemView.findViewById(R.id.rankCountIv);
            levelIv = itemView.findViewById(R.id.levelIv);
            rankCountTv = itemView.findViewById(R.id.rankCountTv);
            rankTv = itemView.findViewById(R.id.rankTv);
            orgmbNmTv = itemView.findViewById(R.id.orgmbNmTv);
            teamNmTv = itemView.findViewById(R.id.teamNmTv);
            unitTv = itemView.findViewById(R.id.unitTv);
            unitNmTv = itemView.findViewById(R.id.unitNmTv);
            progressBar = itemView.findViewById(R.id.levelPb);
        }
    }

    /**
     * Binds each map in its list to one row; it keeps the list reference it is given rather than a
     * copy, so later changes to that list show on the next bind or notify.
     */
    public class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        ArrayList<HashMap<String, String>> arrayList;

        public RankingAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mo_main_sales_ranking, parent, false);
            RecyclerView.ViewHolder holder = new RankingViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            HashMap<String, String> data = arrayList.get(position);

            // onCreateViewHolder only ever creates RankingViewHolder, so this check always passes.
            if (holder instanceof RankingViewHolder) {
                RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;

                // diff must parse as an integer or binding throws; a negative value is shown by
                // its absolute value, so "-3" shows 3 in red. Every branch sets the icon, text and
                // color because row views are recycled, and a branch that skipped one would leave
                // an earlier row's value.
                int diff = Integer.parseInt(data.get("diff"));
                if (diff > 0) {//이전보다 높음
                    rankingViewHolder.rankCountIv.setImageResource(R.drawable.main_rank_up);
                    rankingViewHolder.rankCountTv.setText(String.valueOf(diff));
                    rankingViewHolder.rankCountTv.setTextColor(Color.parseColor("#8CC63F"));

                } else if (diff < 0) {//이전보다 낮음
                    rankingViewHolder.rankCountIv.setImageResource(R.drawable.main_rank_down);
                    rankingViewHolder.rankCountTv.setText(String.valueOf(Math.abs(diff)));
                    rankingViewHolder.rankCountTv.setTextColor(Color.parseColor("#ED1C24"));
                } else {//이전과 같음
                    // Resource id 0 clears the icon so a recycled row does not keep an arrow from
                    // an earlier binding.
                    rankingViewHolder.rankCountIv.setImageResource(0);
                    rankingViewHolder.rankCountTv.setText("-");
                    rankingViewHolder.rankCountTv.setTextColor(Color.parseColor("#000000"));
                }

                // An unknown or missing grade code yields null, and the icon is then cleared with
                // resource 0 for the same recycling reason.
                GradeCdValue gradeCdValue = GradeCdValue.getCheckValues(data.get("gradeCd"));
                if (gradeCdValue != null) {
                    rankingViewHolder.levelIv.setImageResource(gradeCdValue.getResource());
                } else {
                    rankingViewHolder.levelIv.setImageResource(0);
                }

                //순위
                rankingViewHolder.rankTv.setText(Define.nullCheck(data.get("ranking")));
                //이름
                rankingViewHolder.orgmbNmTv.setText(Define.nullCheck(data.get("orgmbNm")));
                //팀&지점
                rankingViewHolder.teamNmTv.setText(Define.nullCheck(data.get("teamNm") + " | " + Define.nullCheck(data.get("branchNm"))));
                // Uses the same 1600 scale and qy rule as the header, so a row's bar, number and
                // unit label all come from one qy value.
                rankingViewHolder.progressBar.setMax(1600);
                //레벨
                rankingViewHolder.progressBar.setProgress(Integer.parseInt(data.get("qy")));
                //유닛
                rankingViewHolder.unitTv.setText(Define.nullCheck(data.get("qy")));
                if ("0".equals(Define.nullCheck(data.get("qy"))) || "1".equals(Define.nullCheck(data.get("qy")))) {
                    rankingViewHolder.unitNmTv.setText("UNIT");
                } else {
                    rankingViewHolder.unitNmTv.setText("UNITS");
                }
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the list size, so a period whose group list is empty shows no
            // rows.
            return arrayList.size();
        }
    }

    /**
     * 탭별 데이터
     */
    enum TabRanking {
        /**
         * Positions must stay equal to TYPE_MONTH, TYPE_QUARTER and TYPE_YEAR because setData
         * switches on them; each flag is sent as the request's flag and is also the typeNm text
         * that groups entries of that period.
         */
        TYPE_MONTH(0, "MONTHLY"),
        TYPE_QUARTER(1, "QUATERLY"),
        TYPE_YEAR(2, "YEARLY");

        //포지션
        int position;
        //flag
        String flag;

        TabRanking(int position, String flag) {
            this.position = position;
            this.flag = flag;
        }

        /**
         * Linear search over the three values by exact flag text; it returns null when nothing
         * matches, including for a null flag, since equals(null) is false.
         */
        public static TabRanking getTabRanking(String flag) {

            TabRanking[] values = TabRanking.values();
            TabRanking tabRanking = null;

            for (TabRanking value : values) {
                if (value.flag.equals(flag)) {
                    tabRanking = value;
                    break;
                }
            }
            return tabRanking;
        }
    }

    /**
     * GRADE_CD (등급 코드) enum 값
     */
    enum GradeCdValue {
        /**
         * Each grade code letter maps to a level drawable, e.g. "G" gives GOLD and
         * R.drawable.rank3.
         */
        BRONZE("B", R.drawable.rank1),
        SILVER("S", R.drawable.rank2),
        GOLD("G", R.drawable.rank3),
        PLATINUM("P", R.drawable.rank4),
        MASTER("M", R.drawable.rank5),
        LEGEND("L", R.drawable.rank6);

        //등급코드값
        String grade;
        //리소스 ID값
        int resource;

        GradeCdValue(String grade, int resource) {
            this.grade = grade;
            this.resource = resource;
        }

        public String getGrade() {
            return grade;
        }

        public int getResource() {
            return resource;
        }

        /**
         * Same linear search by exact code; a null or unknown code, such as lowercase "g", returns
         * null, which both callers turn into a cleared icon.
         */
        public static GradeCdValue getCheckValues(String grade) {

            GradeCdValue[] values = GradeCdValue.values();
            GradeCdValue gradeCdValue = null;

            for (GradeCdValue value : values) {
                if (value.getGrade().equals(grade)) {
                    gradeCdValue = value;
                    break;
                }
            }
            return gradeCdValue;
        }
    }
}//end Fragment_MO_MAIN_SALES_RANKING
