/*
 * Draws a list of month cards, each a grid of up to six week rows, and turns taps on day cells or
 * month headers into a single date, a month, or a first-to-last date range. The year, month and
 * day state (today, the first card's month, the limit range and the current selection) is held in
 * static fields, so all instances share it; setters fill it and bindListItem reads it each time a
 * card is bound. Dates are compared by formatting them as yyyyMMdd digits and parsing them to
 * long, so numeric order matches calendar order. Touch handlers update the selection fields and
 * the selected views, then report the result through OnCalendarDaySelectListener, which also
 * receives card positions for move requests.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;

/**
 * Gives GListAdapter a card count, a card layout and a per-card binder, and acts as the touch
 * listener for every day cell and month header it binds.
 */
public class CalendarAdapter extends GListAdapter implements View.OnTouchListener {

    /**
     * ONE_DAY keeps one date, or one month when month selection is enabled; FIRST_LAST_DAY builds
     * a range from two taps, and a third tap starts over.
     */
    public enum CalendarType {
        ONE_DAY,                    //하루 선택
        FIRST_LAST_DAY        //첫째날 ~ 마지막 날 선택
    }

    /**
     * 달력 현재 날짜 및 선택된 날짜
     */
    private static int todayYear;
    /**
     * Kept 1-based; initData adds one to the month that DateUtil.getNowDate returns.
     */
    private static int todayMonth;
    private static int todayDay;

    /**
     * Month shown by card position 0; later positions count forward one month each from here.
     */
    private static int startYear;
    private static int startMonth;
    private static int startDay;

    /**
     * A value of -1 means no bound; when all six limit fields are -1, checkDay and checkMonth
     * accept every date.
     */
    private static int limitStartYear;
    private static int limitStartMonth;
    private static int limitStartDay;

    private static int limitEndYear;
    private static int limitEndMonth;
    private static int limitEndDay;

    /**
     * -1 when nothing is selected; in range mode this holds the earlier of the two dates.
     */
    private static int selectFirstYear;
    private static int selectFirstMonth;
    private static int selectFirstDay;

    /**
     * Later end of a range, or -1 while only the first date has been picked.
     */
    private static int selectLastYear;
    private static int selectLastMonth;
    private static int selectLastDay;

    /**
     * yyyyMM tag of the highlighted month header, or empty when no month is selected.
     */
    private static String selectMonth;

    /**
     * 달력 카드 최대 갯수
     */
    private static int maxCountMonth;

    public CalendarType calendarType;

    /**
     * 현재 날짜 백그라운드
     */
    int bgToday = 0;
    /**
     * 선택된 날짜 백그라운드
     */
    int bgSelect = 0;
    /**
     * 선택한 기간이 있는 경우 첫번째가 선택된 날짜 백그라운드
     */
    int bgSelectFrom = 0;
    /**
     * 선택한 기간이 있는 경우 마지막 선택된 날짜 백그라운드
     */
    int bgSelectTo = 0;

    /**
     * Drawable for days strictly inside a range, also used to highlight a selected month header.
     */
    int bgSelectDuring = 0;

    /**
     * 기본 백그라운드
     */
    int bgDefault = 0;

    /**
     * 현재 날짜 색깔
     */
    int colorToday = 0;
    /**
     * 선택된 날짜 색깔
     */
    int colorSelect = 0;
    /**
     * 기본 달력 텍스트 색깔
     */
    int colorDefalt = 0;

    /**
     * 토요일 색깔
     */
    int colorSatDay = 0;
    /**
     * 일요일 색깔
     */
    int colorSunDay = 0;

    /**
     * Text colour for days and months outside the limit range.
     */
    int colorDisable = 0;

    /**
     * 월에 따른 토요일
     */
    int saturday = 0;

    /**
     * 월에 따른 일요일
     */
    int sunday = 0;

    /**
     * Views last marked as the first and last picks, so a later tap can clear their selected
     * state.
     */
    TextView tvFirstSelect;
    TextView tvLastSelect;

    /**
     * Month header last highlighted by selectMonth; selectOneDay resets its colours when a day is
     * picked instead.
     */
    TextView tvMonthSelect;

    /**
     * 날짜 선택 후 listener
     */
    OnCalendarDaySelectListener calendarDaySelectListener;

    /**
     * When true, each first tap in range mode rewrites the limits to span limitMonth months on
     * either side of that date.
     */
    boolean canLimithMonth = false;
    int limitMonth = 0;

    /**
     * When false, month headers get no touch listener and keep their layout colours.
     */
    boolean canSelectMonth = false;


    public void setOnCalendarDaySelectListener(OnCalendarDaySelectListener listener) {
        this.calendarDaySelectListener = listener;
    }

    /**
     * initData reads the inherited context, so it must run after the superclass constructor.
     */
    public CalendarAdapter(Context context) {
        super(context);

        initData();
    }

