/*
 * Single no-argument callback contract, onLeaveCurrentChannelCall, for implementers to react to.
 */
package com.duowan.mobile.basemedia.channel

interface LeaveChannelCallback {
    fun onLeaveCurrentChannelCall()
}
