/*
 * Wraps a CalendarAdapter list in a screen with a title bar, a date readout and today/select
 * buttons, and turns the adapter's day-selection callbacks into text and into calls on two
 * listeners. The adapter reports picks through onCalendarOneDaySelect or
 * onCalendarFirstLastDaySelect, which store firstDate and lastDate. The select button hands those
 * stored arrays to OnCalendarSelectListener and then asks OnCloseListener to close with CONFIRM,
 * while the title bar close button closes with CANCEL. The adapter, list and text views are all
 * created in initView, so every method that configures the calendar needs initView to have run
 * first.
 */
package malaysia.skn.sk.sknproject.ui.Calendar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;

public class CalendarLayout extends LayoutBase implements CalendarAdapter.OnCalendarDaySelectListener, View.OnClickListener {

    /**
     * CONFIRM is sent only after the select button has passed its date checks; CANCEL comes from
     * the title bar close button.
     */
    public enum CloseType {
        CONFIRM, CANCEL
    }

    private float cornerRadius;
    OnCalendarSelectListener calendarSelectListener;
    OnCloseListener closeListener;

    TextView tvCalendarDate;
    RelativeLayout layCalendarSelect;
    Button btnCalendarToday;
    Button btnCalendarSelect;
    ListView listViewCompat;
    CalendarAdapter calendarAdapter;

    LinearLayout layCalendarDate;
    TextView tvCalendarDateSt;
    TextView tvCalendarDateEd;
    /**
     * Dates are held as {year, month, day} arrays: index 0 is the year, 1 the month and 2 the day,
     * as the formatters below read them.
     */
    int[] firstDate;
    int[] lastDate;

    /**
     * False until the first onCalendarMoveToPosition call, which jumps instead of scrolling;
     * initData resets it.
     */
    boolean isFirstLayout;

    public CalendarLayout(Context context) {
        super(context);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener calendarSelectListener) {
        this.calendarSelectListener = calendarSelectListener;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_calendar;
    }

    @Override
    protected void initData() {
        isFirstLayout = false;
    }

    @Override
    protected void initView() {

        ((TextView)vBaseLayout.findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(context, "CM0022"));

        ((Button)vBaseLayout.findViewById(R.id.app_bar_close)).setVisibility(View.VISIBLE);
        ((Button)vBaseLayout.findViewById(R.id.app_bar_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(closeListener != null) closeListener.onCloseListener(CloseType.CANCEL);
            }
        });

        layCalendarSelect = vBaseLayout.findViewById(R.id.lay_calendar_select);
        layCalendarDate = vBaseLayout.findViewById(R.id.lay_calendar_date);
        tvCalendarDate = vBaseLayout.findViewById(R.id.tv_calendar_date);
        tvCalendarDateSt = vBaseLayout.findViewById(R.id.tv_calendar_date_st);
        tvCalendarDateEd = vBaseLayout.findViewById(R.id.tv_calendar_date_ed);
        btnCalendarToday = vBaseLayout.findViewById(R.id.btn_calendar_today);
        btnCalendarSelect = vBaseLayout.findViewById(R.id.btn_calendar_select);

        btnCalendarToday.setText(Define.getTextFromCode(context, "CM0038"));
        btnCalendarToday.setOnClickListener(this);
        btnCalendarSelect.setOnClickListener(this);

        listViewCompat = vBaseLayout.findViewById(R.id.lv_calendar);
        calendarAdapter = new CalendarAdapter(context);
        calendarAdapter.setOnCalendarDaySelectListener(this);
        listViewCompat.setAdapter(calendarAdapter);

