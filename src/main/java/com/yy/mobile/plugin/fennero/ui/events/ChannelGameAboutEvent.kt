package com.yy.mobile.plugin.fennero.ui.events

import androidx.annotation.Keep

/**
 * 频道游戏相关开关（游戏名片展示、本地游戏）切换后发出，收到后重新读取开关状态
 */
@Keep
class ChannelGameAboutEvent
