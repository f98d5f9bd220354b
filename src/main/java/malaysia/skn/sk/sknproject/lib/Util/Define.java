/*
 * Holds the app's shared constants and static helpers. These cover preference and map key names,
 * permission lists, server hosts, and screen codes. The helpers do null-safe string cleanup;
 * number, money, phone, date and time formatting; JSON-to-map conversion; checks on server
 * replies; and localized text lookup. They also manage a shared loading dialog, save images, and
 * hash passwords. Localized text goes from a view tag or a code through getTextFromCode or
 * getAllTagInView to the language table in DataBaseManager. Server replies pass through
 * validResultData, which returns the parsed JSON, or shows an alert and returns null. The shared
 * mutable state is the one progress dialog, the encrypt/decrypt listener and the non-final static
 * strings and flags.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import malaysia.skn.sk.sknproject.BuildConfig;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Download.FileManager;
import malaysia.skn.sk.sknproject.lib.Listener.OnEncDecResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.ui.Dialog.BaseDialog;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCustomProgress;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method here is static, so a value assigned to any non-final field is seen by
 * every caller in the process, and the nested enums and task class need no Define instance.
 */
public class Define {
    /**
     * LANG_CD and LANG_TXT are the column keys used against the language table: LANG_CD builds the
     * query map in getTextFromCode and getAllTagInView, and LANG_TXT reads the text back.
     * getTextFromCode reads the same literal "txtContent" directly, so the constant and that
     * literal must stay equal.
     */
    public static String LANGUAGE = "en";
    public static String LANG_CD = "txtCd";
    public static String LANG_TXT = "txtContent";

    public static String PACKAGE_YN = "Y";

    public static String UNTACT_YN = "N";

    /**
     * These flags are final compile-time constants, so any branch that tests them is fixed when
     * the app is built and cannot be switched at runtime.
     */
    public static final boolean tmpFree = false;
    public static final boolean tmpSales = false;
    public static final boolean tmpCtosCheck = true;
    public static final boolean showFaucetPopup = false ;
    public static final boolean tmpHideEbsLink = false ;
    public static final boolean virusPopup = true ;

    /**
     * getCommaString shares this formatter. DecimalFormat is not synchronized, so calls into it
     * should stay on one thread.
     */
    private static DecimalFormat df = new DecimalFormat("###,###");
    // 허용할 권한 리스트
    public static final String[] MANDATORY_PERMISSIONS = {
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE ,
            android.Manifest.permission.READ_PHONE_NUMBERS
    };

    /**
     * This list is for API 33 and later. It drops the external-storage permissions of the list
     * above and adds READ_MEDIA_VIDEO, READ_MEDIA_IMAGES and POST_NOTIFICATIONS, which only exist
     * from API 33.
     */
    public static final String[] MANDATORY_PERMISSIONS_ANROID_33 = {
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_PHONE_NUMBERS,
            android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_MEDIA_IMAGES,

            android.Manifest.permission.POST_NOTIFICATIONS
    };

    /**
     * The request code 0x900 is 2304, which fits within the 16 bits that fragment-based activity
     * results allow for request codes.
     */
    public static final int REQUEST_PDF = 0x900;
    /**
     * These upload switches are plain static booleans, so setting one changes behaviour for every
     * later reader until it is set again.
     */
    public static boolean isPdfUpload = true;
    public static boolean isFullImageUpload = false;

    public static boolean SECONDARY_OPEN = true;

    /**
     * Treats null and the literal text "null" (after trimming) as empty, and otherwise returns the
     * trimmed toString(). For example, "  null " gives "" and " 12 " gives "12". Since
     * JSONObject.NULL prints as "null", JSON nulls also come back as "".
     */
    public static String nullCheck(Object value) {
        return (value != null && !value.toString().trim().equals("null")) ? value.toString().trim() : "";
    }

    /**
     * Returns "0" only when nullCheck would give "". Any other text comes back trimmed but
     * unchecked, so "abc" is returned as "abc", not "0".
     */
    public static String nullCheckForQuantity(Object value){
        if("".equals(nullCheck(value))){
            return "0";
        }
        return value.toString().trim();
    }

    /**
     * String 이나 Null 이 날짜 형식으로 변환하여 리턴
     *
     * @param value
     * @return String
     */
    public static String toDateFormat(Object value) {
        String temp = nullCheck(value).equals("") ? "" : "" + nullCheck(value).substring(0, 10).replaceAll("-", "").replaceAll("/", "");
        String result = "";

        if (temp.length() >= 8) {
            result = temp.substring(4, 8) + temp.substring(0, 2) + temp.substring(2, 4);
        }

        // The value returned is the first ten characters with dashes and slashes stripped. For
        // example, "YYYY-MM-DD hh:mm" yields "YYYYMMDD", and empty or "null" input yields "".
        // Non-empty input shorter than ten characters makes substring(0, 10) throw
        // StringIndexOutOfBoundsException.
        result = nullCheck(value).equals("") ? "" : "" + nullCheck(value).substring(0, 10).replaceAll("-", "").replaceAll("/", "");

        return result;
    }

    //숫자만 추출
    public static String formatToNumberOnly(String str) {
        StringBuilder sb = new StringBuilder();

        // Keeps each character for which Character.isDigit is true, which also includes non-ASCII
        // digits. For example, "+60 12-345" becomes "6012345". str must not be null.
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);

            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * 금액으로 출력
     */
    public static String formatToMoney(String rsltMoney) {
        // Starts from "0원" and keeps it when the input is blank or fails to parse. Input with a
        // '.' goes through float and the cast truncates toward zero, so "1234.9" gives "1,234원". A
        // float carries only about seven significant digits, so "123456789.5" becomes 123456792
        // before formatting.
        String rValue = "0원";
        long dMon = 0;
        try {
            if (nullCheck(rsltMoney).length() > 0) {
                if (rsltMoney.indexOf(".") > -1) {
                    dMon = (long) Float.valueOf(rsltMoney).floatValue();
                } else {
                    dMon = Long.valueOf(rsltMoney).longValue();
                }

                StringBuffer strBuffer = new StringBuffer();
                // NumberFormat.getNumberInstance() follows the device default locale, so the
                // grouping separator is a comma only where that locale uses one.
                strBuffer.append(NumberFormat.getNumberInstance().format(dMon));
                strBuffer.append("원");

                rValue = strBuffer.toString().length() == 0 ? "0원" : strBuffer.toString();
            }
        } catch (NumberFormatException e) {

        }
        return rValue;
    }

    /**
     * 숫자를 천 단위 구분 형식으로 출력
     *
     * @param resltMoney
     * @return
     */
    public static String formatToNumber(String resltMoney) {
        // Works like formatToMoney without the suffix: "1234567" gives "1,234,567" in a
        // comma-grouping locale, "12.7" gives "12", and blank or unparsable input gives "0".
        String rValue = "0";
        long dMon = 0;

        try {
            if (nullCheck(resltMoney).length() > 0) {
                if (resltMoney.indexOf(".") > -1) {
                    //소수점이 있다면
                    dMon = (long) Float.valueOf(resltMoney).floatValue();
                } else {
                    dMon = Long.valueOf(resltMoney).longValue();
                }


                StringBuffer strBuffer = new StringBuffer();
                strBuffer.append(NumberFormat.getNumberInstance().format(dMon));

                rValue = strBuffer.toString().length() == 0 ? "0" : strBuffer.toString();
            }
        } catch (NumberFormatException | ClassCastException e) {
        }

        return rValue;
    }

    /**
     * 전화번호 형식으로 변경
     *
     * @param phoneNum
     * @return
     */
    public static String formatToTelNumber(String phoneNum) {
        String convertTelNum = "";

        if (phoneNum == null || phoneNum.equals("null")) {
            return "";
        }

        // Group 1 is "01" plus one digit, "02", or "0" plus one or two digits. Group 2 is three or
        // four digits and group 3 is four digits, with optional dashes between them. matches()
        // needs the whole string to fit. "01012345678" becomes "010-1234-5678". "0123456789"
        // backtracks group 2 to three digits and becomes "012-345-6789".
        Pattern pattern = Pattern.compile("^(01\\d{1}|02|0\\d{1,2})-?(\\d{3,4})-?(\\d{4})");
        Matcher matcher = pattern.matcher(phoneNum);

        if (matcher.matches()) {
            convertTelNum = matcher.group(1) + "-" + matcher.group(2) + "-" + matcher.group(3);
        } else {
            // Numbers with spaces, a leading '+', or any other shape are returned exactly as
            // given.
            convertTelNum = phoneNum;
        }

        return convertTelNum;
    }

