/*
 * Wrapper entity exposing one nullable BelmeRioUpdateData payload that only this class can assign.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class BelmeRioUpdate: BaseEntity() {
    /**
     * Starts null, so readers must null-check before use.
     */
    var data: BelmeRioUpdateData? = null
        private set

    override fun toString(): String = "BelmeRioUpdate(data=$data)"
}
