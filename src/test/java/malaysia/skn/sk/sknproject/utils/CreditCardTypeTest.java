package malaysia.skn.sk.sknproject.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The card brand comes from the number's prefix; numbers of other brands are not accepted. */
public class CreditCardTypeTest {

    @Test
    public void brandIsDetectedFromPrefix() {
        // A number with dashes is still detected.
        assertEquals("icon_visa", CreditCardType.detect("4111-1111-1111-1111").getImageResourceName());
        assertEquals("icon_mastercard", CreditCardType.detect("5500000000000004").getImageResourceName());
        // A 2221 prefix is in the newer Mastercard range, outside 51 to 55.
        assertEquals("icon_mastercard", CreditCardType.detect("2221000000000009").getImageResourceName());
        // A 37 prefix is not a supported brand, so it gives null, as does an empty number.
        assertNull(CreditCardType.detect("378282246310005"));
        assertNull(CreditCardType.detect(""));
    }
}
