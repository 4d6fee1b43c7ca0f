/*
 * Response holder for tasks: nullable data, a message text and an integer result code.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import androidx.annotation.Keep

@Keep
data class ChannelTaskBean(val data: Data?,
                           val msg: String,
                           val result: Int)
