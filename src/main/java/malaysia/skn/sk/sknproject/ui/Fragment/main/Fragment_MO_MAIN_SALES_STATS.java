/*
 * Shows three charts of twelve months each (sales bars, recruitment bars and a collection-rate
 * line) from statistics rows the server returns. onCreateView binds the views and fonts, works out
 * the month index, then starts the request in sendSelectStat. When the reply passes validation,
 * its "stat" array replaces statArray and setData draws all three charts from it. Values are
 * labelled only up to the current month. The bar charts pick their row by its "typeNm" value,
 * while the line chart always reads the second row.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.main;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Fill;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.CustomUI.CustomLineChart;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Charts and totals are filled only after the statistics request returns, so the views stay empty
 * until then.
 */
public class Fragment_MO_MAIN_SALES_STATS extends Fragment {

    /**
     * Labels for x positions 0 to 11. Every x-axis formatter indexes this array with the truncated
     * axis value.
     */
    protected final String[] mMonths = new String[] {
            "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
            "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"
    };
    BarChart salesChart, recruitmentChart;
    CustomLineChart collectionChart;

    protected Typeface tfRegular;
    protected Typeface tfLight;
    protected Typeface tfBold;

    /**
     * Fill colour for both bar charts and colour of their value text.
     */
    int defaultColor;
    TextView salesTotalTv, recruitmentTotalTv, collectionTotalTv;
    /**
     * Calendar.MONTH is zero-based, so in May it is 4 and this field is 3. In January it is -1.
     */
    int prevMonth;
    /**
     * Starts empty so the bar-chart lookup loops find nothing before a reply arrives. It is
     * replaced only when the reply holds a non-null "stat" array.
     */
    ArrayList<HashMap<String,String>> statArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The charts are looked up before initView, and prevMonth is set before sendSelectStat,
        // because the callback's formatters and totals read both.
        View v = inflater.inflate(R.layout.fragment_mo_main_sales_stats, container, false);
        salesChart = (BarChart) v.findViewById(R.id.salesChart);
        recruitmentChart = (BarChart) v.findViewById(R.id.recruitmentChart);
        collectionChart = (CustomLineChart) v.findViewById(R.id.collectionChart);
        initView(v);
        Calendar calendar = Calendar.getInstance();
        prevMonth = calendar.get(Calendar.MONTH) - 1;//현재월 - 1
        sendSelectStat();
        return v;
    }

    /**
     * Loads the three OpenSans fonts from assets and looks up the three total labels that the
     * chart builders write into. It must run before any chart is set up.
     */
    private void initView(View v) {
        tfRegular = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf");
        tfBold = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Bold.ttf");

        defaultColor = Color.parseColor("#7AA9DB");

        salesTotalTv = (TextView)v.findViewById(R.id.salesTotalTv);
        recruitmentTotalTv = (TextView)v.findViewById(R.id.recruitmentTotalTv);
        collectionTotalTv = (TextView)v.findViewById(R.id.collectionTotalTv);
    }

    /**
     * The request sends "orgmbNo" and "clsf" from stored preferences under "cond". The loading
     * indicator shown here is removed inside the callback, whether or not the result is valid.
     */
    private void sendSelectStat() {
        Define.addLoading(getContext(), "");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("orgmbNo", SimplePreferences.getStringPreference(getContext(), "orgmbNo"));
        paramsMap.put("clsf", SimplePreferences.getStringPreference(getContext(), "clsf"));
        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("cond", paramsMap);
        new ApiSD(getContext()).selectStat(connectValue, new ConnectPost(getContext()){
            @Override
            public void completeSync(String code, StringBuffer message) {
                // Returns null when the code or message is not a valid result. In that case no
                // chart is drawn and only the loading indicator is cleared.
                JSONObject jsonObject = Define.validResultData(Fragment_MO_MAIN_SALES_STATS.this.getContext(), code, message);
                if(jsonObject!=null){
                    Gson gson = new Gson();
                    // Each element becomes a string map with keys such as "typeNm" and "mon01" to
                    // "mon12". Gson parses the array's JSON text.
                    Type statListType = new TypeToken<ArrayList<HashMap<String,String>>>(){}.getType();
                    if(jsonObject.has("stat")){
                        JSONArray jsonArray = jsonObject.optJSONArray("stat");
                        if(jsonArray!=null) statArray = gson.fromJson(jsonArray.toString(), statListType);
                    }
                    // Called even when "stat" is absent, so the charts are then built from
                    // whatever statArray already holds.
                    Fragment_MO_MAIN_SALES_STATS.this.setData();
                }
                Define.removeLoading();
            }
        });

    }

    /**
     * The order matters only for the totals. Each builder sets its own total label while reading
     * its data.
     */
    private void setData() {
        setSalesChart();
        setRecruitmentChart();
        setCollectionChart();
    }

    /**
     * Configures a fixed, non-touchable bar chart with one bar per month and no right axis. It
     * fills the chart from the row whose "typeNm" is "SALES".
     */
    private void setSalesChart() {
        salesChart.setDrawBarShadow(false);
        salesChart.setDrawValueAboveBar(true);
        salesChart.setTouchEnabled(false);
        salesChart.setDrawGridBackground(true);

        salesChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        salesChart.setPinchZoom(false);

        salesChart.setDrawGridBackground(false);


        XAxis xAxis = salesChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfBold);
        xAxis.setGranularity(1f); // one label per month
        xAxis.setTextSize(9f);
        xAxis.setLabelCount(12);

        // The cast truncates the axis value, so position 3.0 reads as "APR".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mMonths[(int)value];
            }
        });

        YAxis leftAxis = salesChart.getAxisLeft();
        leftAxis.setTypeface(tfBold);
        leftAxis.setGranularity(1.f);
        // Pins the axis at zero so bars always start from the baseline. Labels are whole numbers
        // through the truncating formatter below.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                return String.valueOf((int)v);
            }
        });
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = salesChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Also writes salesTotalTv as a side effect. An empty list is returned when no SALES row
        // exists, leaving the chart without bars.
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>(setData("SALES"));

        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "");
        set1.setHighlightEnabled(false);
        set1.setDrawIcons(false);

        List<Fill> fillList = new ArrayList<>();
        // One fill in the list, so every bar uses defaultColor.
        Fill fill = new Fill(defaultColor, defaultColor);
        fillList.add(fill);
        set1.setFills(fillList);

        ArrayList<IBarDataSet> dataSetList = new ArrayList<>();
        dataSetList.add(set1);
        BarData data = new BarData(dataSetList);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                int y = (int) entry.getX();
                int value2 = (int) value;

                // prevMonth + 1 is the current month's index. In May (prevMonth 3), bars 0 to 4
                // show their truncated value and bars 5 to 11 show an empty label.
                if(y>prevMonth+1) return "";
                else return String.valueOf(value2);
            }
        });

        data.setValueTextSize(12f);
        data.setValueTextColor(defaultColor);
        data.setValueTypeface(tfBold);
        // Half of the one-unit spacing between months, so bars leave gaps.
        data.setBarWidth(0.5f);

        salesChart.setHighlightFullBarEnabled(false);


        salesChart.setData(data);
        salesChart.invalidate();
    }



    /**
     * Same setup as setSalesChart, but for the recruitment row and recruitmentTotalTv.
     */
    private void setRecruitmentChart() {
        recruitmentChart.setDrawBarShadow(false);
        recruitmentChart.setDrawValueAboveBar(true);
        recruitmentChart.setTouchEnabled(false);
        recruitmentChart.setDrawGridBackground(true);

        recruitmentChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        recruitmentChart.setPinchZoom(false);

        recruitmentChart.setDrawGridBackground(false);


        XAxis xAxis = recruitmentChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfBold);
        xAxis.setGranularity(1f); // one label per month
        xAxis.setTextSize(9f);
        xAxis.setLabelCount(12);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mMonths[(int)value];
            }
        });

        YAxis leftAxis = recruitmentChart.getAxisLeft();
        leftAxis.setTypeface(tfBold);
        leftAxis.setGranularity(1.f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                return String.valueOf((int)v);
            }
        });
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = recruitmentChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The key must match the server's "typeNm" exactly as spelled here. The same spelling is
        // checked again when choosing which total label to set.
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>(setData("RECURUITMENT"));

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "");
        set1.setHighlightEnabled(false);
        set1.setDrawIcons(false);

        List<Fill> fillList = new ArrayList<>();
        Fill fill = new Fill(defaultColor, defaultColor);
        fillList.add(fill);
        set1.setFills(fillList);

        ArrayList<IBarDataSet> dataSetList = new ArrayList<>();
        dataSetList.add(set1);
        BarData data = new BarData(dataSetList);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                int y = (int) entry.getX();
                int value2 = (int) value;

                // Same cut-off as the sales chart: values after the current month get an empty
                // label.
                if(y>prevMonth+1) return "";
                else return String.valueOf(value2);
            }
        });
        data.setValueTextSize(12f);
        data.setValueTextColor(defaultColor);
        data.setValueTypeface(tfBold);
        data.setBarWidth(0.5f);

        recruitmentChart.setHighlightFullBarEnabled(false);

        recruitmentChart.setData(data);
        recruitmentChart.invalidate();
    }

    /**
     * Unlike the bar charts, this line chart accepts touch, dragging and pinch zoom. It shows
     * percentages on a fixed 0 to 100 left axis.
     */
    private void setCollectionChart() {
        collectionChart.getDescription().setEnabled(false);

        // enable touch gestures
        collectionChart.setTouchEnabled(true);

        // enable scaling and dragging
        collectionChart.setDragDecelerationFrictionCoef(0.90f);
        collectionChart.setDragEnabled(true);
        collectionChart.setScaleEnabled(true);

        collectionChart.setDrawGridBackground(false);
        collectionChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        collectionChart.setPinchZoom(true);

        // set an alternative background color
        collectionChart.setBackgroundColor(Color.rgb(255, 255, 255));

        // Animates the line's x direction over 1500 ms each time this runs.
        collectionChart.animateX(1500);

        // hide the legend
        Legend l = collectionChart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = collectionChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfBold);
        xAxis.setTextSize(9f);
        // Forcing 12 labels spreads them evenly over the x range, one per month when the data
        // spans 0 to 11.
        xAxis.setLabelCount(12, true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mMonths[(int)value];
            }
        });
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = collectionChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTypeface(tfBold);
        leftAxis.setGranularity(1f); // interval 1%
        // Fixed bounds keep the scale at 0 to 100 whatever the rates are. A value outside that
        // range falls off the visible area.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularityEnabled(true);

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                return (int)v+"%";
            }
        });

        // Adds reference lines at 90, 80, 70, 60, 40 and 30. getLimitLine gives each one a fully
        // transparent colour.
        leftAxis.addLimitLine(getLimitLine(90f));
        leftAxis.addLimitLine(getLimitLine(80f));
        leftAxis.addLimitLine(getLimitLine(70f));
        leftAxis.addLimitLine(getLimitLine(60f));
        leftAxis.addLimitLine(getLimitLine(40f));
        leftAxis.addLimitLine(getLimitLine(30f));


        YAxis rightAxis = collectionChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Loads the line data and the collection total. The arguments are not read by that
        // overload.
        setData(12, 100);

        collectionChart.invalidate();
    }

    private LimitLine getLimitLine(float v) {
        LimitLine limitLine = new LimitLine(v);
        // Alpha 0 makes the line colour fully transparent.
        limitLine.setLineColor(Color.argb(0,0,0,0));
        return limitLine;
    }

    /**
     * Needs at least two rows and takes the rate row by position, index 1, not by "typeNm". Each
     * "mon01" to "mon12" value must be a parseable number, or Float.parseFloat throws.
     */
    private void setData(int count, float range) {
        if(statArray!=null
                && statArray.size()>1) {
            HashMap<String,String> rateMap = statArray.get(1);

            ArrayList<Entry> values = new ArrayList<>();
            values.add(new Entry(0, Float.parseFloat(rateMap.get("mon01"))));
            values.add(new Entry(1, Float.parseFloat(rateMap.get("mon02"))));
            values.add(new Entry(2, Float.parseFloat(rateMap.get("mon03"))));
            values.add(new Entry(3, Float.parseFloat(rateMap.get("mon04"))));
            values.add(new Entry(4, Float.parseFloat(rateMap.get("mon05"))));
            values.add(new Entry(5, Float.parseFloat(rateMap.get("mon06"))));
            values.add(new Entry(6, Float.parseFloat(rateMap.get("mon07"))));
            values.add(new Entry(7, Float.parseFloat(rateMap.get("mon08"))));
            values.add(new Entry(8, Float.parseFloat(rateMap.get("mon09"))));
            values.add(new Entry(9, Float.parseFloat(rateMap.get("mon10"))));
            values.add(new Entry(10, Float.parseFloat(rateMap.get("mon11"))));
            values.add(new Entry(11, Float.parseFloat(rateMap.get("mon12"))));


            // If the chart already has a dataset, only its values are swapped and both caches
            // notified. This keeps the styling set in the else branch.
            if (collectionChart.getData() != null &&
                    collectionChart.getData().getDataSetCount() > 0) {
                ((LineDataSet) collectionChart.getData().getDataSetByIndex(0)).setValues(values);
                collectionChart.getData().notifyDataChanged();
                collectionChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(values, "DataSet 1");

                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(Color.parseColor("#6F6F6E"));
                set1.setCircleColor(Color.parseColor("#6F6F6E"));
                set1.setLineWidth(3f);
                set1.setCircleRadius(5f);
                set1.setFillAlpha(65);
                set1.setFillColor(Color.parseColor("#6F6F6E"));
                set1.setHighLightColor(Color.parseColor("#6F6F6E"));
                set1.setDrawCircleHole(false);

                // create a data object with the datasets
                LineData data = new LineData(set1);
                data.setValueTextColor(Color.parseColor("#6F6F6E"));
                data.setValueTypeface(tfBold);
                data.setValueTextSize(10f);
                data.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                        int x = (int) entry.getX();
                        // Same current-month cut-off as the bars. Shown values use two decimals,
                        // so 87.5 becomes "87.50%".
                        if(x>prevMonth+1) return "";
                        else return String.format("%.2f%%", value);
                    }
                });

                // set data
                collectionChart.setData(data);
            }

            // in January there is no previous month in this year's data
            if (prevMonth >= 0) {
                // Uses the previous month's point, index prevMonth, not the current one. In May
                // this shows April's rate, values.get(3).
                collectionTotalTv.setText(String.format("%.2f%%", values.get(prevMonth).getY()));
            }
        }

    }

    /**
     * Returns twelve entries for the first row whose "typeNm" equals clsf, or an empty list if
     * none matches. It also writes the matching total label.
     */
    private ArrayList<BarEntry> setData(String clsf) {
        HashMap<String,String> dataMap = new HashMap<>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Stops at the first match, so any later duplicate rows of the same type are ignored.
        for(HashMap<String,String> statMap : statArray){
            String typeNm = statMap.get("typeNm");
            if(clsf.equals(typeNm)){
                dataMap.putAll(statMap);
                break;
            }
        }

        // An empty dataMap means no matching row. In that case no entries are made and the total
        // label is left unchanged.
        if(dataMap.size()>0) {

            yVals1.add(new BarEntry(0, Float.parseFloat(dataMap.get("mon01"))));
            yVals1.add(new BarEntry(1, Float.parseFloat(dataMap.get("mon02"))));
            yVals1.add(new BarEntry(2, Float.parseFloat(dataMap.get("mon03"))));
            yVals1.add(new BarEntry(3, Float.parseFloat(dataMap.get("mon04"))));
            yVals1.add(new BarEntry(4, Float.parseFloat(dataMap.get("mon05"))));
            yVals1.add(new BarEntry(5, Float.parseFloat(dataMap.get("mon06"))));
            yVals1.add(new BarEntry(6, Float.parseFloat(dataMap.get("mon07"))));
            yVals1.add(new BarEntry(7, Float.parseFloat(dataMap.get("mon08"))));
            yVals1.add(new BarEntry(8, Float.parseFloat(dataMap.get("mon09"))));
            yVals1.add(new BarEntry(9, Float.parseFloat(dataMap.get("mon10"))));
            yVals1.add(new BarEntry(10, Float.parseFloat(dataMap.get("mon11"))));
            yVals1.add(new BarEntry(11, Float.parseFloat(dataMap.get("mon12"))));

            // Adds all twelve months, including those whose labels are hidden. For example,
            // mon01=10, mon02=5 and all others 0 give 15. The sum is truncated to int before comma
            // formatting.
            float sum = 0;
            for (BarEntry barEntry :
                    yVals1) {
                sum += barEntry.getY();
            }

            // Any other clsf still gets its entries returned, but no total label is set.
            if (clsf.equals("SALES")) {
                salesTotalTv.setText(Define.getCommaString((int) sum));
            } else if (clsf.equals("RECURUITMENT")) {
                recruitmentTotalTv.setText(Define.getCommaString((int) sum));
            }
        }

        return yVals1;
    }
}
