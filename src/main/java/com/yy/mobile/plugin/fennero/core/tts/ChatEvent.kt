package com.yy.mobile.plugin.fennero.core.tts

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/**
 * 频道公屏来了一条发言，AI 语音据此决定是否回应
 */
class ChatEvent(val message: ChannelMessage)
