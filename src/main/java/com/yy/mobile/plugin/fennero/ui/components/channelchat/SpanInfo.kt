package com.yy.mobile.plugin.fennero.ui.components.channelchat

/**
 * 支持设置不同Span的类型和span信息
 * 需要结合[AtUserSpan]使用
 */
internal class SpanInfo(val span: AtUserSpan, val type: Int, val start: Int, val end: Int)
