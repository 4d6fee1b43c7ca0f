/*
 * Immutable event payload holding one cover URL string for a channel background reload.
 */
package com.yy.mobile.plugin.fennero.ui.events

import androidx.annotation.Keep

@Keep
data class ChannelReloadBgCoverEventArgs(val coverUrl: String)
