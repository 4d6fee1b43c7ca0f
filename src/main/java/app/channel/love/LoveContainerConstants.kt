package app.channel.love

/** 日志 Tag */
private const val TAG = "LoveContainerComponent"
