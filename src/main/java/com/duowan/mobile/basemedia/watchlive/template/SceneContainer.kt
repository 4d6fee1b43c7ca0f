/*
 * Holds fixed SceneInfo descriptors for the room templates and hands them out through getters.
 * Each descriptor pairs a scene id and biz id with a display name and an adapter class.
 * getDefaultScene2, getPrepareScene2 and getSceneByName first look in SceneRegistry's scene map
 * and fall back to the built-in general or prepare object when it has no entry. The other getters
 * return their built-in object directly. Several descriptors share a biz id (145, 504, 612), so
 * only the scene id tells them apart.
 */
package com.duowan.mobile.basemedia.watchlive.template

import com.duowan.mobile.basemedia.api.template.SceneRegistry
import com.duowan.mobile.basemedia.watchlive.template.adapter.DorlaNiaAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.ChatRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.DreamerRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.GeneralRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.LiveChatRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.LoveRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.ElvoDexAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.PkRoomAdapter
import com.yy.mobile.util.log.Logger

object SceneContainer {
    private const val TAG = "DreamerSceneContainer"
    /**
     * The GENERAL id uses DorlaNiaAdapter, while PREPARE below uses GeneralRoomAdapter. This
     * object is the fallback returned by getDefaultScene2 and getSceneByName.
     */
    private val general = SceneInfo(
        sceneId = "GENERAL",
        bizId = "145",
        sceneName = "基础模板",
        clazz = DorlaNiaAdapter::class.java
    )

    private val prepare = SceneInfo(
        sceneId = "PREPARE",
        bizId = "145",
        sceneName = "空模板",
        clazz = GeneralRoomAdapter::class.java
    )
    private val pc = SceneInfo(
        sceneId = "PC",
        bizId = "612",
        sceneName = "PC模板",
        clazz = ElvoDexAdapter::class.java
    )

    /**
     * Built as a LoveSceneInfo and given no bizId argument, unlike the SceneInfo descriptors.
     */
    private val love = LoveSceneInfo(
        sceneId = "LOVE",
        sceneName = "交友模板",
        clazz = LoveRoomAdapter::class.java
    )

    /** 新PK房 kid=145*/
    private val pk = SceneInfo(
        sceneId = "PK",
        bizId = "145",
        sceneName = "约战PK模板",
        clazz = PkRoomAdapter::class.java
    )

    /** 语音房 kid=504*/
    private val dreamer = SceneInfo(
        sceneId = "DREAMER",
        bizId = "504",
        sceneName = "语音房",
        clazz = DreamerRoomAdapter::class.java
    )

    /** 1v1 kid=504*/
    private val liveChat = SceneInfo(
        sceneId = "LIVECHAT",
        bizId = "504",
        sceneName = "1v1通话模版",
        clazz = LiveChatRoomAdapter::class.java
    )

    /** 技能房 kid=612*/
    private val zensaTra = SceneInfo(
        sceneId = "ZENSATRA",
        bizId = "612",
        sceneName = "新语音房模板",
        clazz = ChatRoomAdapter::class.java
    )

    // 新交友房场景，不对应 adapter
    private val social = SceneInfo(
        sceneId = "social",
        bizId = "90535",
        sceneName = "新交友房模板",
        clazz = null
    )

    fun getGeneralScene(): SceneInfo {
        return general
    }


    /**
     * 获取项目默认模板
     */
    fun getDefaultScene2(): Scene<RoomConfig> {
        Logger.info(TAG, "getDefaultScene() called")
        // A registered GENERAL entry takes priority over the built-in one. The stored value must
        // be a SceneInfo, because any other type makes the cast throw ClassCastException.
        return (SceneRegistry.getScenes()["GENERAL"] as SceneInfo?) ?: general
    }

    fun getLiveChatScene(): SceneInfo {
        return liveChat
    }

    fun getLoveScene(): LoveSceneInfo {
        return love
    }

    fun getPcScene(): SceneInfo {
        return pc
    }

    fun getPkScene(): SceneInfo {
        return pk
    }

    /**
     * Returns the built-in PREPARE descriptor directly, skipping the SceneRegistry lookup that
     * getPrepareScene2 performs.
     */
    fun getEmptyScene(): SceneInfo {
        return prepare
    }

    /**
     * 获取空模板（备房使用）
     */
    fun getPrepareScene2(): Scene<RoomConfig> {
        Logger.info(TAG, "getPrepareScene() called")
        return (SceneRegistry.getScenes()["PREPARE"] as SceneInfo?) ?: prepare
    }

    fun getZensaTraScene(): SceneInfo {
        return zensaTra
    }

    fun getSceneByName(name: String?): Scene<RoomConfig> {
        Logger.debug(TAG, "getSceneByName:$name")
        // A null name skips the registry entirely, and an unregistered name gets null from the
        // map. Both cases end at general: getSceneByName("FOO") with no FOO entry returns the
        // GENERAL descriptor rather than failing.
        return name?.let { SceneRegistry.getScenes()[it] as SceneInfo? } ?: general
    }

    fun getDreamerScene(): SceneInfo {
        return dreamer
    }

    fun getSocialScene(): SceneInfo {
        return social
    }
}
