/*
 * Holds a private log tag constant with the same value as ChannelProcessor's TAG.
 */
package com.yy.mobile.plugin.fennero.ui.processor

/**
 * LogTags for ChannelProcessor
 */
object ProcessorLogTags {

    private const val TAG = "ChannelProcessorByZhuiWan"

}