    /**
     * Returns "00:00" for null or empty input. Input with a colon, or exactly five characters
     * long, is returned unchanged.
     */
    public static String formatToTime(String vTime) {
        if (vTime != null && !"".equals(vTime)) {
            String rTime = "00:00";

            // Input with no colon takes its first four characters as HHmm, so "0930" and "093000"
            // both give "09:30". Such input shorter than four characters makes substring(2, 4)
            // throw.
            if (vTime.length() != 5 && vTime.indexOf(":") == -1) {
                rTime =
                        (vTime.substring(0, 2)) + ":" + (vTime.substring(2, 4));
            } else {
                rTime = vTime;
            }

            return rTime;
        }

        return "00:00";
    }
    /**
     * String to Date
     *
     * @param date
     * @return String
     */
    public static String formatToDate(String date) {
        // Tries each pattern in turn, and the first that parses wins. SimpleDateFormat.parse reads
        // from the start and ignores trailing text, and it is lenient by default, so out-of-range
        // fields roll over: month 13 becomes January of the next year. The result is
        // "yyyy-MM-dd(weekday)". Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so WEEK_TYPE1
        // is read at index 0 for Sunday through 6 for Saturday.
        if (date == null || "null".equals(date)) return "";
        Calendar calDate = getPatternToDate("yyyy-MM-dd'T'HH:mm:ss.SSS", date);
        if (calDate == null) calDate = getPatternToDate("yyyy-MM-dd HH:mm:ss", date);
        if (calDate == null) calDate = getPatternToDate("yyyy-MM-dd HH:mm", date);
        if (calDate == null) calDate = getPatternToDate("yyyy.MM.dd HH:mm:ss", date);
        if (calDate == null) calDate = getPatternToDate("yyyy-MM-dd'T'HH:mm:ss", date);
        if (calDate == null) {
            // This is the fallback when no pattern parses. All punctuation is stripped and
            // DateUtil rebuilds the date, with the month passed to getDayWeek zero-based. Output
            // stays "" when getDateArr returns null or nothing is left after stripping.
            String tmpDate = date.replaceAll("\\p{Punct}", "");
            int [] arrDate = DateUtil.getDateArr(tmpDate);
            String out = "";
            if(arrDate != null && (tmpDate != null && tmpDate.length() > 0)) {
                out = DateUtil.getDateFormat(tmpDate, "-") + "(" + DateUtil.WEEK_TYPE1[DateUtil.getDayWeek(arrDate[0], arrDate[1] - 1, arrDate[2]) - 1] + ")";
            }
            return out;
        }
        int year = calDate.get(Calendar.YEAR);
        int month = calDate.get(Calendar.MONTH) + 1;
        int day = calDate.get(Calendar.DAY_OF_MONTH);
        int dow = calDate.get(Calendar.DAY_OF_WEEK) - 1;
        StringBuffer formatDate = new StringBuffer();
        formatDate.append(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day));
        formatDate.append(String.format(Locale.getDefault(), "(%s)", DateUtil.WEEK_TYPE1[dow]));
        return formatDate.toString();
    }

    /**
     * Uses the same pattern chain as formatToDate but has no punctuation fallback. Text that no
     * pattern parses, including "null", yields "". A parsed value gives "yyyy-MM-dd(weekday)
     * HH:mm" with a 24-hour clock.
     */
    public static String formatToDateTime(String dateTime) {
        if (dateTime == null) return "";

        Calendar calDate = getPatternToDate("yyyy-MM-dd'T'HH:mm:ss.SSS", dateTime);
        if (calDate == null) calDate = getPatternToDate("yyyy-MM-dd HH:mm:ss", dateTime);
        if (calDate == null) calDate = getPatternToDate("yyyy-MM-dd HH:mm", dateTime);
        if (calDate == null) {
            calDate = getPatternToDate("yyyy.MM.dd HH:mm:ss", dateTime);
        }
        if (calDate == null) calDate = getPatternToDate("yyyy-MM-dd'T'HH:mm:ss", dateTime);
        if (calDate != null) {
            int year = calDate.get(Calendar.YEAR);
            int month = calDate.get(Calendar.MONTH) + 1;
            int day = calDate.get(Calendar.DAY_OF_MONTH);
            int dow = calDate.get(Calendar.DAY_OF_WEEK) - 1;
            int hour = calDate.get(Calendar.HOUR_OF_DAY);
            int minute = calDate.get(Calendar.MINUTE);
            StringBuffer formatDate = new StringBuffer();
            formatDate.append(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day));
            formatDate.append(String.format(Locale.getDefault(), "(%s)", DateUtil.WEEK_TYPE1[dow]));
            formatDate.append(String.format(Locale.getDefault(), " %02d:%02d", hour, minute));
            return formatDate.toString();
        }
        return "";
    }
    /**
     * Parses like formatToDateTime but emits only the zero-padded "yyyy-MM-dd" part, with no
     * weekday and no time.
     */
    public static String formatToSendingDate(String dateTime) {
        if (dateTime == null) return "";

        Calendar calDate = getPatternToDate("yyyy-MM-dd'T'HH:mm:ss.SSS", dateTime);
        if (calDate == null) calDate = getPatternToDate("yyyy-MM-dd HH:mm:ss", dateTime);
        if (calDate == null) calDate = getPatternToDate("yyyy-MM-dd HH:mm", dateTime);
        if (calDate == null) {
            calDate = getPatternToDate("yyyy.MM.dd HH:mm:ss", dateTime);
        }
        if (calDate == null) calDate = getPatternToDate("yyyy-MM-dd'T'HH:mm:ss", dateTime);
        if (calDate != null) {
            int year = calDate.get(Calendar.YEAR);
            int month = calDate.get(Calendar.MONTH) + 1;
            int day = calDate.get(Calendar.DAY_OF_MONTH);
            StringBuffer formatDate = new StringBuffer();
            formatDate.append(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day));
            return formatDate.toString();
        }
        return "";
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone. A
     * ParseException becomes a null return, which is what lets the callers chain patterns with
     * null checks.
     */
    private static Calendar getPatternToDate(String pattern, String value) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date d = sdf.parse(value); // String -> Date
            if (d != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                return cal;
            }
        } catch (ParseException e) {
        }
        return null;
    }

    /**
     * Takes {year, month 1-12, day} and returns the previous month with day + 1, clamped to that
     * month's last day. For example, {Y, 5, 10} gives {Y, 4, 11}, and {Y, 1, 15} gives {Y - 1, 12,
     * 16}. A null array or one with fewer than three entries gives {0, 0, 0}.
     */
    public static int[] getBeforOneMonthDate(int[] toDate) {
        int rtnDate[] = new int[3];
        if (toDate != null && toDate.length >= 3) {
            if (toDate[1] == 1) {
                rtnDate[0] = (toDate[0] - 1);
                rtnDate[1] = 12;
                rtnDate[2] = (toDate[2] + 1);
            } else {
                rtnDate[0] = toDate[0];
                rtnDate[1] = (toDate[1] - 1);
                // The last-day lookup gets a zero-based month, hence rtnDate[1] - 1. For {Y, 3,
                // 31} it asks for February, and the day is clamped from 32 down to February's last
                // day.
                int day = DateUtil.getLastDay(rtnDate[0], rtnDate[1] - 1);

                if(day<(toDate[2] + 1)) {
                    rtnDate[2] = day;
                }
                else {
                    rtnDate[2] = (toDate[2] + 1);
                }
            }
        }
        return rtnDate;
    }

    /**
     * 이메일 유효성 검사
     *
     * @param email
     * @return
     */
    public static boolean validEmail(String email) {
        Pattern p = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(email);
        return m.find();
    }

    /**
     * 빈공백을 제외하고 String문자열을 연결한다.
     *
     * @param delim
     * @param values
     * @return
     */
    public static String joinWithOutEmtpy(String delim, String... values) {
        // Skips null and "" values, and puts the delimiter only between kept values. So ("-", "a",
        // "", null, "b") gives "a-b". A value of " " is not empty and is kept.
        final StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (TextUtils.isEmpty(value))
                continue;
            if (builder.length() != 0)
                builder.append(delim);
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * 소수 둘째짜리까지 표시
     *
     * @param numStr
     * @return
     */
    public static String getFloatString(String numStr) {
        // Unparsable or null input leaves num at 0 and gives "0.00". "3.14159" gives "3.14".
        // String.format without a locale uses the default one, so the decimal mark may be a comma.
        float num = 0;
        try {
            num = Float.parseFloat(numStr);
        } catch (Exception e) {
        }
        return String.format("%.2f", num);
    }

    /**
     * A day of 0 means month-only, and both text and tag become "yyyy-MM". Otherwise the text is
     * "dd-MM-yyyy(weekday)", with the weekday name looked up in the language table. The tag
     * carries the same date without the weekday name.
     */
    public static void setTextViewDateValueTag(TextView txt, int[] toDate) {
        if (toDate != null && toDate.length >= 3) {
            String viewText = "";
            String tagText = "";
            if (toDate[2] == 0) {
                viewText = String.format(Locale.getDefault(), "%04d-%02d", toDate[0], toDate[1]);
                tagText = String.format(Locale.getDefault(), "%04d-%02d", toDate[0], toDate[1]);
            } else {
                int dayOfWeek = DateUtil.getDayWeek(toDate[0], toDate[1] - 1, toDate[2]);
                String weekName = getTextFromCode(txt.getContext(), DateUtil.DAY_OF_WEEK[dayOfWeek - 1]);
                viewText = String.format(Locale.getDefault(), "%02d-%02d-%04d(%s)", toDate[2], toDate[1], toDate[0], weekName);
                tagText = String.format(Locale.getDefault(), "%02d-%02d-%04d", toDate[2], toDate[1], toDate[0]);
            }
            txt.setText(viewText);
            txt.setTag(tagText);
        }
    }

    /**
     * Returns without touching the view when txt is null or either array has fewer than three
     * entries. Each end is formatted like the single-date case and joined with " ~ ", in both the
     * text and the tag.
     */
    public static void setTextViewDateValueTag(TextView txt, int[] fromDate, int[] toDate) {
        if (txt == null) return;
        if (fromDate == null || fromDate.length < 3 || toDate == null || toDate.length < 3) return;

        int fromDayOfWeek = DateUtil.getDayWeek(fromDate[0], fromDate[1] - 1, fromDate[2]);
        int toDayOfweek = DateUtil.getDayWeek(toDate[0], toDate[1] - 1, toDate[2]);

        String fromWeekName = getTextFromCode(txt.getContext(), DateUtil.DAY_OF_WEEK[fromDayOfWeek - 1]);
        String toWeekName = getTextFromCode(txt.getContext(), DateUtil.DAY_OF_WEEK[toDayOfweek - 1]);
        String fromDateStr = String.format(Locale.getDefault(), "%02d-%02d-%04d(%s)", fromDate[2], fromDate[1], fromDate[0], fromWeekName);
        String toDateStr = String.format(Locale.getDefault(), "%02d-%02d-%04d(%s)", toDate[2], toDate[1], toDate[0], toWeekName);
        String viewText = fromDateStr + " ~ " + toDateStr;
        String tagText = String.format(Locale.getDefault(), "%02d-%02d-%04d ~ %02d-%02d-%04d", fromDate[2], fromDate[1], fromDate[0],
                toDate[2], toDate[1], toDate[0]);
        txt.setText(viewText);
        txt.setTag(tagText);
    }

    /**
     * The visible text is day-first, "dd/MM/yyyy (weekday)", while the tag is year-first,
     * "yyyy/MM/dd". Anything that reads the tag back gets year-first order.
     */
    public static void setButtonDateValueTag(Button txt, int[] toDate) {
        if (toDate != null && toDate.length >= 3) {
            int dayOfWeek = DateUtil.getDayWeek(toDate[0], toDate[1] - 1, toDate[2]);
            String viewText = String.format(Locale.getDefault(), "%02d/%02d/%04d (%s)", toDate[2], toDate[1], toDate[0], DateUtil.WEEK_TYPE5[dayOfWeek - 1]);
            String tagText = String.format(Locale.getDefault(), "%04d/%02d/%02d", toDate[0], toDate[1], toDate[2]);
            txt.setText(viewText);
            txt.setTag(tagText);
        }
    }

    /**
     * Pads nothing, so callers pass two-digit strings. ("09", "30") gives text "09:30" and tag
     * "093000", but ("9", "5") gives "9:5" and "9500".
     */
    public static void setButtonTimeValueTag(Button button, String hour, String min) {
        String viewText = String.format(Locale.getDefault(), "%s:%s", hour, min);
        String tagText = String.format(Locale.getDefault(), "%s%s%s", hour, min, "00");
        button.setText(viewText);
        button.setTag(tagText);
    }

    /**
     * The text is "yyyy-MM-dd (weekday) HH:mm" and the tag is "yyyy-MM-dd HHmm", with hour and
     * minute joined with no separator.
     */
    public static void setButtonDateTimeValueTag(Button button, int[] toDate, String hour, String min) {
        if (toDate != null && toDate.length >= 3) {
            int dayOfWeek = DateUtil.getDayWeek(toDate[0], toDate[1] - 1, toDate[2]);
            String viewText = String.format(Locale.getDefault(), "%04d-%02d-%02d (%s) %s:%s", toDate[0], toDate[1], toDate[2], DateUtil.WEEK_TYPE1[dayOfWeek - 1], hour, min);
            String tagText = String.format(Locale.getDefault(), "%04d-%02d-%02d %s%s", toDate[0], toDate[1], toDate[2], hour, min);
            button.setText(viewText);
            button.setTag(tagText);
        }
    }

    /* 설명 : json array > arraylist 변환
     * @Method Name : jsonArrayToArrayList
     * @param array
     * @return
     */
    public static ArrayList<HashMap<String, String>> jsonArrayToArrayList(JSONArray array) {
        // A null array gives an empty list, never null. Each element's values pass through
        // nullCheck, so JSON null becomes "" and nested objects or arrays become their JSON text.
        // An element that is not an object is logged and skipped, so the result can be shorter
        // than the array.
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
        if (array == null) return arrayList;

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = null;
            try {
                object = array.getJSONObject(i);

                HashMap<String, String> map = new HashMap<String, String>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, nullCheck(object.get(key)));
                }

                arrayList.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return arrayList;
    }

    /* 설명 : json object > hashmap 변환
     * @Method Name : jsonObjectToHashMap
     * @param object
     * @return
     */
    public static HashMap<String, String> jsonObjectToHashMap(JSONObject object) {
        // A null object gives an empty map. Every value is stored as a string through nullCheck,
        // so numbers lose their type and JSON null becomes "".
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (object == null) return hashMap;

        Iterator<String> keys = object.keys();

        try {
            while (keys.hasNext()) {
                String key = keys.next();
                hashMap.put(key, nullCheck(object.get(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hashMap;
    }

    /**
     * Tells validDataCheckMap how to clean each key: TEXT drops blank values, and NUM forces them
     * to a whole-number string.
     */
    public enum CnnType {
        TEXT, NUM
    }

    /* 설명 : 서버에서 전달받은 데이터 유효성 체크
     * @Method Name : validDataCheckMap
     * @param key 체크할 키
     * @param cnnType 데이터 종류(문자, 숫자)
     * @param hashMap 데이터
     */

    public static void validDataCheckMap(String[] key, CnnType[] cnnType, HashMap<String, String> hashMap) {
        // Changes the map in place. key and cnnType are parallel arrays, so cnnType must be at
        // least as long as key. TEXT keys whose value is blank or "null" are removed. NUM keys
        // with a blank value become "0", and a value with a '.' keeps only the part before it:
        // "12.50" becomes "12" and "5." becomes "5".
        for (int i = 0; i < key.length; i++) {
            if (cnnType[i] == CnnType.TEXT) {
                if (nullCheck(hashMap.get(key[i])).length() == 0) {
                    hashMap.remove(key[i]);
                }
            } else if (cnnType[i] == CnnType.NUM) {
                if (nullCheck(hashMap.get(key[i])).length() == 0) {
                    hashMap.put(key[i], "0");
                } else {
                    if (nullCheck(hashMap.get(key[i])).indexOf(".") > -1) {
                        String[] tmp = nullCheck(hashMap.get(key[i])).split("\\.");
                        if (tmp != null && tmp.length > 0)
                            hashMap.put(key[i], tmp[0]);
                    }
                }
            }
        }
    }

    /**
     * Applies the same key rules to every map in the list. A null list throws.
     */
    public static void validDataCheckList(String[] key, CnnType[] cnnType, ArrayList<HashMap<String, String>> list) {
        for (HashMap<String, String> map : list) {
            validDataCheckMap(key, cnnType, map);
        }
    }

    /**
     * Copies the values in ascending key order, since SparseArray.valueAt walks keys that way.
     * Keys are dropped, and a null input returns null rather than an empty list.
     */
    public static <C> ArrayList<C> asList(SparseArray<C> sparseArray) {
        if (sparseArray == null) return null;
        ArrayList<C> arrayList = new ArrayList<C>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.valueAt(i));
        }

        return arrayList;
    }

    /**
     * The single shared loading dialog. It is reused while the reference is non-null, so it stays
     * bound to the context it was first built with until removeLoading dismisses it and clears the
     * reference.
     */
    static DialogCustomProgress progressDialog = null;
    public static final String PREF_LANGUAGE = "language";

    /**
     * Does nothing when the context is a finishing Activity. A call while the dialog is already
     * showing also changes nothing, so repeated calls never stack dialogs. The dialog is made
     * non-cancelable, so only removeLoading takes it down.
     */
    public static void addLoading(Context context, String strMsg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }

        if (progressDialog == null) {
            progressDialog = new DialogCustomProgress(context);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Acts only when the dialog is showing. A dialog that exists but is hidden keeps its
     * reference. Exceptions from dismiss are swallowed so that a torn-down window does not crash
     * the caller.
     */
    public static void removeLoading() {
        if (!isLoading()) return;

        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    public static boolean isLoading() {
        if (progressDialog == null)
            return false;

        return progressDialog.isShowing();
    }

    /**
     * Uses Integer.parseInt, so "-5" passes. "1.5", "", null and values beyond the int range, such
     * as "9999999999", all give false.
     */
    public static boolean isNumber(String strNumber) {
        boolean result = true;
        try {
            Integer.parseInt(strNumber);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * strRst must not be null here, because toString() is called before the String overload can
     * check it.
     */
    public static JSONObject validResultData(Context context, String srcID, StringBuffer strRst) {
        return validResultData(context, srcID, strRst.toString());
    }

    /**
     * Returns the parsed reply, or null after showing an alert. Empty input or unparsable JSON
     * shows the AL0005 text. Later checks overwrite the alert set by earlier ones, so an error
     * message under returnType outranks a returnCd message, which in turn outranks the "message"
     * array. Any non-empty alert shows a DialogMessage and returns null, so callers need only a
     * null check.
     */
    public static JSONObject validResultData(Context context, String srcID, String strRst) {
        String alert = "";
        JSONObject dataRst = null;
        if (strRst != null && strRst.length() >= 1) {
            try {
                dataRst = new JSONObject(strRst);
                Log.e("OUTPUT START JSON", "=================================================");

                int cnt = 0;
                final int MAX_SIZE = 4000;
                String tmp = dataRst.toString(4);
                // Logcat truncates long lines, so print the JSON in chunks
                while (BuildConfig.DEBUG && tmp.length() > 0) {
                    // Each pass logs at most MAX_SIZE characters and drops them. For example,
                    // 9,500 characters log as 4,000, then 4,000, then 1,500, and that last chunk
                    // goes through the else branch, which ends the loop. When BuildConfig.DEBUG is
                    // false the loop body never runs.
                    if (tmp.length() > MAX_SIZE) {
                        Log.e("OUTPUT JSON", tmp.substring(0, MAX_SIZE));
                        tmp = tmp.substring(MAX_SIZE);
                        switch (BuildConfig.SERVER_INFO) {
                            case Release:
                                if (cnt > 2) {
                                    Log.e("OUTPUT JSON", "Many Log ㅠ----ㅠ");
                                }
                                break;
                            default:
                                break;
                        }
                        cnt++;
                    } else {
                        Log.e("OUTPUT JSON", tmp);
                        Log.e("OUTPUT END JSON", "=================================================");
                        break;
                    }
                }
                if (dataRst.has("message")) {
                    JSONArray arrMessage = dataRst.optJSONArray("message");
                    // If "message" is present but not an array, optJSONArray gives null and the
                    // alert stays as it was. If the array's first entry is not an object, AL0005
                    // is shown.
                    if (arrMessage != null) {
                        JSONObject objMessage = arrMessage.optJSONObject(0);
                        if (objMessage != null) {
                            if (objMessage.has("type")) {
                                // When "type" is "0" there is no alert. Any other type shows the
                                // "fail" text if it is present, or nothing otherwise.
                                alert = objMessage.getString("type").equals("0") ? "" : objMessage.has("fail")?objMessage.getString("fail"):"";
                            } else {
                                if (objMessage.has("success")) {
                                    alert = objMessage.has("fail")?objMessage.getString("fail"):"";
                                } else {
                                    // A message entry with none of "type", "success" or "fail"
                                    // falls back to the AL0005 text.
                                    if (objMessage.has("fail")) {
                                        alert = objMessage.getString("fail");
                                    } else {
                                        alert = getTextFromCode(context, "AL0005");
                                    }
                                }
                            }
                        } else {
                            alert = getTextFromCode(context, "AL0005");
                        }
                    }
                }
                // Calls whose srcID contains "selectCustList" skip the return-code check. srcID
                // must not be null, or contains() throws. Only return codes "-100" and "-1" that
                // come with a returnMsg produce an alert.
                if(dataRst.has(ConnectInfo.returnCd) && !srcID.contains("selectCustList")) {
                    if((dataRst.optString(ConnectInfo.returnCd).equals("-100") || dataRst.optString(ConnectInfo.returnCd).equals("-1")) &&
                            dataRst.has(ConnectInfo.returnMsg)) {
                        alert = dataRst.optString(ConnectInfo.returnMsg);
                    }
                }

                // Checked last, so an error message under returnType replaces any alert chosen
                // above.
                if (dataRst.has(ConnectInfo.returnType)
                        && dataRst.optString(ConnectInfo.returnType).equals(ConnectInfo.returnError)
                        && dataRst.has(ConnectInfo.errorMessage)) {
                    alert = dataRst.optString(ConnectInfo.errorMessage);
                }
            } catch (JSONException e) {
                alert = getTextFromCode(context, "AL0005");
                e.printStackTrace();
            }
        } else {
            alert = getTextFromCode(context, "AL0005");
        }
        if (alert.length() > 0) {
            new DialogMessage(context).simpleAlert(nullCheck(alert));
            return null;
        }
        return dataRst;
    }

    /**
     * The background step does no work and returns "". The task only defers getAllTagInView until
     * onPostExecute runs on the main thread.
     */
    public static class setLanguageText extends AsyncTask<String, String, String> {
        private Context mContext;
        private View view;

        public setLanguageText(Context context, View view) {
            mContext = context;
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread, which the view updates in getAllTagInView need. That also
            // means its language-table queries run on the main thread.
            getAllTagInView(view);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    public static String PREF_MAIN_TAB = "main_tab";
    public static final String PREF_IPAY88_USEYN = "ipay88UseYN";

    // 근무현황 갱신 영역
    public static String WORK_LIST_REFRESH_YN = "WORK_LIST_REFRESH_YN";
    /**
     * Both refresh keys are written as boolean preferences through SimplePreferences, even though
     * their names end in YN.
     */
    public static String WORK_DETAIL_REFRESH_YN = "WORK_DETAIL_REFRESH_YN";

    public static void workListRefresh(Context context, boolean isRefresh) {
        SimplePreferences.setPreferences(context, WORK_LIST_REFRESH_YN, isRefresh);
    }

    public static void workDetailRefresh(Context context, boolean isRefresh) {
        SimplePreferences.setPreferences(context, WORK_DETAIL_REFRESH_YN, isRefresh);
    }

    /**
     * Only one listener is held, and setting a new one replaces the old. Because the reference is
     * static, the listener stays reachable until it is replaced.
     */
    static OnEncDecResultListener onEncDecResultListener;

    public static void setOnEncDecResultListener(OnEncDecResultListener listener) {
        onEncDecResultListener = listener;
    }

    /**
     * Empty or null input shows an alert and reports Fail with "" at once. Otherwise the method
     * builds a one-row "ds_Cond" dataset holding the saved user id, the data, the type "Tele" and
     * the flag "N". It registers the dataset through ConnectValue, then constructs ApiCommon.
     * Nothing is returned here, and the loading dialog is left showing.
     */
    public static void restGetCryptDec(Context context, String EncStr) {
        if (EncStr == null || EncStr.equals("")) {
            new DialogMessage(context).simpleAlert("연락처 내역이 없습니다.");
            if (onEncDecResultListener != null) onEncDecResultListener.encDecResultCallListener(OnEncDecResultListener.ResultType.Fail, "");
            return;
        }

        // Dismissing first clears the shared reference, so addLoading builds a fresh dialog bound
        // to this context instead of reusing one made for an earlier screen.
        if (isLoading()) removeLoading();
        addLoading(context, "");

        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("MASK_USER", SimplePreferences.getStringPreference(context, USER_ID));
        hashMap.put("MASK_DATA", EncStr);
        hashMap.put("MASK_TYPE", "Tele");
        hashMap.put("MASK_YN", "N");

        list.add(hashMap);
        new ConnectValue(context).addConnectMapAll("ds_Cond", list);

        new ApiCommon(context);
    }

    /**
     * Works like restGetCryptDec, but the dataset row holds only "ED_USER" and "STR_DATA". Empty
     * input reports Fail through the same listener.
     */
    public static void restGetCryptEnc(Context context, String Str) {
        if (Str == null || Str.equals("")) {
            new DialogMessage(context).simpleAlert("데이터가 올바르지 않습니다.");
            if (onEncDecResultListener != null) onEncDecResultListener.encDecResultCallListener(OnEncDecResultListener.ResultType.Fail, "");
            return;
        }

        if (isLoading()) removeLoading();
        addLoading(context, "");

        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("ED_USER", SimplePreferences.getStringPreference(context, USER_ID));
        hashMap.put("STR_DATA", Str);
        list.add(hashMap);
        new ConnectValue(context).addConnectMapAll("ds_Cond", list);

        new ApiCommon(context);
    }

    /**
     * Looks up the first language-table row whose txtCd equals code, on the calling thread.
     * Literal backslash-n pairs in the stored text become real newlines. If no row matches, "" is
     * returned.
     */
    public static String getTextFromCode(Context context, String code) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(LANG_CD, code);

        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableLanguageList, map);
        return (list != null && list.size() > 0) ? nullCheck(list.get(0).get("txtContent")).replace("\\n", "\n") : "";
    }

    /**
     * Views that are not TextViews are ignored. An EditText gets the text as a hint, since
     * EditText is also a TextView and is checked first. The view's tag must be non-null, or
     * getTag().toString() throws.
     */
    public static void setTextFromTag(View v) {
        if (!(v instanceof TextView)) return;

        String txt = getTextFromCode(v.getContext(), v.getTag().toString());
        if (v instanceof EditText) {
            ((EditText) v).setHint(txt);
        } else {
            ((TextView) v).setText(txt);
        }
    }

    /* 설명 : view 하위의 tag를 사용하여 언어셋팅
     * @Method Name : getAllTagInView
     * @param view
     */
    public static void getAllTagInView(View view) {
        // Walks each ViewGroup and recurses into child groups, each of which runs its own batched
        // query. For direct children, tags shorter than seven characters are treated as language
        // codes: "AL0005" has six and is looked up, while ten-character date tags like those from
        // setTextViewDateValueTag are not. A plain View passed in, and the tag of the root group
        // itself, are left untouched.
        HashMap<Integer, String> map = new HashMap<>();
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        if (view == null) return;

        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                final View child = viewGroup.getChildAt(i);

                if (child instanceof ViewGroup) {
                    getAllTagInView(child);

                }

                if (child.getTag() != null && child.getTag().toString().length() < 7) {
                    // Entries are keyed by view id, so children that share an id, including
                    // several with NO_ID, keep only the last tag seen.
                    map.put(child.getId(), child.getTag().toString());
                    HashMap<String, String> tagArr = new HashMap<>();
                    tagArr.put(LANG_CD, child.getTag().toString());
                    list.add(tagArr);
                }
            }

            ArrayList<HashMap<String, String>> langArr = new ArrayList<>();

            langArr.addAll(DataBaseManager.getInstance().selectTableLangData(DatabaseInfo.tableLanguageList, list));

            // Each returned row is compared with every collected tag. findViewById searches the
            // whole subtree and returns the first view with that id, which may sit deeper than the
            // child whose tag matched.
            for (int viewId = 0; viewId < langArr.size(); viewId++) {
                for (int id : map.keySet()) {
                    if (map.get(id).equals(langArr.get(viewId).get(LANG_CD))) {
                        Log.e("DevTag", " 뭐라고 : " + langArr.get(viewId).get(LANG_TXT));
                        View v = view.findViewById(id);
                        String setTxt = nullCheck(langArr.get(viewId).get(LANG_TXT)).replace("\\n", "\n");
                        if (v instanceof TextView) {
                            if (v instanceof EditText) {
                                ((EditText) v).setHint(setTxt);
                            } else {
                                ((TextView) v).setText(setTxt);
                            }
                        }
                        if (v instanceof Button) {
                            ((Button) v).setText(setTxt);
                        }
                    }
                }
            }
        }
        return;
    }

    /* 설명 : view 하위에 존재하는 모든 EditText를 All Caps 처리
     * @Method Name : getAllCapsInEditText
     * @param view
     */
    public static void getAllCapsInEditText(View view) {
        // setFilters replaces every existing filter on each EditText, so a length limit or other
        // filter set earlier is lost. Only the children of view are changed, not view itself.
        if (view == null) return;

        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                final View child = viewGroup.getChildAt(i);

                if (child instanceof ViewGroup) {
                    getAllCapsInEditText(child);
                }

                if (child instanceof EditText) {
                    ((EditText) child).setFilters(new InputFilter[]{new InputFilter.AllCaps()});

                }
            }
        }
        return;
    }

    /**
     * The parent must be a non-null ViewGroup, or the cast throws. The work is posted so that it
     * runs after layout, once the sizes are known. A parent holds a single TouchDelegate, so
     * expanding a second child of the same parent replaces the first one's area.
     */
    public static void expandTouchArea(final View button, final int moreSpace) {
        final ViewGroup ancestor = (ViewGroup) button.getParent();
        ancestor.post(new Runnable() {
            @Override
            public void run() {
                // Widens the button's bounds in parent coordinates by moreSpace pixels on each
                // side. For example, a 40x40 button at (10, 10) with 20 becomes the touch
                // rectangle (-10, -10, 70, 70).
                final Rect areaRect = expand(getRelativeBounds(button, ancestor), moreSpace);
                ancestor.setTouchDelegate(new TouchDelegate(areaRect, button));
            }

            private Rect getRelativeBounds(View child, ViewGroup ancestor) {
                final Point location = getRelativeLocation(child, ancestor);
                return new Rect(location.x, location.y, location.x + child.getWidth(), location.y + child.getHeight());
            }

            // Subtracting the two on-screen positions gives the child's offset inside the
            // ancestor, which is the coordinate space TouchDelegate expects.
            private Point getRelativeLocation(View child, ViewGroup ancestor) {
                final Point ancestorLocation = getAbsoluteLocation(ancestor);
                final Point childLocation = getAbsoluteLocation(child);
                return new Point(childLocation.x - ancestorLocation.x, childLocation.y
                        - ancestorLocation.y);
            }

            private Point getAbsoluteLocation(View view) {
                int[] viewCoords = new int[2];
                view.getLocationOnScreen(viewCoords);
                return new Point(viewCoords[0], viewCoords[1]);
            }

            private Rect expand(Rect rect, int size) {
                Rect expandedArea = new Rect(rect);
                expandedArea.left -= size;
                expandedArea.top -= size;
                expandedArea.right += size;
                expandedArea.bottom += size;
                return expandedArea;
            }
        });
    }

    /**
     * Writes to the external path from FileManager plus "/folder/name.jpg", creating directories
     * as needed. It saves at JPEG quality 100 and overwrites any file with the same name. The
     * absolute path is returned on success, and "" after a logged error.
     */
    public static String saveBitmaptoJpeg(Bitmap bitmap, String folder, String name) {
        String ex_storage = FileManager.getExternalPath();
        // Get Absolute Path in External Sdcard
        String foler_name = "/" + folder + "/";
        String file_name = name + ".jpg";
        String string_path = ex_storage + foler_name;
        File file_path;

        try {

            file_path = new File(string_path);
            if (!file_path.isDirectory()) {
                // 경로에 이름을 가진 디렉토리가 없을 경우
                file_path.mkdirs();
                // 만든다
            }
            File file = new File(string_path + file_name);

            FileOutputStream out = new FileOutputStream(string_path + file_name);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.close();
            Log.e("DevTag", " file_path.toString() :: "+file.toString());
            return file.toString();

        } catch (NullPointerException e) {
            Log.e("NullPointerException", e.getMessage());
        } catch (FileNotFoundException exception) {
            Log.e("FileNotFoundException", exception.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
        }
        return "";
    }

    /**
     * Saves through MediaStore and returns a file path on versions before Android 10, or a content
     * URI string from Android 10 on. It returns "" when the insert or the compression fails.
     */
    public static String saveBitmapToMediaStore(
            Context context,
            Bitmap bitmap,
            String folderName,
            String baseFileName // 사용자가 지정한 이름
    ) {
        // The millisecond suffix makes each call's name distinct, e.g. "receipt" becomes
        // "receipt_<millis>.jpg", so repeated saves do not clash.
        String fileName = baseFileName + "_" + System.currentTimeMillis() + ".jpg";
        Uri imageUri = null;
        String resultPath = "";

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

        // Android 10 이상에서는 Content Pending 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + folderName); // 상대 경로 지정
            // While IS_PENDING is 1, other apps do not see the entry, so a half-written image is
            // never exposed.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }

        ContentResolver resolver = context.getContentResolver();

        try {
            // 1. ContentResolver를 사용하여 MediaStore에 URI 삽입
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (imageUri != null) {
                // 2. OutputStream 열기 및 Bitmap 저장
                try (OutputStream stream = resolver.openOutputStream(imageUri)) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                        // Android 10 이상에서 Pending 상태 해제
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Clearing first means the update touches only IS_PENDING and leaves
                            // the name and path already stored.
                            contentValues.clear();
                            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                            resolver.update(imageUri, contentValues, null, null);
                        }

                        // 성공 시 실제 경로 또는 URI 문자열 반환
                        resultPath = getPathFromUri(context, imageUri);
                        if (resultPath == null || resultPath.isEmpty()) {
                            resultPath = imageUri.toString();
                        }
                        Log.d("SaveImage", "Image saved successfully: " + resultPath);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("SaveImage", "Error saving image", e);
            // 오류 발생 시 URI 삭제
            if (imageUri != null) {
                resolver.delete(imageUri, null, null);
            }
        }
        return resultPath;
    }

    /**
     * Content URI에서 실제 파일 시스템 경로를 가져옵니다. (API 29 미만에서만 가능)
     */
    private static String getPathFromUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 이상에서는 실제 경로를 얻을 수 없으므로 URI 문자열을 반환
            return uri.toString();
        } else {
            // Android 10 미만
            String filePath = null;
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column
                        // is absent, and nothing here catches it.
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        filePath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
            // 경로를 찾지 못했다면 URI 문자열을 반환 (최소한의 정보)
            return (filePath != null) ? filePath : uri.toString();
        }
    }

    /**
     * Groups thousands with the default locale's separator, so 1234567 gives "1,234,567" and -1234
     * gives "-1,234".
     */
    public static String getCommaString(int price) {
        return df.format(price);
    }

    /**
     * Reads Settings.Secure.ANDROID_ID. From Android 8 on, this value is scoped to the app signing
     * key and user, and it changes after a factory reset.
     */
    public static String GetDevicesUUID(Context mContext) {
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    /** The login password is kept only as "salt:hash" (PBKDF2); a null salt draws a new one at login. */
    public static String hashPassword(String salt, String password) {
        try {
            if (salt == null) {
                byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                salt = Base64.encodeToString(random, Base64.NO_WRAP);
            }
            // The salt's text bytes, not decoded random bytes, are fed to PBKDF2 with 10,000
            // iterations and a 256-bit output. The same text must therefore come back in
            // matchesPassword. A new 16-byte salt is 24 Base64 characters and the hash is 44, so a
            // stored value is 69 characters long. A null password throws.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10000, 256);
            return salt + ":" + Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // GeneralSecurityException is wrapped unchecked, so callers do not declare it.
            throw new IllegalStateException(e);
        }
    }

    /** Whether a typed password is the one hashPassword kept at login. */
    public static boolean matchesPassword(String saved, String password) {
        // Base64 text has no ':', so the first colon separates salt from hash. A missing colon or
        // an empty salt returns false. Otherwise the typed password is hashed again with the
        // stored salt and the whole string is compared.
        int colon = saved.indexOf(':');
        return colon > 0 && saved.equals(hashPassword(saved.substring(0, colon), password));
    }

    public static String getServerUrl() {
        // The server chosen with the login screen's switch replaces the fixed hosts.
        if (!TextUtils.isEmpty(server_define_string)) return server_define_string;
        // Any SERVER_INFO other than Debug keeps this default host.
        String url = "https://mapi.appserver.example";
        switch (BuildConfig.SERVER_INFO) {
            case Debug:
                url = "https://dmapi.appserver.example";
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Unlike getServerUrl, this ignores server_define_string, so a server picked on the login
     * screen does not change the report host.
     */
    public static String getReportServerUrl() {
        String url ;

        switch (BuildConfig.SERVER_INFO) {
            case Debug:
                url = "http://dreport.appserver.example:8888";
                break;
            default:
                url = "https://report.appserver.example";
                break;
        }
        return url;
    }

    //List Index Start
    public enum ScreenCode {
        /**
         * Each screen carries a three-digit code that steps by 100 from HOME. Callers read the
         * code field, not the ordinal.
         */
        HOME("000"),
        STOCK("100"),
        BUSINESS("200"),
        CLEAN("300"),
        SEARCH("400"),
        PURCHASE("500"),
        ETC("600");

        public String code;

        ScreenCode(String code) {
            this.code = code;
        }
    }

    /**
     * Most codes equal their constant names. The exceptions are the RC_COLLECTION_* constants,
     * whose codes add an "MO_" prefix, and MO_ETC_LOGOOUT, whose code is "MO_ETC_LOGOUT". Matching
     * by code and matching by name therefore differ for those.
     */
    public enum Screen2Code {
        MO_LOGIN("MO_LOGIN"),
        MO_MAIN_SALES("MO_MAIN_SALES"),
        MO_MAIN_ENGR_MOLY("MO_MAIN_ENGR_MOLY"),
        MO_MAIN_ENGR_IVT_STS("MO_MAIN_ENGR_IVT_STS"),
        MO_MAIN_ENGR_DAY("MO_MAIN_ENGR_DAY"),
        MO_SV_IST_WORK_DTLS("MO_SV_IST_WORK_DTLS"),
        MO_SV_IST_ARVL_REG("MO_SV_IST_ARVL_REG"),
        MO_SV_IST_RSLT_REG("MO_SV_IST_RSLT_REG"),
        MO_SV_IST_RSLT_DTLS("MO_SV_IST_RSLT_DTLS"),
        MO_SV_AS_WORK_DTLS("MO_SV_AS_WORK_DTLS"),
        MO_SV_AS_ARVL_REG("MO_SV_AS_ARVL_REG"),
        MO_SV_AS_RSLT_REG("MO_SV_AS_RSLT_REG"),
        MO_SV_AS_RSLT_DTLS("MO_SV_AS_RSLT_DTLS"),
        MO_SV_RTN_WORK_DTLS("MO_SV_RTN_WORK_DTLS"),
        MO_SV_RTN_ARVL_REG("MO_SV_RTN_ARVL_REG"),
        MO_SV_RTN_RSLT_REG("MO_SV_RTN_RSLT_REG"),
        MO_SV_RTN_RSLT_DTLS("MO_SV_RTN_RSLT_DTLS"),
        MO_SV_MCS_WORK_DTLS("MO_SV_MCS_WORK_DTLS"),
        MO_SV_MCS_ARVL_REG("MO_SV_MCS_ARVL_REG"),
        MO_SV_MCS_RSLT_REG("MO_SV_MCS_RSLT_REG"),
        MO_SV_MCS_RSLT_DTLS("MO_SV_MCS_RSLT_DTLS"),
        MO_SV_WORK_CHG("MO_SV_WORK_CHG"),
        MO_SV_WORK_CHG_CHG("MO_SV_WORK_CHG_CHG"),
        MO_SV_WORK_CHG_TRF("MO_SV_WORK_CHG_TRF"),
        MO_SV_WORK_CHG_CNCL("MO_SV_WORK_CHG_CNCL"),
        MO_SD_CUST_REG("MO_SD_CUST_REG"),
        MO_SD_ORD_ACPT("MO_SD_ORD_ACPT"),
        MO_SD_ORD_LIST("MO_SD_ORD_LIST"),
        MO_SD_ORD_DTLS("MO_SD_ORD_DTLS"),
        MO_SD_SALES_STAT_LIST("MO_SD_SALES_STAT_LIST"),
        MO_SD_SALES_RANK_LIST("MO_SD_SALES_RANK_LIST"),
        MO_SD_SALES_QUOT("MO_SD_SALES_QUOT"),
        MO_SD_SALES_QUOT_LIST("MO_SD_SALES_QUOT_LIST"),
        MO_SD_PR_CTLG("MO_SD_PR_CTLG"),
        MO_OG_ORGMB_LIST("MO_OG_ORGMB_LIST"),
        MO_OG_ORGMB_DTLS("MO_OG_ORGMB_DTLS"),
        MO_OG_ORGMB_ACHV_LIST("MO_OG_ORGMB_ACHV_LIST"),
        MO_OG_ORGMB_REG("MO_OG_ORGMB_REG"),
        MO_OG_ORGZ_LIST("MO_OG_ORGZ_LIST"),
        MO_WM_MY_IVT_LIST("MO_WM_MY_IVT_LIST"),
        MO_WM_IVT_HLR_LIST("MO_WM_IVT_HLR_LIST"),
        MO_WM_IVT_TRF_REQ("MO_WM_IVT_TRF_REQ"),
        MO_WM_IN_REQ_LIST("MO_WM_IN_REQ_LIST"),
        MO_WM_OUT_REQ_LIST("MO_WM_OUT_REQ_LIST"),
        MO_WM_IVT_DLVR_REQ("MO_WM_IVT_DLVR_REQ"),
        MO_WM_ITEM_DLVR_REQ("MO_WM_ITEM_DLVR_REQ"),
        MO_WM_MY_ITEM_LIST("MO_WM_MY_ITEM_LIST"),
        MO_WM_MY_TRF_LIST("MO_WM_MY_TRF_LIST"),
        MO_WM_MY_TRF_IN_DTLS("MO_WM_MY_TRF_IN_DTLS"),
        MO_WM_MY_TRF_OUT_DTLS("MO_WM_MY_TRF_OUT_DTLS"),
        MO_WM_IVT_DLVR_LIST("MO_WM_IVT_DLVR_LIST"),
        MO_WM_IVT_DLVR_DTLS("MO_WM_IVT_DLVR_DTLS"),
        MO_WM_TGT_FLTR_LIST("MO_WM_TGT_FLTR_LIST"),
        MO_SV_CUST_LIST("MO_SV_CUST_LIST"),
        MO_SV_CUST_DTLS("MO_SV_CUST_DTLS"),
        MO_SV_CUST_DTLS_CUST_INFO("MO_SV_CUST_DTLS_CUST_INFO"),
        MO_SV_CUST_DTLS_ORD_INFO("MO_SV_CUST_DTLS_ORD_INFO"),
        MO_SV_CUST_DTLS_AS_HST("MO_SV_CUST_DTLS_AS_HST"),
        MO_SV_CUST_DTLS_MCS_HST("MO_SV_CUST_DTLS_MCS_HST"),
        MO_SV_CUST_DTLS_MCS_INFO("MO_SV_CUST_DTLS_MCS_INFO"),
        MO_SV_CUST_DTLS_PAY_HST("MO_SV_CUST_DTLS_PAY_HST"),
        MO_SV_CUST_INFO_UPD("MO_SV_CUST_INFO_UPD"),
        MO_SV_CUST_IPL_DTLS("MO_SV_CUST_IPL_DTLS"),
        MO_FI_PAY_TGT_LIST("MO_FI_PAY_TGT_LIST"),
        MO_FI_PAY_TGT_DTLS("MO_FI_PAY_TGT_DTLS"),
        MO_FI_PAY_TGT_RSLT("MO_FI_PAY_TGT_RSLT"),
        MO_FI_PAY_CASH("MO_FI_PAY_CASH"),
        MO_SV_MCS_ACNT_LIST("MO_SV_MCS_ACNT_LIST"),
        MO_SV_MCS_ACNT_DTLS("MO_SV_MCS_ACNT_DTLS"),
        MO_SV_MCS_DCS_VISIT("MO_SV_MCS_DCS_VISIT"),
        MO_SV_MCS_ACNT_MOLY("MO_SV_MCS_ACNT_MOLY"),
        MO_SV_VACA_REQ("MO_SV_VACA_REQ"),
        MO_ETC_NOTICE_LIST("MO_ETC_NOTICE_LIST"),
        MO_ETC_NOTICE_DTLS("MO_ETC_NOTICE_DTLS"),
        MO_ETC_PUSH_LIST("MO_ETC_PUSH_LIST"),
        MO_ETC_PUSH_DTLS("MO_ETC_PUSH_DTLS"),
        MO_ETC_SETTINGS("MO_ETC_SETTINGS"),
        MO_ETC_CHG_PW("MO_ETC_CHG_PW"),
        MO_CM_MENU_POP("MO_CM_MENU_POP"),
        MO_CM_TIME_POP("MO_CM_TIME_POP"),
        MO_CM_DATE_POP("MO_CM_DATE_POP"),
        MO_CM_PD_POP("MO_CM_PD_POP"),
        MO_CM_MAP_VIEW("MO_CM_MAP_VIEW"),
        MO_CM_CALL_VIEW("MO_CM_CALL_VIEW"),
        MO_CM_SIGN_POP("MO_CM_SIGN_POP"),
        MO_CM_SMS_POP("MO_CM_SMS_POP"),
        MO_CM_PHT_VIEW("MO_CM_PHT_VIEW"),
        MO_CM_PHT_PRE_VIEW("MO_CM_PHT_PRE_VIEW"),
        MO_CM_GAL_VIEW("MO_CM_GAL_VIEW"),
        MO_CM_BRCD_VIEW("MO_CM_BRCD_VIEW"),
        MO_CM_BRCD_RSLT_POP("MO_CM_BRCD_RSLT_POP"),
        MO_CM_IST_PART_POP("MO_CM_IST_PART_POP"),
        MO_CM_SVC_PART_POP("MO_CM_SVC_PART_POP"),
        MO_CM_SEARCH_ZIP_POP("MO_CM_SEARCH_ZIP_POP"),
        MO_CM_SEARCH_ORGMB_POP("MO_CM_SEARCH_ORGMB_POP"),
        MO_CM_FILE_DWLD_POP("MO_CM_FILE_DWLD_POP"),
        MO_CM_EMAIL_POP("MO_CM_EMAIL_POP"),
        MO_CM_EMPTY_POP("MO_CM_EMPTY_POP"),
        MO_CM_NMCD_POP("MO_CM_NMCD_POP"),
        MO_CM_DASHBOARD_POP("MO_CM_DASHBOARD_POP"),
        MO_ETC_HOME("MO_ETC_HOME"),
        MO_ETC_LOGOOUT("MO_ETC_LOGOUT"),
        SAMPLE("SAMPLE"),
        CR_COMMISSION_SEARCH("CR_COMMISSION_SEARCH"),
        CR_COMMISSION_SEARCH_MC("CR_COMMISSION_SEARCH_MC"),
        SV_CLAIM_STATEMENT("SV_CLAIM_STATEMENT"),
        PERSONAL_DETAILS("PERSONAL_DETAILS"),

        RC_COLLECTION_INDEX("MO_RC_COLLECTION_INDEX"),
        RC_COLLECTION_CONTRACT("MO_RC_COLLECTION_CONTRACT"),
        RC_COLLECTION_CR_GRADE("MO_RC_COLLECTION_CR_GRADE"),

        MO_SV_CLAIM_LIST("MO_SV_CLAIM_LIST"),

        //가입대상 고객
        MO_SV_MBRSH_TGT_LIST("MO_SV_MBRSH_TGT_LIST"),

        //On-site 고객
        MO_SV_ONSITE_COLLECTION_LIST("MO_SV_ONSITE_COLLECTION_LIST");

        public String code;

        Screen2Code(String code) {
            this.code = code;
        }
    }

    //List Index End
    public static String USER_ID = "usrId";
    /**
     * Like USER_ID above, these are the key names under which session values are stored and read,
     * not the values. They are non-final, so reassigning one moves every later read and write to a
     * different key.
     */
    public static String USER_PW = "pw";
    public static String USER_NM = "usrNm";
    public static String EMPL_NO = "orgmbNo";
    public static String ORGZ_CD = "orgzCd";
    public static String ORGZ_NM = "orgzNm";
    public static String WRH_CD = "wrhCd";
    public static String WRH_NM = "wrhNm";
    public static String UPPER_WRH_CD = "upperWrhCd";
    public static String UPPER_WRH_NM = "upperWrhNm";
    public static String HQ_SE = "hqSe";
    public static String HQ_SE_NM = "hqSeNm";
    public static String ORGZ_SE = "orgzSe";
    public static String ORGZ_SE_NM = "orgzSeNm";
    public static String CLSF_NM = "clsfNm";
    public static String PROOFPHT_IMG_PATH = "proofphtImgPath";
    public static String MOBILE_PHONE = "mobilePhone";
    public static String MOBILE_PHONE_2 = "mobilePhone2";
    public static String EMAIL = "email";
    public static String RANDOM_KEY = "randomKey";
    public static String jobStartTime = "jobStartTime";
    public static String jobEndTime = "jobEndTime";
    public static String startMil = "startMil";
    public static String endMil = "endMil";
    public static String startPhtUrl = "startPhtUrl";
    public static String endPhtUrl = "endPhtUrl";
    /**
     * The stored key text is spelled as written here. Readers and writers should use these
     * constants rather than retyped strings so that both sides stay on the same key.
     */
    public static String CURRENT_LONGITUDE = "cuurentLongitude";
    public static String CURRENT_LATITUDE = "cuurentLatitude";
    public static String OFCPS = "ofcps";
    public static String ORG_CD = "ORG_CD";
    public static String WHS_CD = "WHS_CD";
    public static String PWCHG_YN = "PWCHG_YN";
    public static String PWCHG_MSG = "PWCHG_MSG";
    public static String FLOGIN_YN = "FLOGIN_YN";
    public static String PERMI_CD = "PERMI_CD";
    public static String BSN_PSB_YN = "bsnPsbYn";  // Y일 경우 사업관계, 이베스트 메뉴 연결
    public static String PREF_CREDIT_CHECK = "creditCheck";
    public static String PREF_MAX_CNTR_PSB_CNT = "maxCntrPsbCnt";
    public static String PREF_MAX_CNTR_PSB_CNT_CN = "maxCntrPsbCntCn";
    public static String PREF_CUR_VALID_CNTR_CNT = "curValidCntrCnt";
    public static String PREF_CDT_SCORE_GRAD_CD = "cdtScoreGradCd";
    public static String PREF_BANKRUPTCY = "bankruptcy"; //파산여부 -Y 이면 파산
    public static String PREF_PASSED6_MONTH_YN = "passed6MonthYn";
    public static String PREF_LEGAL = "legalStat";
    public static String PRKEY_TEMP_DONE_SURVEY = "TEMP_DONE_SURVEY"; //만족도 조사

    public static String PRKEY_PUSH_ACTION = "PUSH_ACTION";
    public static String PRKEY_PUSH_SCREEN_NAME = "PUSH_SCREEN_NAME";
    public static String PRKEY_PUSH_SCREEN_CODE = "PUSH_SCREEN_CODE";
    public static String FROM_NOTICE_NOTIFICATION = "FROM_NOTICE_NOTIFICATION";

    public static String LOGIN_BY_LOGIN_ACTIVITY = "LOGIN_BY_LOGIN_ACTIVITY";
    public static String PRKEY_LOGIN_PUSH = "PUSH_KEY";
    public static String PRKEY_LOGINID = "loginID";
    public static String PRKEY_LOGINID_SAVE = "loginIDSave";
    public static String PRKEY_LOGIN_DATE = "loginDate";
    public static String ALERT_NONE = "NONE";
    public static String ALERT_EXIT = "Application Exit";
    public static String ALERT_LOGIN_DATE_EXIT = "One day has passed since you signed in. Application Exit";
    public static String ALERT_NETWORK_NOT_CONNECTED = "There is poor network connection. Try again.";

    public static String MSG_LOGIN_ID = "\uc544\uc774\ub514\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.";
    public static String MSG_LOGIN_PW = "\ud328\uc2a4\uc6cc\ub4dc\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.";
    public static String MSG_EXIT_WORKiNG = "\uc5c5\ubb34\uc9c4\ud589 \uc911\uc5d0\ub294 \uc571\uc774 \ud56d\uc0c1 \uc2e4\ud589\uc911\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.\n\uadf8\ub798\ub3c4 \uc571\uc744 \uc885\ub8cc\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";
    /**
     * One shared popup reference, null until code elsewhere assigns it.
     */
    public static BaseDialog POPUP_DIALOG = null;
    public static String TAG_POPUP_FRAGMENT = "POPUP_FRAGMENT";
    public static String PREF_OG_STEP_STATE_LIST = "stepLayoutState";
    public static String PREF_OD_STEP_STATE_LIST = "odstepLayoutState";
    public static String PREF_OG_STEP_STATE_CHECK = "odstepLayoutCheck";
    /**
     * When non-empty, getServerUrl returns this instead of its built-in hosts. It starts as null,
     * which getServerUrl treats as unset.
     */
    static public String server_define_string;
    static public boolean server_define = false;


    /**
     * Outcome categories for an upload result: no picture, unknown, or one of the listed HTTP
     * status codes.
     */
    public enum FileUploadReturnCode {
        noPicture,
        unknown,
        http201,
        http400,
        http401,
        http403,
        http404,
        http500
    }

    /**
     * Returns false only when the stored BSN_PSB_YN is "Y", ignoring case. A missing value
     * defaults to "N", so the link is hidden until that value is saved.
     */
    public static boolean hideEbsLink(Context context) {
        return !SimplePreferences.getStringPreference(context, Define.BSN_PSB_YN, "N").equalsIgnoreCase("Y");
    }
}
