/*
 * Formats a byte count as a size with two decimals and a unit suffix.
 */
package com.beltedor.docmanager.util

import java.math.BigDecimal
import java.math.RoundingMode

fun formatSize(size: Int): String {
    var byteSize = size.toDouble()
    var type = 0
    // Divides only while above 1024, so 1024 stays "1024.00B" but 2048 becomes "2.00KB".
    while (byteSize > 1024) {
        byteSize /= 1024
        type++
    }
    val typeString = when (type) {
        0 -> "B"
        1 -> "KB"
        2 -> "MB"
        3 -> "GB"
        else -> "TB"
    }
    return BigDecimal(byteSize).setScale(2, RoundingMode.HALF_EVEN).toPlainString() + typeString
}
