package com.duowan.mobile.lifecycle.channel

/**
 * 频道生命周期模型标记接口。
 */
interface ChannelMarker
