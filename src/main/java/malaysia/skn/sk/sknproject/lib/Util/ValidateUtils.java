package malaysia.skn.sk.sknproject.lib.Util;

import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Format checks of the input fields. Null or empty input is never valid.
 */
public class ValidateUtils {

    /** Malaysian mobile number: 01X then 7 or 8 digits, e.g. 0123456789 or 012-3456789. */
    public static boolean mobileNumbercheck(CharSequence number) {
        // matches() must cover the whole string, so spaces or a leading +60 fail. 0123456789 has
        // 10 digits and 01234567890 has 11.
        return number != null && number.toString().matches("01[0-9]-?[0-9]{7,8}");
    }

    /** Fixed-line number: 0, a one or two digit area code, then 6 to 8 digits, e.g. 03-12345678. */
    public static boolean phoneNumbercheck(CharSequence number) {
        return number != null && number.toString().matches("0[0-9]{1,2}-?[0-9]{6,8}");
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A real day written dd/MM/yyyy that is not in the future (dates of birth). */
    public static boolean isAvailableDate(String date) {
        // The shape check comes first because parse() accepts trailing text and single-digit
        // fields, so "1/1/1990" fails here.
        if (date == null || !date.matches("[0-9]{2}/[0-9]{2}/[0-9]{4}")) return false;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Non-lenient parsing rejects 31/02/1990 instead of rolling it over to 03/03/1990.
        format.setLenient(false);
        try {
            // Today parses to midnight, which is not after now, so today is accepted.
            return !format.parse(date).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** EPF member number: digits only, 7 to 9 of them. */
    public static boolean epfCheck(String epf) {
        return epf != null && epf.matches("[0-9]{7,9}");
    }

    /** Login ID: letters and digits only. */
    public static boolean logidIdcheck(String id) {
        return id != null && id.matches("[A-Za-z0-9]+");
    }
}
