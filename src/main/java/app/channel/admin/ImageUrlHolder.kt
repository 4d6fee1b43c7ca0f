package app.channel.admin

/**
 * 视频播放截图弹窗数据载体
 */
class ImageUrlHolder(val imageUrl: String)
