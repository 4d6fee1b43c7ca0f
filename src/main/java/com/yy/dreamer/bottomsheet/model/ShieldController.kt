/*
 * Answers and records per-scene switches that decide whether room effects are shielded: avatar
 * frames, background effects, entrance shows, light gifts and broadcast banners. Every read and
 * write first resolves the current scene through ShieldSceneResolver, then fetches that scene's
 * SwitchData through getSwitchData. Scenes other than MINI_GAME keep their SwitchData in the
 * in-memory shieldStates map, so edits to the returned object take effect at once. MINI_GAME data
 * is rebuilt from ShieldSwitchPref on every read and only sticks after saveSwitchData writes it
 * back. The instance binds itself to bus events when constructed, and a successful channel join
 * drops the VOICE entry so those switches return to defaults.
 */
package com.yy.dreamer.bottomsheet.model

import channel.JoinChannelArgs
import shield.BannerShieldDarts
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.webview.utils.StringUtils
import com.yy.mobile.plugin.fennero.core.api.ShieldScene
import com.yy.mobile.util.log.Logger

/**
 * 屏蔽控制器（按场景隔离）
 *
 * 设计:
 * - 所有屏蔽开关统一维护一份数据结构
 * - 不同场景（LOVE/VOICE/BASE）拥有独立开关状态，MINI_GAME 场景持久化保存
 *
 */
@DartsRegister(dependent = BannerShieldDarts::class)
class ShieldController : BannerShieldDarts, EventCompat {

    /** 事件绑定器 */
    private var eventBinder: EventBinder? = null

    /** 日志标签 */
    private val logTag = "特效屏蔽"

    /** 按场景保存开关状态 */
    private val shieldStates = mutableMapOf<ShieldScene, SwitchData>()

    /**
     * Binding in init lets onJoinChannelSuccess receive events as soon as the controller exists.
     */
    init {
        onEventBind()
    }

    /** 全部屏蔽开关 */
    override fun isShieldAll(): Boolean {
        val scene = currentScene()
        val value = getSwitchData().isAll
        Logger.info(logTag, "屏蔽所有开关状态：[$scene, $value]")
        return value
    }

    /** 能否显示头像特效框 */
    override fun isShieldAvatarEffectShow(): Boolean {
        // The all switch overrides the specific one: with isAll true this returns true without
        // reading isShieldAvatarEffect; otherwise it returns that flag, so isAll=false with the
        // flag false gives false.
        if (!isShieldAll()) {
            val value = getSwitchData().isShieldAvatarEffect
            Logger.info(logTag, "屏蔽头像框开关状态：[${currentScene()}, $value]")
            if (!value) return false
        }
        return true
    }

    override fun isShieldBanner(): Boolean {
        val scene = currentScene()
        // Only VOICE and MINI_GAME can shield banners; in LOVE or BASE the result is false even
        // when isAll is set. Example: VOICE with isAll=false and isShieldBanner=true gives true.
        val shield = when (scene) {
            ShieldScene.VOICE,
            ShieldScene.MINI_GAME -> isShieldAll() || getSwitchData().isShieldBanner
            else -> false
        }
        Logger.info(logTag, "屏蔽广播横幅开关状态：[$scene, $shield]")
        return shield
    }

    /** 能否显示背景特效 */
    override fun isShieldBgEffectShow(): Boolean {
        // Same precedence as the avatar check: isAll true short-circuits to true, otherwise
        // isShieldBgEffect decides.
        if (!isShieldAll()) {
            val value = getSwitchData().isShieldBgEffect
            Logger.info(logTag, "屏蔽背景特效开关状态：[${currentScene()}, $value]")
            if (!value) return false
        }
        return true
    }

    /** 能否显示进场秀 */
    override fun isShieldEnterShow(): Boolean {
        // isShow is the entrance-show flag here; isAll still takes priority over it.
        if (!isShieldAll()) {
            val value = getSwitchData().isShow
            Logger.info(logTag, "屏蔽进场秀开关状态：[${currentScene()}, $value]")
            if (!value) return false
        }
        return true
    }

    /** 能否显示轻礼物 */
    override fun isShieldSlight(): Boolean {
        // isSlight decides only when isAll is false.
        if (!isShieldAll()) {
            val value = getSwitchData().isSlight
            Logger.info(logTag, "屏蔽礼物动效开关状态：[${currentScene()}, $value]")
            if (!value) return false
        }
        return true
    }

