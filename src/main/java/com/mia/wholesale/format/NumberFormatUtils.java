/*
 * Formats numbers with at most two decimals and no trailing zeros, optionally prefixed with a yuan
 * sign for prices.
 */
package com.mia.wholesale.format;

import java.text.DecimalFormat;

public class NumberFormatUtils {
    /**
     * "#.##" drops trailing zeros: 3.50 gives "3.5" and 2.0 gives "2". DecimalFormat rounds
     * HALF_EVEN, so 0.125 gives "0.12".
     */
    private static final String PATTERN_NUMBER_PATTERN = "#.##";

    public static String formatNumber(double number) {
        return formatWithPattern(number, PATTERN_NUMBER_PATTERN);
    }

    private static String formatWithPattern(double number, String pattern) {
        final DecimalFormat formatter = new DecimalFormat(pattern);
        return formatter.format(number);
    }

    public static String parseAndFormat(String numberStr) {
        return parseAndFormatWithPattern(numberStr, PATTERN_NUMBER_PATTERN);
    }

    /**
     * Returns the input unchanged when it is null or not a number. "abc" stays "abc", while
     * "3.500" becomes "3.5".
     */
    private static String parseAndFormatWithPattern(String numberStr, String pattern) {
        try {
            double number = Double.parseDouble(numberStr);
            numberStr = formatWithPattern(number, pattern);
        } catch (Exception ignore) {
        }
        return numberStr;
    }

    public static String formatYuan(double v) {
        // For a negative value the sign goes after the minus: -3.5 gives "- ¥ 3.5". For others it
        // goes in front: 3.5 gives "¥ 3.5".
        final String unit = v < 0 ? " ¥ " : "¥ ";
        String text;
        if (v < 0) {
            text = formatWithPattern(v, PATTERN_NUMBER_PATTERN);
            StringBuilder builder = new StringBuilder(text);
            builder.insert(1, unit);
            text = builder.toString();
        } else {
            double number = v;
            text = formatWithPattern(number, PATTERN_NUMBER_PATTERN);
            text = unit + text;
        }
        return text;
    }
}
