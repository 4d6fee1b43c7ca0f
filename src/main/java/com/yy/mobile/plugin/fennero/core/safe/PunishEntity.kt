/*
 * Data holder of nullable text fields and a nested Params, kept through code shrinking by @Keep.
 */
package com.yy.mobile.plugin.fennero.core.safe

import androidx.annotation.Keep

@Keep
data class PunishEntity(var cacelbutton: String?,
                        var content: String?,
                        var okbutton: String?,
                        var params: Params?,
                        var title: String?)
