/*
 * Holds a fixed set of scene definitions and hands them out through accessors that log before they
 * return. Each definition pairs a key, a numeric string, a display label and an adapter class.
 * Most accessors return their constant directly. defaultScene, prepareScene and getSceneByName
 * first look in the shared DreamerSceneMap.sceneMap and fall back to a constant when the entry is
 * absent. Because this is a singleton object, every caller shares the same constant instances.
 */
package com.duowan.mobile.basemedia.watchlive.template

import com.baidu.yy.mobile.pandora.base.LogInjectManager

import com.duowan.mobile.basemedia.api.template.DreamerSceneMap
import com.duowan.mobile.basemedia.watchlive.template.adapter.DorlaNiaAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.GeneralRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.ElvoDexAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.LoveRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.PkRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.LiveChatRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.ChatRoomAdapter

/**
 * Description:  场景模板具体实现
 */
object DreamerSceneContainer {
    private val TAG = "DreamerSceneContainer"
    /**
     * Fallback for both getSceneByName and defaultScene, and returned as-is by generalScene, so
     * this one instance reaches callers by several paths.
     */
    private val DEFAULT_SCENE = DreamerScene(
        "GENERAL",
        "145",
        "基础模板",
        DorlaNiaAdapter::class.java
    )
    private val PREPARE_SCENE = DreamerScene(
        "PREPARE",
        "145",
        "空模板",
        GeneralRoomAdapter::class.java
    )
    private val PC_SCENE = DreamerScene(
        "PC",
        "612",
        "PC模板",
        ElvoDexAdapter::class.java
    )
    private val LOVE_SCENE = LoveAbViewScene(
        "LOVE",
        "交友模板",
        LoveRoomAdapter::class.java
    )
    private val PK_SCENE = DreamerScene(
        "PK",
        "145",
        "约战PK模板",
        PkRoomAdapter::class.java
    )
    private val LIVE_CHAT_SCENE = DreamerScene(
        "LIVECHAT",
        "504",
        "1v1通话模版",
        LiveChatRoomAdapter::class.java
    )
    private val SKILL_ROOM_SCENE = DreamerScene(
        "ZENSATRA",
        "612",
        "新语音房模板",
        ChatRoomAdapter::class.java
    )
    /**
     * The adapter class is null here, unlike every other scene, so callers of getCydeMexRoomScene
     * must handle a missing adapter.
     */
    private val CYDEMEX_ROOM_SCENE = DreamerScene(
        "social",
        "90535",
        "新交友房模板",
        null
    )

    /**
     * Always returns the built-in constant, even when the map holds its own "GENERAL" entry.
     */
    val generalScene: DreamerScene
        get() {
            LogInjectManager.info(
                "Inject_DreamerSceneContainer",
                "getDEFAULT_SCENE"
            )
            return DEFAULT_SCENE
        }

    val defaultScene: DreamerScene
        get() {
            LogInjectManager.info(
                "Inject_DreamerSceneContainer",
                "getDefaultScene"
            )
            // The nullable cast yields null for a missing key, but it throws ClassCastException if
            // the map stores a non-DreamerScene under "GENERAL". A registered entry replaces
            // DEFAULT_SCENE.
            val scene = DreamerSceneMap.sceneMap["GENERAL"] as DreamerScene?
            return scene ?: DEFAULT_SCENE
        }
    val liveChatScene: DreamerScene
        get() {
            LogInjectManager.info(
                "Inject_DreamerSceneContainer",
                "getLIVE_CHAT_SCENE"
            )
            return LIVE_CHAT_SCENE
        }
    val loveScene: LoveAbViewScene
        get() {
            LogInjectManager.info(
                "Inject_DreamerSceneContainer",
                "getLOVE_SCENE"
            )
            return LOVE_SCENE
        }
    val pcScene: DreamerScene
        get() {
            LogInjectManager.info(
                "Inject_DreamerSceneContainer",
                "getPC_SCENE"
            )
            return PC_SCENE
        }
    val pkScene: DreamerScene
        get() {
            LogInjectManager.info(
                "Inject_DreamerSceneContainer",
                "getPK_SCENE"
            )
            return PK_SCENE
        }
    /**
     * Unlike prepareScene below, this ignores any "PREPARE" entry in the shared map and always
     * returns the built-in constant.
     */
    val prepareSceneConstant: DreamerScene
        get() {
            LogInjectManager.info(
                "Inject_DreamerSceneContainer",
                "getPREPARE_SCENE"
            )
            return PREPARE_SCENE
        }
    val prepareScene: DreamerScene
        get() {
            LogInjectManager.info(
                "Inject_DreamerSceneContainer",
                "getPrepareScene"
            )
            val scene = DreamerSceneMap.sceneMap["PREPARE"] as DreamerScene?
            return scene ?: PREPARE_SCENE
        }
    val zensaTraScene: DreamerScene
        get() {
            LogInjectManager.info(
                "Inject_DreamerSceneContainer",
                "getSKILL_ROOM_SCENE"
            )
            return SKILL_ROOM_SCENE
        }

    /**
     * 如果没有找到该模板，那么就使用基础模板
     */
    fun getSceneByName(name: String?): DreamerScene {
        LogInjectManager.info(
            "Inject_DreamerSceneContainer",
            "getSceneByName",
            name
        )
        // A null name skips the lookup entirely. For example, getSceneByName(null) and
        // getSceneByName("UNKNOWN") both give DEFAULT_SCENE, which can differ from defaultScene
        // when the map has its own "GENERAL" entry.
        val scene = name?.let { DreamerSceneMap.sceneMap[it] as DreamerScene? }
        return scene ?: DEFAULT_SCENE
    }

    fun getCydeMexRoomScene(): DreamerScene {
        LogInjectManager.info(
            "Inject_DreamerSceneContainer",
            "getCYDEMEX_ROOM_SCENE"
        )
        return CYDEMEX_ROOM_SCENE
    }
}
