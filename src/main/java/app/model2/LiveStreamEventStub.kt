package app.model2

/**
 * 空占位类
 */
class LiveStreamEventStub : Object()
