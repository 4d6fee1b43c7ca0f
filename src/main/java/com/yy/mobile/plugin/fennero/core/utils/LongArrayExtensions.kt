/*
 * Two sign checks on LongArray, and each logs an inject trace first.
 */
package com.yy.mobile.plugin.fennero.core.utils

import com.baidu.yy.mobile.pandora.base.LogInjectManager

fun LongArray.allZero(): Boolean {
    LogInjectManager.info("Inject_LongArrayExtensionsKt", arrayOf("allZero", this))
    // This is true when no element is positive, so [0, -5] gives true, and an empty array also
    // gives true.
    return if (this.isNotEmpty()) {
        !this.any { it > 0 }
    } else {
        true
    }
}

fun LongArray.hasZero(): Boolean {
    LogInjectManager.info("Inject_LongArrayExtensionsKt", arrayOf("hasZero", this))
    // Negatives count as well as zeros, and an empty array gives false.
    return this.any { it <= 0 }
}
