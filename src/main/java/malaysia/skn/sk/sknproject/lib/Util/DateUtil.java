package malaysia.skn.sk.sknproject.lib.Util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 날짜 관련 공동 유틸
 *
 *
 */
public class DateUtil
{
    public static final String[] DAY_OF_WEEK        = {"CM0013", "CM0007", "CM0008", "CM0009", "CM0010", "CM0011", "CM0012"};

    // 요일 - 일, 월, 화, 수, 목, 금, 토
    public static final String[] WEEK_TYPE1         = {"일", "월", "화", "수", "목", "금", "토"};
    public static final String[] WEEK_TYPE2         = {"월", "화", "수", "목", "금", "토", "일"};
    // 요일 - Mon, Tue, Wed, Thu, Fri, Sat, Sun
    public static final String[] WEEK_TYPE3         = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    // 요일 - SUN, MON, TUE, WED, THU, FRI, SAT
    public static final String[] WEEK_TYPE4         = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    // 요일 - Sun, Mon, Tue, Wed, Thu, Fri, Sat
    public static final String[] WEEK_TYPE5         = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    // 월 - January, February, March, April, May, June, July, August, September, October, November, December
    public static final String[] MONTH_TYPE1        = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    protected final int SUNDAY                      = Calendar.SUNDAY;
    protected final int MONDAY                      = Calendar.MONDAY;
    protected final int TUESDAY                     = Calendar.TUESDAY;
    protected final int WEDNESDAY                   = Calendar.WEDNESDAY;
    protected final int THURSDAY                    = Calendar.THURSDAY;
    protected final int FRIDAY                      = Calendar.FRIDAY;
    protected final int SATURDAY                    = Calendar.SATURDAY;

    protected Context context = null;

    protected int day;
    protected int month;
    protected int year;
    protected int width;
    protected int height;
    protected final static int[] num                = {31,28,31,30,31,30,31,31,30,31,30,31};   //매달 일자수

    /**
     * 입력한 인덱스에 맞는 시간 배열 [출력 형태] : H, m, s
     * @param index Calendar.[HOUR(0~11), HOUR_OF_DAY(0~23), MINUTE(0~59), SECOND(0~59)]
     * @return 인덱스에 맞는 시간, 분, 초
     */
    public static int[] getNowTime(int index)
    {
        Calendar cal = Calendar.getInstance(Locale.KOREA);

        int h = cal.get(index);
        int m = cal.get(Calendar.MINUTE);
        int s = cal.get(Calendar.SECOND);

        return new int[] {h, m, s};
    }

    public static String getNowTimeStr(int index)
    {
        int[] times = getNowTime(index);
        // Only hour and minute are formatted, as "HHmm"; the seconds are dropped.
        return String.format("%02d%02d", times[0], times[1]);
    }

    /**
     * 현재 날짜 반환 <code>year, month(0~11), day</code>
     */
    public static int[] getNowDate()
    {
        Calendar cal = Calendar.getInstance(Locale.KOREA);

        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DATE);

