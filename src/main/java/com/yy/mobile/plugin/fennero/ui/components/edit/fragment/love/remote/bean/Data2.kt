/*
 * Wraps a nullable list of Honor values, so null and empty stay distinct.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean

import androidx.annotation.Keep

@Keep
data class Data2(@Keep val resultVos: List<Honor>?)
