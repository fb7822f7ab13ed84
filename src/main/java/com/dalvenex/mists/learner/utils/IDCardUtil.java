/*
 * Validates an 18-character identity number in three steps, any of which returns false. It checks
 * the shape (17 digits, then a digit or X in either case), then the embedded birth date, then the
 * check character taken from a weighted sum of the digits.
 */
package com.dalvenex.mists.learner.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-digit resident identity card number: digits, a real birth date and the ISO 7064
 * check character.
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isIdCardValidate(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            // Characters 7 to 14 hold the birth date; with lenient parsing off, "20230231" throws
            // instead of rolling over into March.
            Date birth = format.parse(idCard.substring(6, 14));
            if (birth.after(new Date()) || idCard.substring(6, 8).compareTo("19") < 0) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder picks the expected character, so a remainder of 2 requires 'X' or 'x'.
        return CHECKS[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }
}
