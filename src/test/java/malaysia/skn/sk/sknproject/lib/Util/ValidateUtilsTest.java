/*
 * Checks the ValidateUtils field checks, each with inputs that must pass and inputs that must
 * fail. They cover mobile and landline numbers, email addresses, day/month/year dates, an
 * all-digit number and a login id.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The field checks of the registration, profile and password-reset forms. */
@RunWith(RobolectricTestRunner.class)
public class ValidateUtilsTest {

    @Test
    public void mobileNumber() {
        // Passes with or without a dash after the prefix; fails when empty, when the prefix is not
        // 01, or when too short.
        assertTrue(ValidateUtils.mobileNumbercheck("0123456789"));
        assertTrue(ValidateUtils.mobileNumbercheck("011-12345678"));
        assertFalse(ValidateUtils.mobileNumbercheck(""));
        assertFalse(ValidateUtils.mobileNumbercheck("0312345678"));
        assertFalse(ValidateUtils.mobileNumbercheck("01234"));
    }

    @Test
    public void phoneNumber() {
        // Dashed and undashed landline forms pass; eight digits with no leading 0 fail.
        assertTrue(ValidateUtils.phoneNumbercheck("03-12345678"));
        assertTrue(ValidateUtils.phoneNumbercheck("082123456"));
        assertFalse(ValidateUtils.phoneNumbercheck("12345678"));
    }

    @Test
    public void emailAddress() {
        assertTrue(ValidateUtils.isValidEmailAddress("agent@example.com"));
        assertFalse(ValidateUtils.isValidEmailAddress("agent@"));
    }

    @Test
    public void dateOfBirth() {
        // 29/02 passes in the leap year 1988 but not in 1989; a year-first format and a far-future
        // date fail too.
        assertTrue(ValidateUtils.isAvailableDate("29/02/1988"));
        assertFalse(ValidateUtils.isAvailableDate("29/02/1989"));
        assertFalse(ValidateUtils.isAvailableDate("1988-01-01"));
        assertFalse(ValidateUtils.isAvailableDate("01/01/2999"));
    }

    @Test
    public void epfAndLoginId() {
        assertTrue(ValidateUtils.epfCheck("12345678"));
        assertFalse(ValidateUtils.epfCheck("12AB5678"));
        // Upper-case letters with digits pass, while a lower-case id that holds a space fails.
        assertTrue(ValidateUtils.logidIdcheck("SKN0001"));
        assertFalse(ValidateUtils.logidIdcheck("skn 01"));
    }
}
