/*
 * Rewrites a store-formatted price string so it shows a new amount in the same layout. The
 * three-argument getStringFormatPrice renders the old price in each known pattern until one
 * rendering appears in the old text, then swaps in the new price rendered with that same pattern.
 * The two-argument overload renders a price by filling X placeholders with its digits. replaceAll
 * does literal substitution, not regex.
 */
package com.solsatra.android.GloftANPH;

import app.messages.MessageBuilder;

public class IAPPrice {
    public static char[] DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };
    public static String[] PLACEHOLDERS = new String[]{
            "X1", "X2", "X3", "X4", "X5", "X6", "X7", "X8", "X9"
    };
    /**
     * Tried in order, and the first pattern whose rendering of the old price occurs in the text
     * wins.
     */
    public static String[] FORMAT_PATTERNS = new String[]{
            "X9.X8X7X6.X5X4X3,X2X1",
            "X8X7X6,X5X4X3.X2X1",
            "X8X7X6 X5X4X3.X2X1",
            "X8X7X6.X5X4X3.X2X1",
            "X5X4X3,X2X1",
            "X5X4X3.X2X1",
            "X8X7X6,X5X4X3",
            "X8X7X6 X5X4X3",
            "X8X7X6.X5X4X3",
    };

    public static String replaceAll(String source, String pattern, String replace) {
        StringBuffer result = new StringBuffer();
        int startIdx = 0;
        int idxSource;
        // Appends the text between matches and then the replacement, resuming after each match so
        // inserted text is never rescanned.
        while ((idxSource = source.indexOf(pattern, startIdx)) >= 0) {
            result.append(source.substring(startIdx, idxSource));
            result.append(replace);
            startIdx = idxSource + pattern.length();
        }
        if (startIdx < source.length()) {
            result.append(source.substring(startIdx));
        }
        return result.toString();
    }

    public static String getStringFormatPrice(float newPrice, float oldPrice, String oldFormatPrice) {
        if (oldFormatPrice == null || oldFormatPrice.trim().length() == 0) {
            return "";
        }

        try {
            for (int i = 0; i < FORMAT_PATTERNS.length; i++) {
                String priceString = getStringFormatPrice(oldPrice, FORMAT_PATTERNS[i]);
                if (oldFormatPrice.indexOf(priceString) != -1) {
                    return replaceAll(oldFormatPrice, priceString, getStringFormatPrice(newPrice, FORMAT_PATTERNS[i]));
                }
            }
        } catch (Exception e) {
            // fall back to replacing the digit range below
        }

        // Fallback: the span from the first digit to the last digit is replaced by the new price
        // as whole digits. For example, with a new price of 2.5 and no pattern matched, "USD 1.99"
        // becomes "USD 2". Text with no digits leaves min at -1, and the substring call throws.
        int min = -1;
        int max = -1;
        for (int i = 0; i < DIGITS.length; i++) {
            int idx = oldFormatPrice.indexOf(DIGITS[i]);
            if (min == -1 || (idx != -1 && idx < min)) {
                min = idx;
            }
            idx = oldFormatPrice.lastIndexOf(DIGITS[i]);
            if (max == -1 || (idx != -1 && idx > max)) {
                max = idx;
            }
        }
        String priceFormat = oldFormatPrice.substring(min, max + 1);

        return replaceAll(oldFormatPrice, priceFormat, getStringFormatPrice(newPrice, "X5X4X3"));
    }

    public static String getStringFormatPrice(float price, String patternPrice) {
        if (patternPrice == null || patternPrice.trim().length() == 0) {
            return "";
        }

        // Truncates to two decimals rather than rounding, or pads a single decimal with a zero, so
        // 1.5 becomes 1.50.
        String priceString = Float.toString(price);
        if (priceString.indexOf(".") != -1 && priceString.length() - priceString.indexOf(".") > 2) {
            priceString = priceString.substring(0, priceString.indexOf(".") + 3);
        } else if (priceString.indexOf(".") != -1 && priceString.length() - priceString.indexOf(".") > 1) {
            priceString = MessageBuilder.startBuilder(priceString).append("0").toString();
        } else {
            priceString = MessageBuilder.startBuilder(priceString).append("00").toString();
        }
        int index = 0;
        int count = 0;
        // Walks the digits right to left and assigns X1, X2 and so on in turn. X1 and X2 always
        // count as used even when the pattern lacks them, so cents are dropped from whole-number
        // patterns.
        for (int i = priceString.length() - 1; i >= 0; i--) {
            if (priceString.charAt(i) != '.') {
                if (index < PLACEHOLDERS.length) {
                    if (patternPrice.indexOf(PLACEHOLDERS[index]) != -1 || PLACEHOLDERS[index].equals("X1") || PLACEHOLDERS[index].equals("X2")) {
                        patternPrice = replaceAll(patternPrice, PLACEHOLDERS[index], "" + priceString.charAt(i));
                        count++;
                    }
                }
                index++;
            }
        }

        for (int i = 0; i < PLACEHOLDERS.length; i++) {
            patternPrice = replaceAll(patternPrice, PLACEHOLDERS[i], "");
        }
        // prepend the leading digits that found no placeholder
        if (count < priceString.length() - 1) {
            // For example, 1234.5 with X5X4X3.X2X1 fills 234.50 and leaves count at 5, so the
            // leading 1 is prepended to give 1234.50.
            patternPrice = priceString.substring(0, priceString.length() - count - 1) + patternPrice;
        }

        return patternPrice.trim();
    }
}
