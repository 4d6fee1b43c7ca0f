package com.yy.mobile.plugin.fennero.gift

/**
 * 礼物 mp4 特效的一个占位符配置
 *
 * @param giftKey 业务侧的 key
 * @param giftTypeKey 业务扩展 key
 * @param givingAnimation mp4 里的占位 key
 * @param isImage 替换内容是图片（url）还是文字
 * @param mp4File 替换内容：图片地址或文字
 */
data class GiftConfigResult(
    val giftKey: String,
    val giftTypeKey: String,
    val givingAnimation: String,
    val isImage: Boolean,
    val mp4File: String
) {
    /** mp4 里的占位 key */
    val mp4Key: String get() = givingAnimation

    /** 占位 key 的替换内容 */
    val value: String get() = mp4File
}