    override fun onEventBind() {
        // Creating the binder only once means repeated onEventBind calls reuse it rather than
        // allocating a new one.
        if (eventBinder == null) {
            eventBinder = ShieldSwitchData()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /** 设置是否屏蔽所有 */
    override fun setShieldAllState(shield: Boolean) {
        val scene = currentScene()
        val data = getSwitchData()
        // For scenes other than MINI_GAME this assignment already updates the object held in
        // shieldStates; saveSwitchData matters only for MINI_GAME, where data is a fresh copy.
        data.isAll = shield
        saveSwitchData(scene, data)
        Logger.info(logTag, "设置屏蔽所有开关状态：[$scene, $shield]")
    }

    /** 设置是否屏蔽头像框 */
    override fun setShieldAvatarEffectShowState(shield: Boolean) {
        val scene = currentScene()
        val data = getSwitchData()
        data.isShieldAvatarEffect = shield
        saveSwitchData(scene, data)
        Logger.info(logTag, "设置屏蔽头像框特效开关状态：[$scene, $shield]")
    }

    /** 设置是否屏蔽广播横幅 */
    override fun setShieldBannerState(shield: Boolean) {
        val scene = currentScene()
        val data = getSwitchData()
        data.isShieldBanner = shield
        saveSwitchData(scene, data)
        Logger.info(logTag, "设置屏蔽广播横幅开关状态：[$scene, $shield]")
    }

    /** 设置是否屏蔽背景特效 */
    override fun setShieldBgEffectShowState(shield: Boolean) {
        val scene = currentScene()
        val data = getSwitchData()
        data.isShieldBgEffect = shield
        saveSwitchData(scene, data)
        Logger.info(logTag, "设置屏蔽背景特效开关状态：[$scene, $shield]")
    }

    /** 设置是否屏蔽进场秀 */
    override fun setShieldEnterShowState(shield: Boolean) {
        val scene = currentScene()
        val data = getSwitchData()
        data.isShow = shield
        saveSwitchData(scene, data)
        Logger.info(logTag, "设置屏蔽进场秀开关状态：[$scene, $shield]")
    }

    /** 设置是否屏蔽轻礼物 */
    override fun setShieldSlightState(shield: Boolean) {
        val scene = currentScene()
        val data = getSwitchData()
        data.isSlight = shield
        saveSwitchData(scene, data)
        Logger.info(logTag, "设置屏蔽礼物动效开关状态：[$scene, $shield]")
    }

    /** 进频道成功：清除 VOICE 桶 */
    @BusEvent
    fun onJoinChannelSuccess(args: JoinChannelArgs) {
        Logger.info(logTag, "onJoinChannelSuccess, clear VOICE bucket")
        // Removing the entry rather than resetting it makes the next VOICE lookup create a fresh
        // all-false SwitchData through getOrPut.
        shieldStates.remove(ShieldScene.VOICE)
        StringUtils.remove("kLantaRenEffectConfig")
    }

    // ===================== 工具 =====================

    /** 获取当前场景下的开关数据（MINI_GAME 场景从持久化数据读取） */
    private fun getSwitchData(): SwitchData {
        val scene = currentScene()
        // MINI_GAME is never stored in shieldStates; each call builds a new SwitchData from the
        // preference values, so two calls return distinct objects.
        return if (scene == ShieldScene.MINI_GAME) {
            val pref = ShieldSwitchPref.getInstance()
            SwitchData(
                isAll = pref.isMiniGameAll(),
                isSlight = pref.isMiniGameSlight(),
                isShieldBanner = pref.isMiniGameShieldBanner(),
                isShow = pref.isMiniGameShow(),
                isShieldAvatarEffect = pref.isMiniGameShieldAvatar(),
                isShieldBgEffect = pref.isMiniGameShieldBg()
            )
        } else {
            // getOrPut returns the same stored instance on later calls, and a scene seen for the
            // first time starts with all six flags false.
            shieldStates.getOrPut(scene) { SwitchData() }
        }
    }

    /** 解析当前场景 */
    private fun currentScene(): ShieldScene = ShieldSceneResolver.resolveScene()

    /** 存档 */
    private fun saveSwitchData(scene: ShieldScene, data: SwitchData) {
        // Other scenes need no write because callers mutate the map-held instance in place; all
        // six MINI_GAME flags are written back, not just the one that changed.
        if (scene == ShieldScene.MINI_GAME) {
            val pref = ShieldSwitchPref.getInstance()
            pref.setMiniGameAll(data.isAll)
            pref.setMiniGameSlight(data.isSlight)
            pref.setMiniGameShieldBanner(data.isShieldBanner)
            pref.setMiniGameShow(data.isShow)
            pref.setMiniGameShieldAvatar(data.isShieldAvatarEffect)
            pref.setMiniGameShieldBg(data.isShieldBgEffect)
        }
    }
    /** 统一设置工具方法 */
    private fun updateSwitch(
        mutator: SwitchData.() -> Unit,
        logDesc: String,
        value: Boolean
    ) {
        val scene = currentScene()
        val data = getSwitchData()
        data.mutator()
        saveSwitchData(scene, data)
        Logger.info(logTag, "$logDesc：[$scene, $value]")
    }
    /** 内部数据结构 */
    private data class SwitchData(
        var isAll: Boolean = false,
        var isSlight: Boolean = false,
        var isShieldBanner: Boolean = false,
        var isShow: Boolean = false,
        var isShieldAvatarEffect: Boolean = false,
        var isShieldBgEffect: Boolean = false
    )
}
