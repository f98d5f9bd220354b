package malaysia.skn.sk.sknproject.utils;

import java.util.regex.Pattern;

/**
 * Card brands the payment screens accept, told apart by the number's prefix. Each names the
 * drawable that shows its logo.
 */
public enum CreditCardType {
    VISA("^4", "icon_visa"),
    /**
     * Some examples: "5100" and "2221" to "2720" match MASTERCARD, while "2721" and "5600" match
     * nothing.
     */
    MASTERCARD("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)", "icon_mastercard");

    private final Pattern prefix;
    private final String imageResourceName;

    CreditCardType(String prefix, String imageResourceName) {
        this.prefix = Pattern.compile(prefix);
        this.imageResourceName = imageResourceName;
    }

    public String getImageResourceName() {
        return imageResourceName;
    }

    /**
     * Returns the brand of a card number (dashes and spaces ignored), or null when no brand matches.
     */
    public static CreditCardType detect(String cardNo) {
        if (cardNo == null) return null;
        String digits = cardNo.replaceAll("[-\\s]", "");
        // The prefixes do not overlap, so the order of values() does not change the result.
        for (CreditCardType type : values()) {
            // find with the "^" anchor tests only the start of the digits.
            if (type.prefix.matcher(digits).find()) return type;
        }
        return null;
    }
}
