/*
 * Base class for receivers that keep a room tag group type, an optional Bundle and a
 * ConverterCallback between onCreate and onRelease. Subclasses say through canHandle whether they
 * accept a type and bundle, and read the stored values through the protected accessors. Until
 * onCreate runs, and again after onRelease, all three values are null. Each method first passes
 * its name and arguments to LogInjectManager.info.
 */
package com.yy.mobile.plugin.fennero.video.datareceiver

import android.os.Bundle
import app.video.layout2.WatchLivePositionInfo
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

/**
 * 视频数据接收器
 *
 */
abstract class BaseVideoDataReceiver() {

    private var type: ZWRoomTagGroupType? = null
    private var bundle: Bundle? = null
    private var callback: ConverterCallback? = null

    /**
     * 构建 size 个占位的位置信息，uid 为 0，index 依次递增
     */
    fun buildFakeWatchLivePositionInfo(size: Int): Array<WatchLivePositionInfo> {
        LogInjectManager.info("Inject_BaseVideoDataReceiver", "buildFakeWatchLivePositionInfo", size)
        // maxOf turns a negative size into zero, so -2 gives an empty array instead of throwing,
        // while 3 gives three entries with second arguments 0, 1 and 2.
        val infos = Array(maxOf(size, 0)) { i -> WatchLivePositionInfo(0, i) }
        return infos
    }

    protected fun getType(): ZWRoomTagGroupType? {
        LogInjectManager.info("Inject_BaseVideoDataReceiver", "getType")
        return type
    }

    protected fun setType(type: ZWRoomTagGroupType?) {
        LogInjectManager.info("Inject_BaseVideoDataReceiver", "setType", type)
        this.type = type
    }

    protected fun getBundle(): Bundle? {
        LogInjectManager.info("Inject_BaseVideoDataReceiver", "getBundle")
        return bundle
    }

    protected fun setBundle(bundle: Bundle?) {
        LogInjectManager.info("Inject_BaseVideoDataReceiver", "setBundle", bundle)
        this.bundle = bundle
    }

    protected fun getCallback(): ConverterCallback? {
        LogInjectManager.info("Inject_BaseVideoDataReceiver", "getCallback")
        return callback
    }

    protected fun setCallback(callback: ConverterCallback?) {
        LogInjectManager.info("Inject_BaseVideoDataReceiver", "setCallback", callback)
        this.callback = callback
    }

    /**
     * Each subclass decides from a non-null type and a possibly null bundle whether it accepts
     * them.
     */
    abstract fun canHandle(type: ZWRoomTagGroupType, bundle: Bundle?): Boolean

    /**
     * Overwrites all three stored values; an override that skips super leaves them unset.
     */
    open fun onCreate(type: ZWRoomTagGroupType, bundle: Bundle?, callback: ConverterCallback?) {
        LogInjectManager.info("Inject_BaseVideoDataReceiver", "onCreate", type, bundle, callback)
        this.type = type
        this.bundle = bundle
        this.callback = callback
    }

    open fun onRelease() {
        LogInjectManager.info("Inject_BaseVideoDataReceiver", "onRelease")
        type = null
        bundle = null
        callback = null
    }

}
