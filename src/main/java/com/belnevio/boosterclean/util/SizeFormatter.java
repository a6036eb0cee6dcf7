/*
 * Turns a byte count into short text such as "26 MB", stepping by 1024 up to GB.
 */
package com.belnevio.boosterclean.util;

import java.text.DecimalFormat;

public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * A byte count as readable text in 1024 steps, e.g. 27262976 bytes is "26 MB".
     */
    public static String format(long bytes) {
        double size = bytes;
        int unit = 0;
        // The loop stops at GB, the last unit, so larger counts stay in GB; 2048 GiB prints as
        // "2048 GB".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros; DecimalFormat
        // rounds half-even by default.
        return new DecimalFormat("#.##").format(size) + " " + UNITS[unit];
    }
}
