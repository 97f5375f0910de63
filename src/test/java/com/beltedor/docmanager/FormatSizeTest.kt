/*
 * Checks formatSize's units: 1024 stays 1024.00B, 1536 becomes 1.50KB, and Int.MAX_VALUE, just
 * under 2 GiB, rounds to 2.00GB.
 */
package com.beltedor.docmanager

import com.beltedor.docmanager.util.formatSize
import org.junit.Assert.assertEquals
import org.junit.Test

class FormatSizeTest {
    @Test
    fun unitStepsAboveEach1024() {
        assertEquals("0.00B", formatSize(0))
        assertEquals("1024.00B", formatSize(1024))
        assertEquals("1.50KB", formatSize(1536))
        assertEquals("1.50MB", formatSize(1536 * 1024))
        assertEquals("2.00GB", formatSize(Int.MAX_VALUE))
    }
}
