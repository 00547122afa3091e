/*
 * Parses a hexadecimal string of up to 16 digits into a long and accepts the full unsigned 64-bit
 * range.
 */
package com.google.android.gms.common.util;

public class NumberUtils {
    public static long parseHexLong(String str) {
        if (str.length() > 16) {
            StringBuilder stringBuilder = new StringBuilder((37 + String.valueOf(str).length()));
            stringBuilder.append("Invalid input: ");
            stringBuilder.append(str);
            stringBuilder.append(" exceeds 16 characters");
            throw new NumberFormatException(stringBuilder.toString());
        } else if (str.length() != 16) {
            return Long.parseLong(str, 16);
        } else {
            // Long.parseLong rejects 16-digit values above 7fffffffffffffff, so the two halves are
            // parsed separately. For "ffffffffffffffff" the low half is 0xffffffff, the high half
            // shifted left 32 fills the top bits, and the OR yields -1.
            return (Long.parseLong(str.substring(8), 16) | (Long.parseLong(str.substring(0, 8), 16) << 32));
        }
    }
}
