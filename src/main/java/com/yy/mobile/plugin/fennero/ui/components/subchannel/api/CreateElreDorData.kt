/*
 * Carries one boolean status flag, which is false unless a value is passed.
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel.api

import androidx.annotation.Keep

@Keep
data class CreateElreDorData(
    val status: Boolean = false
)