    /**
     * Because the date fields are static, building a new adapter here also wipes the selection and
     * limits that any other instance had set.
     */
    private void initData() {

        this.calendarType = CalendarType.ONE_DAY;

        //현재 날짜 받아오기
        int[] date = DateUtil.getNowDate();

        todayYear = date[0];
        todayMonth = date[1] + 1;
        todayDay = date[2];

        // Cards begin two years before the current month, so with the default 48 cards, position
        // 24 is the current month and the list ends 23 months after it.
        startYear = todayYear - 2;
        startMonth = todayMonth;
        startDay = todayDay;

        limitStartYear = -1;
        limitStartMonth = -1;
        limitStartDay = -1;

        limitEndYear = -1;
        limitEndMonth = -1;
        limitEndDay = -1;

        selectFirstYear = -1;
        selectFirstMonth = -1;
        selectFirstDay = -1;

        selectLastYear = -1;
        selectLastMonth = -1;
        selectLastDay = -1;

        selectMonth = "";

        maxCountMonth = 48;

        tvFirstSelect = null;
        tvLastSelect = null;
        tvMonthSelect = null;

        bgToday = R.drawable.img_today;
        bgSelect = R.drawable.img_sel;
        bgSelectFrom = R.drawable.img_sel_l;
        bgSelectTo = R.drawable.img_sel_r;
        bgSelectDuring = R.drawable.img_sel_c;

        // bgDefault is a colour value passed to setBackgroundColor, while the bg fields above are
        // drawable ids passed to setBackgroundResource.
        bgDefault = context.getResources().getColor(R.color.color01);

        colorToday = context.getResources().getColor(R.color.color02);
        colorSelect = context.getResources().getColor(R.color.color01);
        colorDefalt = context.getResources().getColor(R.color.color02);

        colorSatDay = context.getResources().getColor(R.color.color08);
        colorSunDay = context.getResources().getColor(R.color.color16);

        colorDisable = context.getResources().getColor(R.color.color13);

    }

    @Override
    protected int dataCount() {
        // Card count comes from the shared maxCountMonth, which setMaxCountMonth can change.
        return maxCountMonth;
    }

    @Override
    protected int listItemResource() {
        return R.layout.lay_calendar_item;
    }

    /**
     * Maps a list position to a year and month counted from startYear/startMonth, then draws that
     * month into the reused card view.
     */
    @Override
    protected void bindListItem(View view, int position) {

        int year = startYear;
        int month = startMonth;

        if (position > 0) {
            //해당 월 계산
            month = startMonth + position;
            // Past December the month wraps and the carry goes into the year. Example: startMonth
            // 11, position 3 gives 14, so month 2 and one more year; position 13 gives 24,
            // remainder 0, so the carry drops to 1 and month becomes 12, December of the next
            // year.
            if (month > 12) {
                month = (startMonth + position) % 12;

                int tempYear = (startMonth + position) / 12;

                if (month == 0) tempYear--;

                year += tempYear;

                if (month == 0) {
                    month = 12;
                }
            }
        }
        if (month > 12) {
            PrintLog.print("", "");
        }

        setCalendarInfo(view, year, month);
    }

