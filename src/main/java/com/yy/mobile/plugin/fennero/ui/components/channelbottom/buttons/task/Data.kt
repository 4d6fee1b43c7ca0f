/*
 * Carries task state: app, bubble text, an optional Config, countdown and its goal, open flag,
 * status and image; only app can be reassigned.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import androidx.annotation.Keep

@Keep
data class Data(
    var app: String?,
    val bubbleContent: String?,
    val config: Config?,
    val countdown: Long,
    val countdownGoal: Long,
    val open: Boolean?,
    val status: Int,
    val image: String?,
)
