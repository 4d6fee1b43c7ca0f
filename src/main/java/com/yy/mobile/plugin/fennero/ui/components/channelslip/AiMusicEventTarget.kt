/*
 * Holds only a private log tag string and no other members.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip

internal object AiMusicEventTarget {
    private const val TAG = "NormalTelroToComponent"
}
