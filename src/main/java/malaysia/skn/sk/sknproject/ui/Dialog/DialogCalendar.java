/*
 * Puts a CalendarLayout inside a translucent dialog with no title bar and forwards setup calls to
 * it. The constructor creates the layout, so any setter can be called once the dialog exists. The
 * layout's date selection and close events are passed to calendarSelectDate and calendarClose,
 * which subclasses implement. Nothing here dismisses the dialog, so closing it is left to those
 * implementations.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;

import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;

public abstract class DialogCalendar extends Dialog
{
    Context context;

    CalendarLayout calendarLayout;

    protected DialogCalendar(Context context)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Stored before initCalendarDialog, which builds the layout from this context.
        this.context = context;

        initCalendarDialog();
    }

    /**
     * @id 캘린더 이벤트 초기화
     * <p>
     * ======================== [Parameter] ========================
     */
    private void initCalendarDialog()
    {
        calendarLayout = new CalendarLayout(context);
        // Both listeners are registered before the layout becomes the content view.
        calendarLayout.setOnCalendarSelectListener(new CalendarLayout.OnCalendarSelectListener()
        {
            @Override
            public void onCalendarSelectDate(int[] startMonth, int[] endMonth)
            {
                // The start and end arrays are passed on unchanged, without copying or checking.
                calendarSelectDate(startMonth, endMonth);
            }
        });

        calendarLayout.setOnCloseListener(new CalendarLayout.OnCloseListener()
        {
            @Override
            public void onCloseListener(CalendarLayout.CloseType closeType)
            {
                // The close type is only forwarded; whether to dismiss is decided by the subclass.
                calendarClose(closeType);
            }
        });

        setContentView(calendarLayout);
    }

    /**
     * @id 캘린더 설정
     * <p>
     * ======================== [Parameter] ========================
     */
    public void setCalendarType(CalendarAdapter.CalendarType calendarType)
    {
        // Calendar type is applied directly to the layout.
        calendarLayout.setCalendarType(calendarType);
    }

    /**
     * @id 캘린더 설정
     * <p>
     * ======================== [Parameter] ========================
     */
    public void setLimitMonth(boolean isMonth, int month)
    {
        // Both arguments go to canLimitMonth as given.
        calendarLayout.canLimitMonth(isMonth, month);
    }

    /**
     * @id 캘린더 설정
     * <p>
     * ======================== [Parameter] ========================
     */
    public void setMaxCountMonth(int maxCountMonth)
    {
        calendarLayout.setMaxCountMonth(maxCountMonth);
    }

    /**
     * @id 캘린더 설정
     * <p>
     * ======================== [Parameter] ========================
     */
    public void setStartCalendar(String start, String end)
    {
        // Start and end strings are forwarded as received.
        calendarLayout.setStartCalendar(start, end);
    }

    /**
     * @id 캘린더 설정
     * <p>
     * ======================== [Parameter] ========================
     */
    public void setSelectCalendar(String startValue, String endValue, String selectValue)
    {
        // Overload that adds a selected value to the start and end.
        calendarLayout.setSelectCalendar(startValue, endValue, selectValue);
    }

    /**
     * @id 캘린더 설정
     * <p>
     * ======================== [Parameter] ========================
     */
    public void setSelectCalendar(String startValue, String endValue)
    {
        calendarLayout.setSelectCalendar(startValue, endValue);
    }

    /**
     * @id 캘린더 설정
     * <p>
     * ======================== [Parameter] ========================
     */
    public void setLimitStartDate(String limitStartY, String limitStartM)
    {
        // The year and month are passed as separate strings.
        calendarLayout.setLimitStartDate(limitStartY, limitStartM);
    }

    /**
     * @id 캘린더 설정
     * <p>
     * ======================== [Parameter] ========================
     */
    public void setLimitEndDate(String limitEndY, String limitEndM)
    {
        // The end limit is passed in the same year and month form as the start limit.
        calendarLayout.setLimitEndDate(limitEndY, limitEndM);
    }

    public void canSelectMonth(boolean isMonth)
    {
        // Forwards the month-selection switch unchanged.
        calendarLayout.canSelectMonth(isMonth);
    }

    /**
     * @id 캘린더 선택 이벤트
     * <p>
     * ======================== [Parameter] ========================
     */
    public abstract void calendarSelectDate(int[] startMonth, int[] endMonth);

    /**
     * @id 캘린더 닫기 이벤트
     * <p>
     * ======================== [Parameter] ========================
     */
    public abstract void calendarClose(CalendarLayout.CloseType closeType);
}
