/*
 * Renders one month of a work calendar into preset week rows of seven day cells and reports which
 * day the user taps. setCalendarDate stores the requested date in static fields that all instances
 * share, then calls setCalendarInfo. setCalendarInfo fills the cells of vBaseLayout with day
 * numbers, weekend and today colours, the selected-day highlight and a processed/total count read
 * from monthList. Each filled cell carries its date as a yyyyMMdd tag; onTouch reads that tag on
 * finger-up, selectOneDay parses it, redraws the month around the new day when a listener is set
 * and passes the date to OnCalendarSelectListener. today must be set before any drawing, because
 * every cell is compared against it.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.Layout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;

public class WorkCalendarLayout extends LayoutBase
        implements View.OnTouchListener, View.OnClickListener {

    /**
     * Notified after a day is tapped; while it is null, taps only change the selected state and
     * the month is not redrawn.
     */
    OnCalendarSelectListener calendarSelectListener;
    /**
     * Day cell last marked selected, kept so the next tap, or a tap on a cell without a date, can
     * clear it.
     */
    RelativeLayout laySelect;
    /**
     * Static, so every WorkCalendarLayout instance shares and overwrites the same last chosen
     * date; the month held here is 1 to 12.
     */
    private static int selectFirstYear, selectFirstMonth, selectFirstDay;
    private int[] today;
    /**
     * Rows of string maps read by the keys dueDe (yyyyMMdd), procCnt and totCnt; an empty list
     * leaves every count text untouched.
     */
    ArrayList<HashMap<String, String>> monthList;
    int colorToday = 0, colorSelect = 0, colorDefalt = 0, colorSatDay = 0, colorSunDay = 0, colorDayCnt = 0;
    /**
     * Day numbers of the month that fall in the Saturday and Sunday columns, recomputed on each
     * redraw.
     */
    int saturday = 0, sunday = 0;

    public WorkCalendarLayout(Context context, ArrayList<HashMap<String, String>> mList) {
        super(context);

        colorToday = context.getResources().getColor(R.color.color02);
        colorDefalt = context.getResources().getColor(R.color.color02);
        colorSelect = context.getResources().getColor(R.color.color01);
        colorSatDay = context.getResources().getColor(R.color.color08);
        colorSunDay = context.getResources().getColor(R.color.color16);
        colorDayCnt = context.getResources().getColor(R.color.color09);

        // The list is kept by reference, so changes the caller makes to it show up on the next
        // redraw.
        this.monthList = mList;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener calendarSelect) {
        this.calendarSelectListener = calendarSelect;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Must be set before setCalendarInfo runs, because every cell compares its day against
        // today.
        today = DateUtil.getNowDate();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_work_month_calendar;
    }

    /**
     * Expects {year, month 1 to 12, day}; setCalendarInfo subtracts one from the month, and the
     * day only picks which day number is highlighted.
     */
    public void setCalendarDate(int[] date) {
        // 달력 설정 : date
        selectFirstYear = date[0];
        selectFirstMonth = date[1];
        selectFirstDay = date[2];
        setCalendarInfo(vBaseLayout, selectFirstYear, selectFirstMonth, selectFirstDay);
    }

    /**
     * select is a day of the month; only day numbers are compared for the highlight, not year or
     * month.
     */
    private void setCalendarInfo(View v, int year, int month, int select) {
        // 달력 정보 setting
        month = month - 1; //  month 0~11이다. 1월 0 6월 5...
        // totalWeek decides how many week rows are made visible, each mapped to one of the six
        // week row ids below.
        int totalWeek = DateUtil.getTotalWeek(year, month);
        int day = 1;
        int weekDay = DateUtil.getDayWeek(year, month, day);  // 해당 월 1일 요일
        int lastDay = DateUtil.getLastDay(year, month);  // 해당 월의 마지막 day 31 30..

        // 날짜 색상 및 background 셋팅 flag
        saturday = 8 - weekDay;
        sunday = saturday + 1;

        LinearLayout layOut = null;
        for (int i = 0; i < totalWeek; i++) {
            if (i == 0) {
                layOut = v.findViewById(R.id.lay_calendar_week1);
            } else if (i == 1) {
                layOut = v.findViewById(R.id.lay_calendar_week2);
            } else if (i == 2) {
                layOut = v.findViewById(R.id.lay_calendar_week3);
            } else if (i == 3) {
                layOut = v.findViewById(R.id.lay_calendar_week4);
            } else if (i == 4) {
                layOut = v.findViewById(R.id.lay_calendar_week5);
            } else if (i == 5) {
                layOut = v.findViewById(R.id.lay_calendar_week6);
            } else {
                layOut = null;
            }

            layOut.setVisibility(View.VISIBLE);
            // Only the first row starts at column weekDay; cells before day 1 are not written and
            // keep whatever they showed before.
            int start = 1;
            if (i == 0) {
                start = weekDay;
            }
            for (int j = start; j <= 7; j++) {
                RelativeLayout dayLay = null;
                RelativeLayout dayLayBg = null;
                TextView tvDay = null;
                TextView tvDayCnt = null;
                if (j == 1) {
                    dayLay = layOut.findViewById(R.id.lay_day1);
                    dayLayBg = layOut.findViewById(R.id.lay_day1_bg);
                    tvDay = layOut.findViewById(R.id.tv_day1);
                    tvDayCnt = layOut.findViewById(R.id.tv_day1Cnt);
                } else if (j == 2) {
                    dayLay = layOut.findViewById(R.id.lay_day2);
                    dayLayBg = layOut.findViewById(R.id.lay_day2_bg);
                    tvDay = layOut.findViewById(R.id.tv_day2);
                    tvDayCnt = layOut.findViewById(R.id.tv_day2Cnt);
                } else if (j == 3) {
                    dayLay = layOut.findViewById(R.id.lay_day3);
                    dayLayBg = layOut.findViewById(R.id.lay_day3_bg);
                    tvDay = layOut.findViewById(R.id.tv_day3);
                    tvDayCnt = layOut.findViewById(R.id.tv_day3Cnt);
                } else if (j == 4) {
                    dayLay = layOut.findViewById(R.id.lay_day4);
                    dayLayBg = layOut.findViewById(R.id.lay_day4_bg);
                    tvDay = layOut.findViewById(R.id.tv_day4);
                    tvDayCnt = layOut.findViewById(R.id.tv_day4Cnt);
                } else if (j == 5) {
                    dayLay = layOut.findViewById(R.id.lay_day5);
                    dayLayBg = layOut.findViewById(R.id.lay_day5_bg);
                    tvDay = layOut.findViewById(R.id.tv_day5);
                    tvDayCnt = layOut.findViewById(R.id.tv_day5Cnt);
                } else if (j == 6) {
                    dayLay = layOut.findViewById(R.id.lay_day6);
                    dayLayBg = layOut.findViewById(R.id.lay_day6_bg);
                    tvDay = layOut.findViewById(R.id.tv_day6);
                    tvDayCnt = layOut.findViewById(R.id.tv_day6Cnt);
                } else if (j == 7) {
                    dayLay = layOut.findViewById(R.id.lay_day7);
                    dayLayBg = layOut.findViewById(R.id.lay_day7_bg);
                    tvDay = layOut.findViewById(R.id.tv_day7);
                    tvDayCnt = layOut.findViewById(R.id.tv_day7Cnt);
                }

                // 날짜를 tag - 날짜 형식 => yyyyMMdd를 셋팅
                dayLay.setTag(String.format(Locale.getDefault(), "%04d%02d%02d", year, (month + 1), day));
                // The touch listener is attached only to cells that get a date tag, and that tag
                // is what onTouch and selectOneDay parse back; the format zero-pads, so month 5
                // day 3 ends in 0503.
                dayLay.setOnTouchListener(this);
                tvDay.setText(String.valueOf(day));

                // Count visibility, colours and backgrounds are reset on every redraw, so an
                // earlier selection or today marker does not linger on a reused cell.
                tvDayCnt.setVisibility(View.VISIBLE);
                dayLay.setBackgroundResource(R.drawable.calendar_day_bg);
                dayLayBg.setBackgroundResource(R.drawable.calendar_day_bg);
                // default 색상
                tvDayCnt.setTextColor(colorDayCnt);

                // Adding 7 keeps the left operand non-negative, since saturday is at most 7,
                // sunday at most 8, and day starts at 1.
                if ((day - saturday + 7) % 7 == 0) {
                    tvDay.setTextColor(colorSatDay); // 토요일
                } else if ((day - sunday + 7) % 7 == 0) {
                    tvDay.setTextColor(colorSunDay); // 일요일
                } else {
                    tvDay.setTextColor(colorDefalt);
                }

                // 오늘날짜 색상
                if ((today[0] == year) && (today[1] == month)
                        && (today[2] == day)) {
                    // The month compared here is the already decremented 0 to 11 value, so
                    // today[1] matches only if it holds the month in that same form.
                    dayLayBg.setBackgroundResource(R.drawable.img_today);
                }

                // 선택날짜 색상
                if (day == select) {
                    // Applied after the today background, so a selected day that is also today
                    // shows only the selection image.
                    dayLayBg.setBackgroundResource(R.drawable.img_sel);
                    tvDay.setTextColor(colorSelect);
                    tvDayCnt.setTextColor(colorSelect);
                }

                // The first entry whose dueDe equals this cell's yyyyMMdd wins; when none matches,
                // the count text is left as it was.
                for (int k = 0; k < monthList.size(); k++) {
                    HashMap<String, String> map = monthList.get(k);

                    String dueDe = map.get("dueDe");
                    if (dueDe.equals(String.format(Locale.getDefault(), "%04d%02d%02d", year, (month + 1), day))) {
                        String procCnt = map.get("procCnt");
                        String totCnt = map.get("totCnt");
                        tvDayCnt.setText(procCnt + "/" + totCnt);
                        break;
                    }
                }

                // Ends the whole fill at the month's last day, so the remaining cells of the final
                // row and any rows after it are neither shown nor rewritten here.
                if (day == lastDay) {
                    return;
                }

                day++;
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only finger-up acts; returning true for every event consumes the whole gesture, so down
        // and move events go no further.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // A cell without a tag has no date: the previous selection is cleared and nothing is
            // reported.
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

    private void selectOneDay(View v) {
        if (null != laySelect) {
            laySelect.setSelected(false);
        }

        // The tapped cell is marked selected before parsing, so it is marked even when no listener
        // is set.
        v.setSelected(true);

        // tag정보로 날짜 판단. 날짜 포맷 - yyyyMMdd
        String date = v.getTag().toString();

        // 날짜 splite
        int[] idate = spliteDate(date);
        // The parsed month is 1 to 12, the same form setCalendarDate takes, because the tag was
        // written with month + 1.
        selectFirstYear = idate[0];
        selectFirstMonth = idate[1];
        selectFirstDay = idate[2];

        if (null != idate) {
            // The redraw and the callback happen only with a listener set; the redraw rewrites
            // every background, so the new day's highlight comes from the select match in
            // setCalendarInfo.
            if (null != calendarSelectListener) {
                // 선택 날짜로 다시 활성화
                setCalendarInfo(vBaseLayout, selectFirstYear, selectFirstMonth, selectFirstDay);

                calendarSelectListener.onCalendarSelectDate(idate);
            }
        }

        // 선택된 날짜 표시
        laySelect = (RelativeLayout) v;
    }

    // 날짜 splite - yyyyMMdd
    private int[] spliteDate(String date) {
        // Returns null unless the string has exactly eight characters; otherwise it splits four
        // digits of year, two of month and two of day, and Integer.parseInt throws on any
        // non-digit.
        int[] idate = null;
        if (null != date && date.length() == 8) {
            idate = new int[3];
            idate[0] = Integer.parseInt(date.substring(0, 4));
            idate[1] = Integer.parseInt(date.substring(4, 6));
            idate[2] = Integer.parseInt(date.substring(6, 8));
        }
        return idate;
    }

    /**
     * Receives {year, month 1 to 12, day} parsed from the tapped cell's tag.
     */
    public interface OnCalendarSelectListener {
        void onCalendarSelectDate(int[] date);
    }
}