    /**
     * Fills one card: the header text and tag, then clears all 42 day cells and writes day
     * numbers, tags, colours and backgrounds for this month.
     */
    private void setCalendarInfo(View view, int year, int month) {

        TextView tvMonth = (TextView) view.findViewById(R.id.tv_month);
        // MONTH_TYPE1 is indexed from 0, while month is 1-based.
        tvMonth.setText(DateUtil.MONTH_TYPE1[month - 1]);
        // The yyyyMM tag is what selectMonth reads and what is matched against selectMonth when
        // highlighting.
        tvMonth.setTag(String.format(Locale.getDefault(), "%04d%02d", year, month));

        // Months outside the limits are greyed out and get no listener; months inside get the
        // touch listener and the selected look if their tag equals selectMonth.
        if (canSelectMonth) {
            if (!checkMonth(year, month)) {
                tvMonth.setBackgroundColor(bgDefault);
                tvMonth.setTextColor(colorDisable);
            } else {
                tvMonth.setOnTouchListener(this);

                if (tvMonth.getTag().toString().equals(selectMonth)) {
                    tvMonth.setBackgroundResource(bgSelectDuring);
                    tvMonth.setTextColor(colorSelect);
                } else {
                    tvMonth.setBackgroundColor(bgDefault);
                    tvMonth.setTextColor(colorDefalt);
                }
            }
        }

        //해당 월의 주가 몇주차까지 있는지
        int totalWeek = DateUtil.getTotalWeek(year, month - 1);

        //해당 월의 첫째주가 무슨 요일인지
        int startDay = DateUtil.getDayWeek(year, month - 1, 1);

        //해당 월의 마지막 날 가져오기
        int lastDay = DateUtil.getLastDay(year, month - 1);

        // startDay is the column of day 1, counted from 1. Day number saturday falls in column 7
        // of the first row: with startDay 3, saturday is 5 and sits in column 3 + 5 - 1 = 7. The
        // day after it, sunday, opens the next row in column 1.
        saturday = 8 - startDay; //1주차에 따른 토요일
        sunday = saturday + 1;    //1주차에 따른 일요일

        int[] resetWeekIds = {R.id.lay_calendar_week1, R.id.lay_calendar_week2, R.id.lay_calendar_week3,
                R.id.lay_calendar_week4, R.id.lay_calendar_week5, R.id.lay_calendar_week6};
        int[] resetDayIds = {R.id.tv_day1, R.id.tv_day2, R.id.tv_day3, R.id.tv_day4,
                R.id.tv_day5, R.id.tv_day6, R.id.tv_day7};
        int[] resetBgIds = {R.id.lay_day1_bg, R.id.lay_day2_bg, R.id.lay_day3_bg, R.id.lay_day4_bg,
                R.id.lay_day5_bg, R.id.lay_day6_bg, R.id.lay_day7_bg};
        // A null tag on a cell the month never reaches makes onTouch treat a tap there as a tap on
        // empty space, which clears the first selection.
        for (int resetWeekId : resetWeekIds) {
            View layResetWeek = view.findViewById(resetWeekId);
            layResetWeek.setVisibility(View.GONE);
            for (int i = 0; i < 7; i++) {
                TextView tvResetDate = (TextView) layResetWeek.findViewById(resetDayIds[i]);
                tvResetDate.setText("");
                tvResetDate.setTag(null);
                tvResetDate.setEnabled(false);
                layResetWeek.findViewById(resetBgIds[i]).setBackgroundColor(bgDefault);
            }
        }

        // Runs from 1 to lastDay across all rows; it is not reset per row.
        int calendarDay = 1;
        // Only six row layouts exist, so totalWeek must be at most 6.
        for (int week = 0; week < totalWeek; week++) {
            LinearLayout layWeek = null;

            if (week == 0) {
                layWeek = (LinearLayout) view.findViewById(R.id.lay_calendar_week1);
            } else if (week == 1) {
                layWeek = (LinearLayout) view.findViewById(R.id.lay_calendar_week2);
            } else if (week == 2) {
                layWeek = (LinearLayout) view.findViewById(R.id.lay_calendar_week3);
            } else if (week == 3) {
                layWeek = (LinearLayout) view.findViewById(R.id.lay_calendar_week4);
            } else if (week == 4) {
                layWeek = (LinearLayout) view.findViewById(R.id.lay_calendar_week5);
            } else if (week == 5) {
                layWeek = (LinearLayout) view.findViewById(R.id.lay_calendar_week6);
            }
            // The card view is reused, so every week row and day cell is cleared above before
            // this month is drawn.
            layWeek.setVisibility(View.VISIBLE);

            // The first row starts at the column of day 1, leaving earlier cells blank; every
            // later row starts at column 1.
            int calendarStartDay = 1;
            if (week > 0) {
                calendarStartDay = 1;
            } else {
                calendarStartDay = startDay;
            }

            for (int calendarDate = calendarStartDay; calendarDate <= 7; calendarDate++) {

                TextView tvCalendarDate = null;
                RelativeLayout layDateBg = null;

                if (calendarDate == 1) {
                    tvCalendarDate = (TextView) layWeek.findViewById(R.id.tv_day1);
                } else if (calendarDate == 2) {
                    tvCalendarDate = (TextView) layWeek.findViewById(R.id.tv_day2);
                } else if (calendarDate == 3) {
                    tvCalendarDate = (TextView) layWeek.findViewById(R.id.tv_day3);
                } else if (calendarDate == 4) {
                    tvCalendarDate = (TextView) layWeek.findViewById(R.id.tv_day4);
                } else if (calendarDate == 5) {
                    tvCalendarDate = (TextView) layWeek.findViewById(R.id.tv_day5);
                } else if (calendarDate == 6) {
                    tvCalendarDate = (TextView) layWeek.findViewById(R.id.tv_day6);
                } else if (calendarDate == 7) {
                    tvCalendarDate = (TextView) layWeek.findViewById(R.id.tv_day7);
                }

                if (calendarDate == 1) {
                    layDateBg = (RelativeLayout) layWeek.findViewById(R.id.lay_day1_bg);
                } else if (calendarDate == 2) {
                    layDateBg = (RelativeLayout) layWeek.findViewById(R.id.lay_day2_bg);
                } else if (calendarDate == 3) {
                    layDateBg = (RelativeLayout) layWeek.findViewById(R.id.lay_day3_bg);
                } else if (calendarDate == 4) {
                    layDateBg = (RelativeLayout) layWeek.findViewById(R.id.lay_day4_bg);
                } else if (calendarDate == 5) {
                    layDateBg = (RelativeLayout) layWeek.findViewById(R.id.lay_day5_bg);
                } else if (calendarDate == 6) {
                    layDateBg = (RelativeLayout) layWeek.findViewById(R.id.lay_day6_bg);
                } else if (calendarDate == 7) {
                    layDateBg = (RelativeLayout) layWeek.findViewById(R.id.lay_day7_bg);
                }

                // The yyyyMMdd tag is what the touch handlers split back into a date; it is
                // cleared again below when the day is out of range.
                tvCalendarDate.setTag(String.format(Locale.getDefault(), "%04d%02d%02d", year, month, calendarDay));

                tvCalendarDate.setText(String.valueOf(calendarDay));
                tvCalendarDate.setOnTouchListener(this);

                // Sets today's mark first; in one-day mode the branch below can replace it with
                // the selection mark.
                if (todayYear == year && todayMonth == month && calendarDay == todayDay) {
                    //오늘 날짜
                    layDateBg.setBackgroundResource(bgToday);
                    tvCalendarDate.setTextColor(colorDefalt);
                }

                if (this.calendarType == CalendarType.FIRST_LAST_DAY) {
                    selectDay(tvCalendarDate, layDateBg, year, month, calendarDay);
                } else {
                    // In one-day mode the order is selection first, then today, then Saturday and
                    // Sunday colours, then the default.
                    if (selectFirstYear == year && selectFirstMonth == month && selectFirstDay == calendarDay) {
                        //현재 선택된 날짜
                        layDateBg.setBackgroundResource(bgSelect);
                        tvCalendarDate.setTextColor(colorSelect);
                    } else {
                        if (todayYear == year && todayMonth == month && calendarDay == todayDay) {
                            //오늘 날짜
                            layDateBg.setBackgroundResource(bgToday);
                            tvCalendarDate.setTextColor(colorToday);
                        } else {
                            layDateBg.setBackgroundColor(bgDefault);

                            // Matches days that differ from saturday by a multiple of 7; adding 7
                            // keeps the value non-negative for days before saturday. With saturday
                            // 5, days 5, 12, 19 and 26 match; when day 1 is in column 1, sunday is
                            // 8 and day 1 matches the Sunday test.
                            if ((calendarDay - saturday + 7) % 7 == 0) {
                                tvCalendarDate.setTextColor(colorSatDay);
                            } else if ((calendarDay - sunday + 7) % 7 == 0) {
                                tvCalendarDate.setTextColor(colorSunDay);
                            } else {
                                tvCalendarDate.setTextColor(colorDefalt);
                            }
                        }
                    }
                }


                // Runs after the colouring so that an out-of-range day always ends up disabled and
                // greyed, with no tag to select.
                if (!checkDay(year, month, calendarDay)) { //날짜 제한
                    tvCalendarDate.setTextColor(colorDisable);
                    tvCalendarDate.setEnabled(false);
                    tvCalendarDate.setTag(null);
                } else {
                    tvCalendarDate.setEnabled(true);
                }

                // Returning here ends both loops, so cells after the last day keep the blank reset
                // state.
                if (calendarDay == lastDay) return; //마지막 날

                calendarDay += 1;
            }
        }
    }