        return new int[] {y, m, d};
    }

    /**
     * parameter 값을 %02d/%02d/%04d의 날짜로 반환
     * <code>month, day, year</code> 의 순서로 변환됨
     *
     * @param dates <code>[0]:y, [1]:m, [2]:d</code>
     */
    public static String getDateStr(int... dates)
    {
        // The array uses a 0-based month, so one is added; the order is year, month, day.
        return String.format("%02d/%02d/%04d", dates[1] + 1, dates[2], dates[0]);
    }

    /**
     * 현재 시간 월/일/년 순으로 반환
     * @return <code>month, day, year</code>
     */
    public static String getNowDateStr()
    {
        int[] d = getNowDate();
        return String.format("%02d/%02d/%04d", d[1] + 1, d[2], d[0]);
    }
    public static String getNowDateKoreanStr()
    {
        int[] d = getNowDate();
        return String.format("%04d/%02d/%02d", d[0],d[1] + 1, d[2]);
    }

    /**
     * 현재 시간을 yyyymmddhhmm의 형식으로 반환
     * @return <code>yyyymmddhhmm</code>
     */
    public static String getNowDateTimeStr()
    {
        int[] d = getNowDate();
        int[] t = getNowTime(Calendar.HOUR_OF_DAY);

        return String.format("%04d%02d%02d%02d%02d", d[0], d[1] + 1, d[2], t[0], t[1]);
    }

    /**
     * 현재 시간을 yyyymmddhhmmss의 형식으로 반환
     * @return <code>yyyymmddhhmmss</code>
     */
    public static String getNowDateTimeSecondStr()
    {
        int[] d = getNowDate();
        int[] t = getNowTime(Calendar.HOUR_OF_DAY);

        return String.format("%04d%02d%02d%02d%02d%02d", d[0], d[1] + 1, d[2], t[0], t[1], t[2]);
    }

    /**
     * 이번달 마지막 날짜를 일/월/년(요일)순으로 반환
     * @return <code>day, month, year, week</code>
     */
    public static String getNowDateWeekLastStr()
    {
        int[] d = getNowDate();
        Calendar calendar = Calendar.getInstance();
        // Calendar.set takes a 0-based month, which getNowDate already supplies, so
        // getActualMaximum reads the current month's length.
        calendar.set(d[0], d[1], d[2]);
        int maxDay = calendar.getActualMaximum(Calendar.DATE);

        d[2] = maxDay;
        // getDayWeek returns 1 for Sunday through 7 for Saturday, and WEEK_TYPE5 begins with
        // Sunday, so subtracting one gives the index.
        return String.format("%02d/%02d/%04d(%s)", d[2], d[1] + 1, d[0], WEEK_TYPE5[getDayWeek(d[0], d[1], d[2]) - 1]);
    }

    public static String getNowDateKoreanLastStr()
    {
        int[] d = getNowDate();
        Calendar calendar = Calendar.getInstance();
        calendar.set(d[0], d[1], d[2]);
        int maxDay = calendar.getActualMaximum(Calendar.DATE);

        d[2] = maxDay;
        return String.format("%04d/%02d/%02d", d[0], d[1] + 1, d[2]);
    }

    /**
     * 현재 시간 일/월/년(요일)순으로 반환
     * @return <code>day, month, year, week</code>
     */
    public static String getNowDateWeekStr()
    {
        int[] d = getNowDate();
        return String.format("%02d/%02d/%04d(%s)", d[2], d[1] + 1, d[0], WEEK_TYPE5[getDayWeek(d[0], d[1], d[2]) - 1]);
    }


    /**
     * 입력 일자를 월/일/년(요일)순으로 반환
     * @return <code>month, day, year, week</code>
     */
    public static String getCurDateWeekStr(final String curDate)
    {
        int[] d = getDateArr(curDate);
        // getDateArr returns a 1-based month, so one is subtracted before the day of week is
        // computed, while the printed month stays 1-based.
        return String.format("%02d/%02d/%04d(%s)", d[1], d[2], d[0], WEEK_TYPE4[getDayWeek(d[0], d[1] - 1, d[2]) - 1]);
    }

    public static String getNewCurDateWeekStr(final String curDate)
    {
        int[] d = getDateNewArr(curDate);
        return String.format("%02d/%02d/%04d(%s)", d[2], d[1], d[0], WEEK_TYPE5[getDayWeek(d[0], d[1] - 1, d[2]) - 1]);
    }

    public static String getNewCurDateStr(final String curDate) {
        int[] d = getDateArr(curDate);
        // The weekday argument has no matching format specifier and is ignored, though it is still
        // computed, so a null date array still throws here.
        return String.format("%02d/%02d/%04d", d[2], d[1], d[0], WEEK_TYPE5[getDayWeek(d[0], d[1] - 1, d[2]) - 1]);
    }




    public static String changeToKoreanDate(final String curDate)
    {
        int[] d = getDateNewArr(curDate);
        return String.format("%04d%02d%02d", d[0], d[1], d[2]);
    }

    public static String changeToDate(final String curDate)
    {
        // Only the exact empty string is passed through; null or text that is not 8 digits makes
        // getDateArr return null and the index below throw.
        if("".equals(curDate)){
            return "";
        } else {
            int[] d = getDateArr(curDate);
            return String.format("%02d%02d%04d", d[2], d[1], d[0] );
        }
    }

    /**
     * 현재 시간 년-월-일(요일) 시:분 순으로 반환
     * @return <code>year, month, day, week, hour, minute</code>
     */
    public static String getNowDateTimeWeekStr()
    {
        int[] d = getNowDate();
        int[] t = getNowTime(Calendar.HOUR_OF_DAY);

        // WEEK_TYPE4 starts on Sunday, matching the 1-to-7 range of DAY_OF_WEEK.
        return String.format("%04d-%02d-%02d(%s) %02d:%02d", d[0], d[1] + 1, d[2], WEEK_TYPE4[getDayWeek(d[0], d[1], d[2]) - 1], t[0], t[1]);
    }

    public static int[] getNowDatePlusDateTime(int days)
    {
        Calendar cal = Calendar.getInstance(Locale.KOREA);
        // Fixed 24-hour steps are added to the epoch time, so across a daylight saving change the
        // hour of day can shift, unlike adding calendar days.
        cal.setTimeInMillis(cal.getTimeInMillis() + (days * 24L * 60 * 60 * 1000));

        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DATE);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        // Month is returned 1-based here, unlike getNowDate, which returns it 0-based.
        return new int[] {y, m + 1, d, h, min};
    }

    public static String getNowDatePlusMonth(int month)
    {
        int[] d = getNowDateMonthTime(-month);

        return String.format("%04d%02d%02d", d[0], d[1], d[2]);
    }

    public static int[] getDatePlusMonth(int[] date, int month)
    {
        Calendar calendar = Calendar.getInstance();
        // The input month must be 0-based for Calendar, but the result's month is 1-based, so
        // feeding the output straight back in shifts it by a month.
        calendar.set(date[0], date[1], date[2]);
        calendar.add(Calendar.MONTH, month);

        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DATE);

        return new int[] {y, m + 1, d};
    }


    /**
     *
     * month 전 해당 일시
     * [출력 형태] : Y, m, d, H, m
     * @param limitMonth 현재(기준 아님)일로부터 Month
     * @return <code>Calendar.[YEAR(yyyy), MONTH(MM), DATE(dd), HOUR_OF_DAY(HH), MINUTE(mm)]</code> 순서대로 배열에 담김
     */
    public static int[] getNowDateMonthTime(int limitMonth)
    {
        Calendar cal = Calendar.getInstance(Locale.KOREA);
        // month 전 달력 날짜 계산
        cal.add(Calendar.MONTH, -limitMonth);

        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DATE);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        return new int[] {y, m + 1, d, h, min};
    }

    public static int[] getDateMonth(int limitMonth)
    {
        Calendar cal = Calendar.getInstance(Locale.KOREA);
        // month 전 달력 날짜 계산
        cal.add(Calendar.MONTH, -limitMonth);

        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DATE);

        return new int[] {y, m + 1, d};
    }

    /**
     * date 계산 결과 날짜
     * [출력 형태] : yyyymmdd
     * @param limitDate 현재(기준 아님)일로부터 date
     * @return <code>yyyymmdd</code> 형식의 문자열
     */
    public static String getNowDatePlusDate(int limitDate)
    {
        int[] d = getNowDatePlusDateTime(limitDate);

        return String.format("%04d%02d%02d", d[0], d[1], d[2]);
    }

    /**
     * 이번달 마지막 날짜
     * [출력 형태] : yyyymmdd
     * @return <code>yyyymmdd</code> 형식의 문자열
     */

    public static String getLastDate()
    {
        int[] timeInArr = getNowDate();
        Calendar calendar = Calendar.getInstance();
        calendar.set(timeInArr[0], timeInArr[1], timeInArr[2]);

        return String.format(Locale.getDefault(),"%04d%02d%02d", timeInArr[0], timeInArr[1] + 1, calendar.getActualMaximum(Calendar.DATE));
    }

    /** 윤년 체크
     * @param year 년도
     * @param month 전달 월
     * @return 해당 월의 마지막 날짜
     */
    public static int getLastDay(int year, int month)
    {
        // 전달 계산을 위해서 year, month 값을 변경
        int days = num[(month == -1 ? num.length - 1 : (month == num.length ? 0 : month))];

        // This is only true for February (month 1) of a leap year: a year divisible by 4,
        // excluding centuries not divisible by 400, so 2000 gets 29 and 1900 gets 28.
        if (!((month != 1) || (((year % 4 != 0) || ((year % 100 == 0) && (year % 400 != 0))))))
            days = 29;

        return days;
    }

    /**
     * 1일의 요일값을 구함
     * @param year 년도
     * @param month 해당 월
     * @return 해당 월의 1일의 요일값 : 1 (일요일) ~ 7 (토요일)
     */
    public static int getFirstWeek(int year, int month)
    {
        // 달의 첫째 날 자정의 요일 값 (일요일 : Calendar.SUNDAY ~ 토요일 : Calendar.SATURDAY)
        final int first = getDayWeek(year, month, 1);
        return first;
    }

    /**
     * 날짜에 대한 요일값을 구함
     * @param year 년도
     * @param month 해당 월
     * @param day 일자
     * @return 해당 날짜의 요일값 : 1 (일요일) ~ 7 (토요일)
     */
    public static int getDayWeek(int year, int month, int day)
    {
        // Only the date fields are set; the time of day remains the current time, which does not
        // affect the weekday.
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);

        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 달력 마지막 날 계산
     * @param year 년도
     * @param month 해당 월
     * @return 총 출력 주
     */
    public static int getTotalWeek(int year, int month)
    {
        // 달력의 첫째 주 (1일과 앞날을 합친 주)
        int result = 0;
        // 달의 첫째 날 자정의 요일 값 (일요일 : Calendar.SUNDAY ~ 토요일 : Calendar.SATURDAY)
        final int first = getFirstWeek(year, month);
        // 해당 월 마지막 날짜
        final int last = getLastDay(year, month);
        // 달력의 총 주수 구함
        final int total = first - 1 + last;
        // The leading blank days plus the days of the month give the cells used; a remainder adds
        // one partial week, so a 31-day month starting on Saturday (first 7) needs 37 cells, which
        // is 6 weeks.
        final int week = total % 7;

        if(week == 0)
            result = total / 7;
        else
            if(week > 0)
                result = (total / 7) + 1;

        return result;
    }

    /**
     * 달력 몇주차 인지 계산
     * @param year 년도
     * @param month 해당 월
     * @param dayOfMonth 1일 부터 현재 일자
     * @return 해당 일자의 주차 (0부터 시작)
     */
    public static int getWeekOfMonth(int year, int month, int dayOfMonth)
    {
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // WEEK_OF_MONTH depends on the default locale's first day of the week and minimal days,
        // and the minus one makes the first week 0.
        return cal.get(Calendar.WEEK_OF_MONTH) - 1;
    }


    /**
     * yyyymmdd, yyyy mm dd, yyyy-mm-dd 등의 일자문자로부터 년월일의 날짜숫자를 얻는다
     * @param tday 계산일자
     * @return 년월일의 3자리배열
     */
    static public int[] getDateArr(String tday)
    {
        if (tday == null) return null;

        // 문장부호들을 삭제한다
        tday = tday.replaceAll("\\p{Punct}", "").replaceAll("\\p{Space}", "");

        int[] ret = null;
        // Any other length after stripping returns null, so callers that index the result must
        // accept 8-digit input only; non-digit characters throw NumberFormatException.
        if((tday != null) && (tday.length() == 8))
        {
            int year = Integer.parseInt(tday.substring(0, 4));
            int mont = Integer.parseInt(tday.substring(4, 6));
            int date = Integer.parseInt(tday.substring(6));

            ret = new int[] {year, mont,date};
        }
        return ret;
    }

    /**
     * ddmmyyyy, dd/mm/yyyy 등의 일자문자로부터 년월일의 날짜숫자를 얻는다
     * @param tday 계산일자
     * @return 년월일의 3자리배열
     */
    static public int[] getDateNewArr(String tday)
    {
        if (tday == null) return null;

        // 문장부호들을 삭제한다
        tday = tday.replaceAll("\\p{Punct}", "").substring(0,8).replaceAll("\\p{Space}", "");

        int[] ret = null;
        if((tday != null) && (tday.length() == 8))
        {
            // Day-first layout: "25122023" gives year 2023, month 12, day 25, with month still
            // 1-based.
            int year = Integer.parseInt(tday.substring(4));
            int mont = Integer.parseInt(tday.substring(2, 4));
            int date = Integer.parseInt(tday.substring(0, 2));

            ret = new int[] {year, mont,date};
        }
        return ret;
    }


    /**
     * 현재의 날짜시간을 지정한 형식의 문자열로 얻는다
     * @param pattern 날짜시간 형식(Date Time Pattern)
     * @return 형식문자열
     */
    static public String getNowStr(String pattern)
    {
        java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat(pattern, Locale.getDefault());
        return fmt.format(new java.util.Date());
    }

    /**
     * 시간문자로부터 시와 분의 숫자에 배열을 얻는다
     * @param ttime   계산시간
     * @return 시간과 분의 2자리배열
     */
    static public int[] getTimeArr(String ttime)
    {
        if (ttime == null) return null;

        // 문장부호들을 삭제한다
        ttime = ttime.replaceAll("\\p{Punct}", "").replaceAll("\\p{Space}", "");

        int[] ret = null;
        if((ttime != null) && (ttime.length() == 4))
        {
            int hour = Integer.parseInt(ttime.substring(0, 2));
            int mint = Integer.parseInt(ttime.substring(2));

            ret = new int[] {hour, mint};
        }
        return ret;
    }

    /**
     * @return yyyy-mm-dd 날자형식으로 돌려준다
     */
    static public String getDateFormat(String tday, String divider )
    {
        String ret = "";
        if((tday != null) && (tday.length() == 8))
        {
            ret = tday.substring(0,4 ) + divider + tday.substring(4,6) + divider + tday.substring(6);
        }
        return ret;
    }

    static public String getNewDateFormat(String tday, String divider )
    {
        String ret = "";
        if((tday != null) && (tday.length() == 8))
        {
            // This branch cannot run, since the length was already checked to be 8.
            if("".equals(tday)){
                return "";
            } else {
                ret = tday.substring(0,2 ) + divider + tday.substring(2,4) + divider + tday.substring(4);
            }
        }
        return ret;
    }

    /**
     * @param  tday 원천일자
     * @return dd/mm/yyyy (day) 형식으로 돌려준다
     */
    static public String getDateFormatWithDayWeek(String tday, String divider )
    {
        String ret = "";
        if((tday != null) && (tday.length() >= 8))
        {
            if(tday.contains("-")){
                // The result of replaceAll is discarded; the dashes are instead removed later by
                // the punctuation stripping below.
                tday.replaceAll("-", "");
            }

            int[] d = getDateArr(tday.replaceAll("\\p{Punct}", "").replaceAll("\\p{Space}", "").substring(0, 8));

            if(tday.length() >= 8)
            {
                // The divider is concatenated into the format pattern, so a divider containing '%'
                // changes the format.
                ret = String.format("%02d" + divider + "%02d" + divider + "%04d (%s)", d[2],  d[1], d[0], WEEK_TYPE4[getDayWeek(d[0], d[1] - 1, d[2]) - 1]);
            }
        }
        return ret;
    }

    /**
     *
     * @param date 날자문자렬
     * @param oldFormat 원래의 형식
     * @param newFormat 변경할 형식
     */
    static public String dateReformat(String date, String oldFormat, String newFormat)
    {
        // The default locale is used for both patterns; a parse failure is logged and the method
        // returns an empty string instead of throwing.
        SimpleDateFormat old_sdf = new SimpleDateFormat(oldFormat);
        SimpleDateFormat new_sdf = new SimpleDateFormat(newFormat);
        String db_time = "";
        try
        {
            Date old_date = old_sdf.parse(date);
            db_time = new_sdf.format(old_date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return db_time;
    }

    /**
     * 현재 시간을 기점으로 해서 지정한 날자와의 간격을 구한다
     * @param birthDate yyyymmdd형식의 날자문자열
     * @return  나이수
     */
    static public int getAge(String birthDate)
    {
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Moving today forward one month puts its 0-based month on the same scale as the 1-based
        // birth month below; the day of month can be clamped by this shift, for example 31 becomes
        // 30 when the next month is shorter.
        today.add(Calendar.MONTH, 1);
        // The parsed month is 1-based and is passed to Calendar unchanged, which matches the one
        // month added to today above, so the two months are compared on the same shifted scale.
        cal.set(Integer.parseInt(birthDate.substring(0, 4)),
                Integer.parseInt(birthDate.substring(4, 6)),
                Integer.parseInt(birthDate.substring(6, 8)));
        // The raw year difference is lowered by one while this year's birthday is still ahead, so
        // 20000615 checked on 2024-06-14 gives 23.
        int age = today.get(Calendar.YEAR) - cal.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < cal.get(Calendar.MONTH))
            age--;
        else if ((today.get(Calendar.MONTH) == cal.get(Calendar.MONTH))
                && (today.get(Calendar.DAY_OF_MONTH) < cal
                .get(Calendar.DAY_OF_MONTH)))
            age--;

        return age;
    }

    /**
     * 현재 시간을 기점으로 해서 지정한 생일시간와의 연령간격을 검사하여 71세이상인가를 돌려준다
     * @param birthDate yyyymmdd형식의 날자문자열
     * @return 71세이상인가를 돌려준다
     */
    static public boolean isOverAgeChecked(String birthDate)
    {
        if(TextUtils.isEmpty(birthDate)) {
            return false;
        }

        int age = getAge(birthDate);
        return age >= 71 ? true : false;
    }

    /**
     *     //현재 시간을 기점으로 해서 지정한 일시가 1년안에 있는가를 검사한다
     * @param birthDate yyyymmdd형식의 날자문자열
     * @return 1년안에 있는가를 돌려준다
     */
    static public boolean isOneYearBetween(String birthDate, String pattern)
    {

        // Date to compare
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
        Calendar cal1 = Calendar.getInstance();
        cal1.add(Calendar.YEAR, -1);

        try {
            // Any text that does not match the pattern makes this return false, the same as a date
            // more than a year back.
            java.util.Date birthDay = sdf1.parse(birthDate);
            java.util.Date currentDate = cal1.getTime();

            // The comparison is strict and includes the time of day, because one year ago keeps
            // the current time while the parsed date is at midnight.
            if (birthDay.getTime() > currentDate.getTime()) { // 입력값이 1년 전 시점 이후인가를 검사
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 날자형식에 맞게 형태를 조정해주는 함수
     * @param birthDate  yyyymmdd형식의 날자문자열
     * @param pattern  날자형식
     * @return  Date형의 날자
     */
    static public Date getDate(String birthDate, String pattern)
    {
        Date retDate = null;
        // A null input throws here, while an empty string returns null without parsing.
        if (birthDate.length() > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            try {
                retDate = dateFormat.parse(birthDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return retDate;
    }

    public static String convertDate(String dateString) {
        if (dateString == null || dateString.length() != 8) {
            return "";
        }
        try {
            // Length 8 is checked before parsing, and invalid dates such as 20230230 return an
            // empty string through the caught exception.
            LocalDate date = LocalDate.parse(dateString, DateTimeFormatter.ofPattern("yyyyMMdd"));
            return date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        } catch (DateTimeParseException e) {
            return "";
        }
    }
}
