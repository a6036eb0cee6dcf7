/*
 * Checks the 1024 steps of SizeFormatter, from bytes up to its largest unit, GB.
 */
package com.belnevio.boosterclean.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SizeFormatterTest {

    @Test
    public void stepsBy1024FromBytesUpToGigabytes() {
        // 1023 stays in bytes, 27262976 is 26 × 1024 × 1024, and 2048L << 30 stays in GB because
        // GB is the last unit.
        assertEquals("1023 B", SizeFormatter.format(1023));
        assertEquals("1 KB", SizeFormatter.format(1024));
        assertEquals("26 MB", SizeFormatter.format(27262976));
        assertEquals("2048 GB", SizeFormatter.format(2048L << 30));
    }
}
