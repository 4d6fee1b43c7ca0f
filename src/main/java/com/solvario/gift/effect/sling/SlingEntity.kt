/*
 * A mutable holder for one flying gift: its image URL, its size, the FlyStrategy that moves it,
 * and its start, centre and end Points. Every property read and write is logged through
 * LogInjectManager before the backing field is used. The URL defaults to empty and the size to
 * zero, while the strategy and all three points must be supplied by the caller.
 */
package com.solvario.gift.effect.sling

import android.graphics.Point
import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 飞行实体对象
 */
class SlingEntity(
    giftUrl: String = "",
    size: Int = 0,
    fly: FlyStrategy,
    start: Point,
    center: Point,
    end: Point
    ) {
    /**
     * 礼物图Url
     */
    var giftUrl: String = giftUrl
        get() {
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("getGiftUrl"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("setGiftUrl", value))
            field = value
        }

    /**
     * 宽高
     */
    var size: Int = size
        get() {
            // No check is made on the value; 0 is used when the constructor receives no size.
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("getSize"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("setSize", value))
            field = value
        }

    /**
     * 飞行策略
     */
    var fly: FlyStrategy = fly
        get() {
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("getFly"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("setFly", value))
            field = value
        }

    /**
     * 起始位置
     */
    var start: Point = start
        get() {
            // The Points are held by reference, so mutating a caller's Point after it is passed in
            // also moves this entity's start, centre or end.
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("getStart"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("setStart", value))
            field = value
        }

    /**
     * 中心位置
     */
    var center: Point = center
        get() {
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("getCenter"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("setCenter", value))
            field = value
        }

    /**
     * 结束位置
     */
    var end: Point = end
        get() {
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("getEnd"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SLingEntity", arrayOf<Any?>("setEnd", value))
            field = value
        }

    override fun toString(): String {
        // Each property is read through its logging getter, so one toString call also logs six
        // getter entries.
        return "SLingEntity(giftUrl='$giftUrl', size=$size, fly=$fly, start=$start, center=$center, end=$end)"
    }
}
