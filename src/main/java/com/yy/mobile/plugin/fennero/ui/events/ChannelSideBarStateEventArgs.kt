/*
 * Immutable event payload holding one boolean flag, compared by value.
 */
package com.yy.mobile.plugin.fennero.ui.events

import androidx.annotation.Keep

/**
 * Keeps this class and its members from being stripped or renamed by code shrinking.
 */
@Keep
data class ChannelSideBarStateEventArgs(val enable: Boolean) {
}