    /**
     * Styles one day cell in range mode and records the cells of the picked endpoints in
     * tvFirstSelect or tvLastSelect.
     */
    private void selectDay(TextView tvCalendarDate, RelativeLayout layDateBg, int year, int month, int calendarDay) {

        if (this.calendarType == CalendarType.FIRST_LAST_DAY) {
            // With no selection at all, only today's cell gets a mark.
            if (selectFirstYear == -1 && selectFirstMonth == -1 && selectFirstDay == -1
                    && selectLastYear == -1 && selectLastMonth == -1 && selectLastDay == -1) {

                layDateBg.setBackgroundColor(bgDefault);
                if (todayYear == year && todayMonth == month && calendarDay == todayDay) {
                    //오늘 날짜
                    layDateBg.setBackgroundResource(bgToday);
                    tvCalendarDate.setTextColor(colorToday);
                }
                return;
            }

            // The yyyyMMdd number makes the range test a plain comparison. Example: 20240305 lies
            // between 20240301 and 20240312.
            long currentDate = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d%02d", year, month, calendarDay));
            long selectDate1 = 0;
            long selectDate2 = 0;


            if ((selectFirstYear != -1 || selectFirstMonth != -1 || selectFirstDay != -1)) {
                selectDate1 = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d%02d", selectFirstYear, selectFirstMonth, selectFirstDay));
            }

            if ((selectLastYear != -1 || selectLastMonth != -1 || selectLastDay != -1)) {
                selectDate2 = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d%02d", selectLastYear, selectLastMonth, selectLastDay));
            }

            // With both ends set, a one-day range shows the single-select mark; otherwise the
            // first day, the last day and the days between get left, right and middle drawables.
            if (selectDate1 > 0 && selectDate2 > 0) {
                if (selectDate1 == currentDate && selectDate2 == currentDate) {
                    //현재 선택 날짜
                    layDateBg.setBackgroundResource(bgSelect);
                    tvCalendarDate.setTextColor(colorSelect);

                    tvLastSelect = tvCalendarDate;

                } else if (selectDate1 <= currentDate && currentDate <= selectDate2) {
                    if (year == selectFirstYear && month == selectFirstMonth && calendarDay == selectFirstDay) {
                        layDateBg.setBackgroundResource(bgSelectFrom);
                    } else if (year == selectLastYear && month == selectLastMonth && calendarDay == selectLastDay) {
                        layDateBg.setBackgroundResource(bgSelectTo);
                    } else {
                        layDateBg.setBackgroundResource(bgSelectDuring);
                    }
                    tvCalendarDate.setTextColor(colorSelect);

                    tvLastSelect = tvCalendarDate;
                }
            } else if (selectDate1 > 0) {
                if (selectDate1 == currentDate) {
                    layDateBg.setBackgroundResource(bgSelect);
                    tvCalendarDate.setTextColor(colorSelect);

                    tvFirstSelect = tvCalendarDate;
                } else {
                    layDateBg.setBackgroundColor(bgDefault);

                    if ((calendarDay - saturday + 7) % 7 == 0) {
                        tvCalendarDate.setTextColor(colorSatDay);
                    } else if ((calendarDay - sunday + 7) % 7 == 0) {
                        tvCalendarDate.setTextColor(colorSunDay);
                    } else {
                        tvCalendarDate.setTextColor(colorDefalt);
                    }

                    if (todayYear == year && todayMonth == month && calendarDay == todayDay) {
                        //오늘 날짜
                        layDateBg.setBackgroundResource(bgToday);
                        tvCalendarDate.setTextColor(colorToday);
                    }
                }
            }
        }

    }


