package app.model2

/**
 * 空占位类
 */
class LiveEventMarkerB : Object()
