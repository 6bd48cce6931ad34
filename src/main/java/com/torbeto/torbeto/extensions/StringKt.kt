@file:JvmName("StringKt")

package com.torbeto.torbeto.extensions

import com.torbeto.torbeto.utils.StringUtils

/**
 * Falls back to the original string if no title-cased value is returned.
 */
fun String.titleCase(): String {
    return StringUtils.uppercaseFirstLetters(this) ?: this
}
