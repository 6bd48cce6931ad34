package com.torbeto.torbeto.extensions

import java.text.DecimalFormat

/**
 * @return number in string without trailing zeros: 1.0 -> '1'.
 */
fun Number.stripRedundantZeros(): String {
    // Uses the default locale's pattern, so grouping separators appear, e.g. 1234.50 becomes
    // "1,234.5".
    val formatter = DecimalFormat()
    formatter.isDecimalSeparatorAlwaysShown = false
    return formatter.format(this)
}