        // Runs the adapter's selectMove 200 ms after setup rather than at once, so the ListView
        // has had a chance to lay out; the first move in onCalendarMoveToPosition does nothing if
        // no row is laid out yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                calendarAdapter.selectMove();
            }
        }, 200);
    }

    public void canSelectMonth(boolean canSelectMonth) {
        calendarAdapter.canSelectMonth(canSelectMonth);
    }

    public void canLimitMonth(boolean canLimitMonth, int limitMonth) {
        calendarAdapter.limitFromMonth(canLimitMonth, limitMonth);
    }

    public void hideCalendarSelectButton() {
        layCalendarSelect.setVisibility(View.GONE);
    }

    /**
     * Shows a caller-formatted date and seeds firstDate, so the select button can confirm a preset
     * day without a new tap; lastDate is left as it was.
     */
    public void setCalendarDate(String date, int[] firstDate) {
        tvCalendarDate.setText(date);
        this.firstDate = firstDate;
    }

    /**
     * Calendar Listener (CalendarAdapter.OnCalendarDaySelectListener)
     * Day Select (1 day, YYYY/MM/DD)
     * @param date
     */
    @Override
    public void onCalendarOneDaySelect(int[] date) {

        firstDate = date;

        // A day of 0 means a whole month was picked, shown as MM/YYYY; otherwise it shows
        // DD/MM/YYYY plus a weekday label. getDayWeek is given month - 1, so month 7 is passed as
        // 6, and its result minus 1 indexes WEEK_TYPE4.
        String dateTemp = date[2] != 0 ? String.format(Locale.getDefault(), "%02d/%02d/%04d(%s)", firstDate[2], firstDate[1], firstDate[0], DateUtil.WEEK_TYPE4[DateUtil.getDayWeek(date[0], date[1] - 1, date[2]) - 1])
                : String.format(Locale.getDefault(), "%02d/%04d", date[1], date[0] );

        tvCalendarDate.setText(dateTemp);
        listViewCompat.invalidateViews();

        // Reports a single-day pick at once, unlike range selection, which waits for the select
        // button; lastDate is whatever was stored before, possibly null.
        calendarSelectListener.onCalendarSelectDate(firstDate, lastDate);
    }

    /**
     * Calendar Listener (CalendarAdapter.OnCalendarDaySelectListener)
     * Day Select (First Last)
     * @param dataFirst, dataLast
     */
    @Override
    public void onCalendarFirstLastDaySelect(int[] dataFirst, int[] dataLast) {

        firstDate = dataFirst;
        lastDate = dataLast;

        String dateTempF = String.format(Locale.getDefault(),"%02d/%02d/%04d(%s)", firstDate[2], firstDate[1], firstDate[0], DateUtil.WEEK_TYPE4[DateUtil.getDayWeek(dataFirst[0], dataFirst[1] - 1, dataFirst[2]) - 1]);
        tvCalendarDateSt.setText(dateTempF);

        // While only the start of a range is chosen, the end label is blanked; an end array of any
        // length other than 3 is treated as not chosen.
        if(dataLast == null || dataLast.length != 3)
            tvCalendarDateEd.setText("");
        else {
            String dateTemp = String.format(Locale.getDefault(),"%02d/%02d/%04d(%s)", lastDate[2], lastDate[1], lastDate[0], DateUtil.WEEK_TYPE4[DateUtil.getDayWeek(dataLast[0], dataLast[1] - 1, dataLast[2]) - 1]);
            tvCalendarDateEd.setText(dateTemp);
        }

        // Redraws the adapter so its rows reflect the new range.
        calendarAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCalendarMoveToPosition(int selectPosition) {

        // The first move jumps straight to the row with smooth scrolling off, and only if the list
        // already has a child view; the flag is set either way, so later moves animate with
        // smoothScrollToPosition.
        if (!isFirstLayout) {
            isFirstLayout = true;
            listViewCompat.setSmoothScrollbarEnabled(false);
            View view = listViewCompat.getChildAt(0);

            if (view != null) {
                listViewCompat.setSelection(selectPosition);
            }
        } else {
            listViewCompat.setSmoothScrollbarEnabled(true);
            listViewCompat.smoothScrollToPosition(selectPosition);
        }
    }

    @Override
    public void onClick(View view) {

        // The today button only moves the adapter and never confirms; any other click, here the
        // select button, confirms only when a select listener is set.
        if(view.equals(btnCalendarToday))
            calendarAdapter.moveToday();
        else if(calendarSelectListener != null) {

            // One-day mode needs firstDate and range mode needs both ends; otherwise the click is
            // ignored and the screen stays open.
            if(calendarAdapter.calendarType == CalendarAdapter.CalendarType.ONE_DAY && firstDate == null)
                return;
            else if(calendarAdapter.calendarType == CalendarAdapter.CalendarType.FIRST_LAST_DAY
                    && (firstDate == null || lastDate == null))
                return;

            calendarSelectListener.onCalendarSelectDate(firstDate, lastDate);
            closeListener.onCloseListener(CloseType.CONFIRM);
        }
    }

    public void setCalendarType(CalendarAdapter.CalendarType calendarType) {

        // ONE_DAY shows the single date label; every other type shows the start/end pair instead.
        if(calendarType == CalendarAdapter.CalendarType.ONE_DAY) {
            tvCalendarDate.setVisibility(View.VISIBLE);
            layCalendarDate.setVisibility(View.GONE);
        }
        else {
            layCalendarDate.setVisibility(View.VISIBLE);
            tvCalendarDate.setVisibility(View.GONE);
        }

        calendarAdapter.setCalendarType(calendarType);
    }

    public void setMaxCountMonth(int maxCount) {
        calendarAdapter.setMaxCountMonth(maxCount);
    }

    public void setStartCalendar(String date, String type) {
        calendarAdapter.setStartCalendar(date, type);
    }

    public void setSelectCalendar(String firstDate, String lastDate, String type) {
        calendarAdapter.setSelectCalendar(firstDate, lastDate, type);
    }

    public void setSelectCalendar(String firstSelectDate, String lastSelectDate) {
        calendarAdapter.setSelectCalendar(firstSelectDate, lastSelectDate);
    }

    public void setLimitStartDate(String limitDate, String type) {
        calendarAdapter.limitStartDate(limitDate, type);
    }

    public void setLimitEndDate(String limitDate, String type) {
        calendarAdapter.limitEndDate(limitDate, type);
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelectDate(int[] firstDate, int[] lastDate);
    }

    public interface OnCloseListener {
        void onCloseListener(CloseType closeType);
    }
}
