/*
 * Checks phone numbers against whole-string patterns. isPhoneNumber accepts a mobile or a landline
 * form, isValidPhone is the same test, and null is rejected rather than thrown on.
 */
package app.util;

import java.util.regex.Pattern;

public final class PhoneUtil {

    /** A mainland mobile number: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /** A landline: an optional 3-4 digit area code starting with 0, then 7-8 digits and an optional extension. */
    private static final Pattern LANDLINE = Pattern.compile("(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?");

    private PhoneUtil() {
    }

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /** A contact phone: a mobile or a landline number. */
    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number) || (number != null && LANDLINE.matcher(number).matches());
    }

    public static boolean isValidPhone(String number) {
        return isPhoneNumber(number);
    }
}
