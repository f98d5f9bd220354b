/*
 * Shows seven consecutive days, starting at a stored date, in a one-row strip and reports the day
 * the user taps. setWeekDate stores that date in static fields that all instances share and calls
 * setWeekInfo. setWeekInfo walks a Calendar forward one day at a time, writing weekday names, day
 * numbers, weekend colours and a circle marker for the day whose yyyyMMdd string equals the one
 * passed in. Each date TextView is tagged with its yyyyMMdd string; onTouch hands finger-up taps
 * to selectOneDay, which parses the tag, redraws the same seven days with the new highlight when a
 * listener is set and forwards the date through OnWeekSelectListener.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.Layout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;

public class WorkWeekLayout extends LayoutBase implements View.OnTouchListener, View.OnClickListener {

    OnWeekSelectListener onWeekSelectListener;
    /**
     * Date text last marked selected, cleared on the next tap or on a tap without a date.
     */
    TextView laySelect;
    /**
     * Static and shared by every instance; the month here is 0 to 11, because it is incremented
     * before formatting.
     */
    private static int selectFirstYear, selectFirstMonth, selectFirstDay;
    private int[] today;
    int colorYoil = 0, colorDefault = 0, colorSelect = 0, colorSaturday = 0, colorSunday = 0;

    public WorkWeekLayout(Context context) {
        super(context);
        colorYoil = context.getResources().getColor(R.color.color28);
        colorDefault = context.getResources().getColor(R.color.color02);
        colorSelect = context.getResources().getColor(R.color.white); // white
        colorSaturday = context.getResources().getColor(R.color.color08);
        colorSunday = context.getResources().getColor(R.color.color16);
    }

    public void setOnWeekSelectListener(OnWeekSelectListener onWeekSelect) {
        this.onWeekSelectListener = onWeekSelect;
    }

    @Override
    protected void initView() {
        // One MATCH_PARENT by WRAP_CONTENT params object is applied both to this view and to the
        // inflated root, which must be a LinearLayout for the cast to succeed.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);

        View vc =  vBaseLayout.findViewById(R.id.root);

        ((LinearLayout)vc).setLayoutParams(params);
    }

    @Override
    protected void initData() {
        today = DateUtil.getNowDate();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_work_week;
    }

    /**
     * Expects {year, month 0 to 11, day}; this date becomes both the first of the seven days shown
     * and the highlighted one.
     */
    public void setWeekDate(int[] date) {
        // 달력 설정 : date
        selectFirstYear = date[0];
        selectFirstMonth = date[1];
        selectFirstDay = date[2];

        String sweekDate = String.format(Locale.getDefault(), "%04d%02d%02d", selectFirstYear, (selectFirstMonth+1), selectFirstDay);

        setWeekInfo(sweekDate);
    }

    /**
     * sdDate only picks the highlighted day; the seven days always start from the stored static
     * date, so a tap moves the circle without shifting the row.
     */
    private void setWeekInfo(String sdDate) {
        String sDate = String.format(Locale.getDefault(), "%04d%02d%02d", selectFirstYear, (selectFirstMonth+1), selectFirstDay);
        // 문자열 -> Date
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = formatter.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Adding one day per pass lets Calendar roll over month and year ends, so a start on day
        // 30 of a 30-day month continues with day 1 of the next month.
        Calendar calendar = Calendar.getInstance(Locale.KOREA);
        // 캘린더에 파싱한 날짜 설정
        calendar.setTime(date);

        for(int i=1; i<8; i++) {
            String strDay = formatter.format(calendar.getTime());

            String year = strDay.substring(0, 4);
            String month = strDay.substring(4, 6);
            String day = strDay.substring(6, 8);

            // The i-th views are found by adding i - 1 to the first id, which depends on each
            // group's seven generated ids being consecutive integers.
            TextView tvYoil = findViewById(R.id.tv_week1 + i - 1);
            TextView tvDate =  findViewById(R.id.tv_day1 + i - 1);

            ImageView ivWeekCircle = findViewById(R.id.iv_week1 + i - 1);

            ivWeekCircle.setVisibility(View.GONE);

            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one gives an index
            // of 0 to 6 into WEEK_TYPE3.
            tvYoil.setText(DateUtil.WEEK_TYPE3[calendar.get(Calendar.DAY_OF_WEEK)-1]);
            tvDate.setText(day);

            tvDate.setTag(strDay);
            tvDate.setOnTouchListener(this);

            // Exact string match, so sdDate must use the same zero-padded yyyyMMdd form as the
            // formatter output.
            if(sdDate.equals(strDay)) {
                tvDate.setTextColor(colorSelect);
                ivWeekCircle.setVisibility(View.VISIBLE);
            } else {
                ivWeekCircle.setVisibility(View.GONE);

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    tvDate.setTextColor(colorSunday);
                } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    tvDate.setTextColor(colorSaturday);
                } else {
                    tvDate.setTextColor(colorDefault);
                }

                // The weekday label colour is set only for unselected days.
                tvYoil.setTextColor(colorYoil);

                tvDate.setCompoundDrawables(null, null, null, null);
            }

            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only finger-up is handled, and every event is consumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (view.getTag() == null) {
                // 날짜가 없는 곳 선택으로 인한 이전 선택 취소
                if (null != laySelect) {
                    laySelect.setSelected(false);
                    laySelect = null;
                }
                // 처리 안함
                return true;
            }

            // 하루 선택
            selectOneDay(view);
        }

        return true;
    }

    /**
     * Unlike the calendar layout, the stored start date is not changed here.
     */
    private void selectOneDay(View v) {
        if (null != laySelect) {
            laySelect.setSelected(false);
        }

        v.setSelected(true);

        // tag정보로 날짜 판단. 날짜 포맷 - yyyyMMdd
        String date = v.getTag().toString();

        // 날짜 splite
        int[] idate = spliteDate(date);
        int selYear = idate[0];
        int selMonth = idate[1];
        int selDay = idate[2];

        if (null != idate) {
            if (null != onWeekSelectListener) {
                // The tag already holds the month as 01 to 12, so no increment is applied, and the
                // array passed to the callback carries that 1 to 12 month, unlike setWeekDate's
                // input.
                String sdDate = String.format(Locale.getDefault(), "%04d%02d%02d", selYear, selMonth, selDay);
                // 선택 날짜로 다시 활성화
                setWeekInfo(sdDate);

                onWeekSelectListener.onWeekSelectDate(idate);
            }
        }

        // 선택된 날짜 표시
        laySelect = (TextView) v;
    }

    // 날짜 splite - yyyyMMdd
    private int[] spliteDate(String date) {
        // Returns null unless the string has exactly eight characters; otherwise it yields year,
        // month and day, and parseInt throws on non-digits.
        int[] idate = null;
        if (null != date && date.length() == 8) {
            idate = new int[3];
            idate[0] = Integer.parseInt(date.substring(0, 4));
            idate[1] = Integer.parseInt(date.substring(4, 6));
            idate[2] = Integer.parseInt(date.substring(6, 8));
        }
        return idate;
    }

    public interface OnWeekSelectListener {
        void onWeekSelectDate(int[] date);
    }
}
