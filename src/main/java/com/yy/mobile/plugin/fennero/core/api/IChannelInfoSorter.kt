package com.yy.mobile.plugin.fennero.core.api

/**
 * 子频道列表排序: the name the sorter registers under; it is the [ChannelInfoSorter] interface
 * the sub-channel list looks up.
 */
typealias IChannelInfoSorter = ChannelInfoSorter