    @Override
    protected void selectListItem(View view, View v) {

    }

    /**
     * Returns true when no limit is set. With only one bound set, the range is open on the other
     * side. Example: a start limit of 20240110 alone rejects 20240109 and accepts 20991231.
     */
    private boolean checkDay(int year, int month, int day) {

        if (limitStartYear == -1 && limitStartMonth == -1 && limitStartDay == -1
                && limitEndYear == -1 && limitEndMonth == -1 && limitEndDay == -1) {

            return true;
        }

        long currentDate = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d%02d", year, month, day));
        long startDate = 0;
        long endDate = 0;


        if ((limitStartYear != -1 || limitStartMonth != -1 || limitStartDay != -1)) {
            startDate = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d%02d", limitStartYear, limitStartMonth, limitStartDay));
        }

        if ((limitEndYear != -1 || limitEndMonth != -1 || limitEndDay != -1)) {
            endDate = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d%02d", limitEndYear, limitEndMonth, limitEndDay));
        }

        if (startDate > 0 && endDate > 0) {
            if (startDate <= currentDate && currentDate <= endDate) {
                return true;
            }
        } else if (startDate > 0) {
            if (startDate <= currentDate) {
                return true;
            }
        } else if (endDate > 0) {
            if (currentDate <= endDate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test at month level, with days ignored, so the month that contains a start limit day
     * passes even though its earlier days are blocked.
     */
    private boolean checkMonth(int year, int month) {

        if (limitStartYear == -1 && limitStartMonth == -1
                && limitEndYear == -1 && limitEndMonth == -1) {

            return true;
        }

        long currentYearMonth = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d", year, month));
        long startYearMonth = 0;
        long endYearMonth = 0;

        if ((limitStartYear != -1 || limitStartMonth != -1)) {
            startYearMonth = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d", limitStartYear, limitStartMonth));
        }

        if ((limitEndYear != -1 || limitEndMonth != -1)) {
            endYearMonth = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d", limitEndYear, limitEndMonth));
        }

        if (startYearMonth > 0 && endYearMonth > 0) {
            if (startYearMonth <= currentYearMonth && currentYearMonth <= endYearMonth) {
                return true;
            }
        } else if (startYearMonth > 0) {
            if (startYearMonth <= currentYearMonth) {
                return true;
            }
        } else if (endYearMonth > 0) {
            if (currentYearMonth <= endYearMonth) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {year, month, day} for an eight-character yyyyMMdd string and null for any other
     * length; non-digit text makes parseInt throw NumberFormatException.
     */
    private int[] spliteDate(String date) {
        int[] selectDate = null;
        if (date != null && date.length() == 8) {
            selectDate = new int[3];
            selectDate[0] = Integer.parseInt(date.substring(0, 4));
            selectDate[1] = Integer.parseInt(date.substring(4, 6));
            selectDate[2] = Integer.parseInt(date.substring(6, 8));
        }
        return selectDate;
    }

    /**
     * Replaces any month or day selection with the tapped day and reports it as {year, month,
     * day}; the tag always comes from the yyyyMMdd format set in setCalendarInfo.
     */
    private void selectOneDay(View v) {

        if (canSelectMonth) {
            if (tvMonthSelect != null) {
                tvMonthSelect.setBackgroundColor(bgDefault);
                tvMonthSelect.setTextColor(colorDefalt);

                selectMonth = "";
            }
        }

        if (tvFirstSelect != null) {
            tvFirstSelect.setSelected(false);
        }

        v.setSelected(true);

        int[] date = spliteDate(v.getTag().toString());
        selectFirstYear = date[0];
        selectFirstMonth = date[1];
        selectFirstDay = date[2];

        if (date != null && calendarDaySelectListener != null) {
            calendarDaySelectListener.onCalendarOneDaySelect(date);
        }

        tvFirstSelect = (TextView) v;
    }

    /**
     * Only takes effect at the next first tap in range mode; setting it does not redraw.
     */
    public void limitFromMonth(boolean canLimitMonth, int limitMonth) {

        this.canLimithMonth = canLimitMonth;
        this.limitMonth = limitMonth;
    }

    /**
     * Tap cycle for ranges: when both ends are already set, they are cleared first, so this tap
     * starts a new range. A tap with no first date sets the first date; the next tap sets the last
     * date, and the two are swapped when it is not later.
     */
    private void selectFiratLastDay(View v) {

        int[] selectDate1 = null;
        int[] selectDate2 = null;

        if (selectFirstYear > -1 && selectLastYear > -1) {
            tvFirstSelect = null;
            tvLastSelect = null;

            selectFirstYear = -1;
            selectFirstMonth = -1;
            selectFirstDay = -1;

            selectLastYear = -1;
            selectLastMonth = -1;
            selectLastDay = -1;
        }

        if (selectFirstYear == -1 && selectLastYear == -1) {
            selectDate1 = spliteDate(v.getTag().toString());

            selectFirstYear = selectDate1[0];
            selectFirstMonth = selectDate1[1];
            selectFirstDay = selectDate1[2];

            tvFirstSelect = (TextView) v;

            // Clears all limits before setting both new ones, so a bound left from earlier cannot
            // survive, then redraws so the new limits apply to every card.
            if (canLimithMonth) {

                limitStartYear = -1;
                limitStartMonth = -1;
                limitStartDay = -1;

                limitEndYear = -1;
                limitEndMonth = -1;
                limitEndDay = -1;

                int[] limitDate = DateUtil.getDatePlusMonth(selectDate1, limitMonth);
                // The start limit moves back limitMonth months, counted in whole months so that
                // the change carries into the year.
                int limitStartIndex = selectFirstYear * 12 + (selectFirstMonth - 1) - limitMonth;
                // Example: first pick 2024-02-15 with limitMonth 3 gives index 2024*12 + 1 - 3 =
                // 24286, which is 2023 remainder 10, so the start limit is 2023-11-15. The "-"
                // separator is stripped again inside limitStartDate.
                limitStartDate(String.format(Locale.getDefault(), "%04d-%02d-%02d", limitStartIndex / 12, limitStartIndex % 12 + 1, selectFirstDay), "-");
                limitEndDate(String.format(Locale.getDefault(), "%04d-%02d-%02d", limitDate[0], limitDate[1], limitDate[2]), "-");

                notifyDataSetChanged();
                notifyDataSetInvalidated();
            }
        } else {
            selectDate2 = spliteDate(v.getTag().toString());

            selectLastYear = selectDate2[0];
            selectLastMonth = selectDate2[1];
            selectLastDay = selectDate2[2];

            long date1 = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d%02d", selectFirstYear, selectFirstMonth, selectFirstDay));
            long date2 = Long.valueOf(String.format(Locale.getDefault(), "%04d%02d%02d", selectLastYear, selectLastMonth, selectLastDay));

            // Keeps first earlier than last. Example: first 20240315 and a tap on 20240310 give
            // first 20240310 and last 20240315. Tapping the first date again makes both ends that
            // same day.
            if (date1 >= date2) {
                selectLastYear = selectFirstYear;
                selectLastMonth = selectFirstMonth;
                selectLastDay = selectFirstDay;

                tvLastSelect = tvFirstSelect;

                selectFirstYear = selectDate2[0];
                selectFirstMonth = selectDate2[1];
                selectFirstDay = selectDate2[2];

                tvFirstSelect = (TextView) v;
            } else {

                tvLastSelect = (TextView) v;
            }
        }

        // Only the tapped view is marked selected here; range styling of the other days comes from
        // selectDay on the next bind.
        v.setSelected(true);

        // The listener gets new arrays built from the fields; the second one is null while only
        // the first date is set.
        if (calendarDaySelectListener != null) {

            selectDate1 = new int[3];
            selectDate1[0] = selectFirstYear;
            selectDate1[1] = selectFirstMonth;
            selectDate1[2] = selectFirstDay;

            if (selectLastYear > -1) {
                selectDate2 = new int[3];
                selectDate2[0] = selectLastYear;
                selectDate2[1] = selectLastMonth;
                selectDate2[2] = selectLastDay;
            }

            calendarDaySelectListener.onCalendarFirstLastDaySelect(selectDate1, selectDate2);
        }
    }

    /**
     * Picks a whole month: clears the day selection, stores and highlights the yyyyMM tag, and
     * reports {year, month, 0}, since the day slot of the new array is never written.
     */
    private void selectMonth(View v) {

        if (tvFirstSelect != null) {
            tvFirstSelect.setSelected(false);
        }

        selectFirstYear = -1;
        selectFirstMonth = -1;
        selectFirstDay = -1;

        selectMonth = v.getTag().toString();

        ((TextView) v.findViewById(R.id.tv_month)).setBackgroundResource(bgSelectDuring);
        ((TextView) v.findViewById(R.id.tv_month)).setTextColor(colorSelect);

        if (calendarDaySelectListener != null) {

            String tag = v.getTag().toString();

            int[] date = new int[3];
            date[0] = Integer.parseInt(tag.substring(0, 4));
            date[1] = Integer.parseInt(tag.substring(4, 6));

            calendarDaySelectListener.onCalendarOneDaySelect(date);
        }

        tvMonthSelect = (TextView) v;
    }

    /**
     * Acts only on ACTION_UP and returns true for every event, so the cells consume the whole
     * gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Taps on cells without a tag (blank, reset or out of range) only drop the current
            // first selection's highlight.
            if (v.getTag() == null) {
                if (tvFirstSelect != null) {
                    tvFirstSelect.setSelected(false);
                    tvFirstSelect = null;
                }
                return true;
            }

            if (calendarType == CalendarType.ONE_DAY) {
                // findViewById returns the view itself when its own id matches, so this test is
                // true only when the tapped view is the month header.
                if (canSelectMonth && v.equals(v.findViewById(R.id.tv_month))) {
                    selectMonth(v);
                } else {
                    selectOneDay(v);
                }
            } else if (calendarType == CalendarType.FIRST_LAST_DAY && !v.equals(v.findViewById(R.id.tv_month))) {
                selectFiratLastDay(v);
            }
        }
        return true;
    }

    /**
     * 달 선택 기능
     *
     * @param enable
     */
    public void canSelectMonth(boolean enable) {
        this.canSelectMonth = enable;
    }

    /**
     * 선택된 날짜로 달력 이동
     *
     * @param date
     */
    public void setMoveDate(String date, String str) {

        if ((str != null && str.length() == 0) || (date != null && date.indexOf(str) > -1)) {
            date = date.replaceAll(str, "");
            int[] selectDate = spliteDate(date);
            if (selectDate != null) {
                moveDate(selectDate[0], selectDate[1], selectDate[2]);
            }
        }
    }

    public void moveToday() {
        moveDate(todayYear, todayMonth, todayDay);
    }

    /**
     * Scrolls to the first selected date, or to today when nothing is selected.
     */
    public void selectMove() {
        if (selectFirstYear > -1) {
            moveDate(selectFirstYear, selectFirstMonth, selectFirstDay);
        } else {
            moveToday();
        }
    }

    /**
     * 선택된 날짜로 달력 이동
     *
     * @param year
     * @param month
     */
    private void moveDate(int year, int month, int day) {
        int moveYear = year - startYear;
        int monveMonth = month - startMonth;

        if (moveYear > 0) {
            monveMonth = moveYear * 12 + monveMonth;
        }

        if (calendarDaySelectListener != null) {
            calendarDaySelectListener.onCalendarMoveToPosition(monveMonth);
        }
    }

    /**
     * 달력의 날짜 선택 유형
     *
     * @param type
     */
    public void setCalendarType(CalendarType type) {
        this.calendarType = type;
    }

    /**
     * 달력 최대 카드 갯수
     *
     * @param maxCountMonth
     */
    public void setMaxCountMonth(int maxCountMonth) {
        // Writes the shared static count, so every instance's list length changes; the notify
        // redraws this adapter.
        this.maxCountMonth = maxCountMonth;
        notifyDataSetChanged();
    }

    /**
     * 달력 시작 설정
     *
     * @param date
     */
    public void setStartCalendar(String date, String str) {
        if ((str != null && str.length() == 0) || (date != null && date.indexOf(str) > -1)) {
            date = date.replaceAll(str, "");
            int[] selectDate = spliteDate(date);
            if (selectDate != null) {
                startYear = selectDate[0];
                startMonth = selectDate[1];
                startDay = selectDate[2];

                selectFirstYear = selectDate[0];
                selectFirstMonth = selectDate[1];
                selectFirstDay = selectDate[2];
            }
        }
    }

    /**
     * 달력 시작 및 끝 선택
     *
     * @param date1
     * @param date2
     */
    public void setSelectCalendar(String date1, String date2, String str) {

        int[] selectDate1 = new int[3];
        if ((str != null && str.length() == 0) || (date1 != null && date1.contains(str))) {
            date1 = date1.replaceAll(str, "");
            selectDate1 = spliteDate(date1);
            if (selectDate1 != null) {
                selectFirstYear = selectDate1[0];
                selectFirstMonth = selectDate1[1];
                selectFirstDay = selectDate1[2];

                calendarDaySelectListener.onCalendarOneDaySelect(selectDate1);
            }
        }

        if ((str != null && str.length() == 0) || (date2 != null && date2.contains(str))) {
            date2 = date2.replaceAll(str, "");
            int[] selectDate2 = spliteDate(date2);

            if (selectDate2 != null) {
                selectLastYear = selectDate2[0];
                selectLastMonth = selectDate2[1];
                selectLastDay = selectDate2[2];

                calendarDaySelectListener.onCalendarFirstLastDaySelect(selectDate1, selectDate2);
            }
        }
    }

    /**
     * 달력 시작 및 끝 선택
     *
     * @param date
     */
    public void setSelectCalendar(String date, String str) {
        if ((str != null && str.length() != 0) || (date != null && date.contains(str))) {
            String[] dateStrArr = date.split(str);
            if (dateStrArr.length == 6) {

                selectFirstYear = Integer.parseInt(dateStrArr[0]);
                selectFirstMonth = Integer.parseInt(dateStrArr[1]);
                selectFirstDay = Integer.parseInt(dateStrArr[2]);

                int[] selectDate1 = new int[3];
                selectDate1[0] = selectFirstYear;
                selectDate1[1] = selectFirstMonth;
                selectDate1[2] = selectFirstDay;

                selectLastYear = Integer.parseInt(dateStrArr[3]);
                selectLastMonth = Integer.parseInt(dateStrArr[4]);
                selectLastDay = Integer.parseInt(dateStrArr[5]);

                int[] selectDate2 = new int[3];
                selectDate2[0] = selectLastYear;
                selectDate2[1] = selectLastMonth;
                selectDate2[2] = selectLastDay;

                calendarDaySelectListener.onCalendarFirstLastDaySelect(selectDate1, selectDate2);
            }
        }
    }

    /**
     * 달력 날짜 범위 설정
     *
     * @param startDate
     * @param endDate
     */
    public void limitStartEndDate(String startDate, String endDate, String str) {

        if ((str != null && str.length() == 0) || (startDate != null && startDate.indexOf(str) > -1)) {
            startDate = startDate.replaceAll(str, "");
            int[] startSelectDate = spliteDate(startDate);
            if (startSelectDate != null) {
                limitStartYear = startSelectDate[0];
                limitStartMonth = startSelectDate[1];
                limitStartDay = startSelectDate[2];
            }
        }

        if ((str != null && str.length() == 0) || (endDate != null && endDate.indexOf(str) > -1)) {
            endDate = endDate.replaceAll(str, "");
            int[] endSelectDate = spliteDate(endDate);
            if (endSelectDate != null) {
                limitEndYear = endSelectDate[0];
                limitEndMonth = endSelectDate[1];
                limitEndDay = endSelectDate[2];
            }
        }
    }

    /**
     * 달력 시작 날짜
     *
     * @param startDate
     */
    public void limitStartDate(String startDate, String str) {
        if ((str != null && str.length() == 0) || (startDate != null && startDate.indexOf(str) > -1)) {
            startDate = startDate.replaceAll(str, "");
            int[] startSelectDate = spliteDate(startDate);
            if (startSelectDate != null) {
                limitStartYear = startSelectDate[0];
                limitStartMonth = startSelectDate[1];
                limitStartDay = startSelectDate[2];
            }
        }
    }

    /**
     * 달력 끝 
     *
     * @param endDate
     */
    public void limitEndDate(String endDate, String str) {
        if ((str != null && str.length() == 0) || (endDate != null && endDate.indexOf(str) > -1)) {
            endDate = endDate.replaceAll(str, "");
            int[] endSelectDate = spliteDate(endDate);
            if (endSelectDate != null) {
                limitEndYear = endSelectDate[0];
                limitEndMonth = endSelectDate[1];
                limitEndDay = endSelectDate[2];
            }
        }
    }

    /**
     * The one-day callback receives {year, month, day}, or {year, month, 0} for a month pick; the
     * range callback's second array can be null; the position is a card index counted from the
     * start month.
     */
    public static interface OnCalendarDaySelectListener {
        /**
         * 하루만 선택되는 온리 데이 달력
         *
         * @param date
         */
        void onCalendarOneDaySelect(int[] date);

        /**
         * 첫째날 ~ 마지막 날 선택 달력
         *
         * @param date1
         * @param date2
         */
        void onCalendarFirstLastDaySelect(int[] date1, int[] date2);

        /**
         * 지정된 포지션으로 이동 기능
         *
         * @param position
         */
        void onCalendarMoveToPosition(int position);
    }
}
