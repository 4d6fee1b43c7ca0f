/*
 * Integer display modes tested by ChannelOpenHalfWebComponentEventArgs; HALF_STYLE is its default.
 */
package app.channel.event3

public object ChannelStyle {

    public const val HALF_STYLE: Int = 0 // 默认的半屏展示样式

    public const val CENTER_STYLE: Int = 1 // 居中显示样式

    public const val FULL_SCREEN_STYLE: Int = 2 // 全屏显示样式

}
