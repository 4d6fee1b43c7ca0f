package com.yy.mobile.plugin.fennero.ui.components.channelseat

import com.duowan.mobile.basemedia.watchlive.template.AbsGameComponentContainer

/**
 * 坑位基类
 */
abstract class ChannelSeatComponent : AbsGameComponentContainer() {

}
