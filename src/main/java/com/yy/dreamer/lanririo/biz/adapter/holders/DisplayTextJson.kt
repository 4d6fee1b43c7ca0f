/*
 * Holder with a single nullable mutable displayText property, kept by both annotations.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
class DisplayTextJson constructor(var displayText: String?)
