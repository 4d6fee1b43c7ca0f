/*
 * Keeps effect-shielding switches per room type and serves the ShieldConfigService getters and
 * setters from them. Every method first asks ITemplateManager, through ServiceLocator, for the
 * current room type, so the same call reads or writes a different entry once the room type
 * changes. Getters return false when the room type has no entry yet. Setters create the entry on
 * first write, with every other flag false. All state lives in this in-memory map, and each read
 * and write is logged under the tag.
 */
package app.shield

import ServiceLocator2.ServiceLocator
import shield.ShieldConfigService
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger

/**
 * 对特效屏蔽开关状态管理
 */
@DartsRegister(dependent = ShieldConfigService::class)
class ShieldSwitchManager : ShieldConfigService {

    private val tag = "特效屏蔽"

    /**
     * The value objects are changed in place by the setters, and no method here removes an entry.
     */
    private val switchesByRoomType: MutableMap<RoomType, SwitchData> = linkedMapOf()

    /**
     * 获取当前房间类型
     * @return RoomType
     */
    private fun currentRoomType(): RoomType = ServiceLocator.get(ITemplateManager::class.java).roomType


    /**
     * 获取当前值
     *
     * @return  true 表示屏蔽，关闭；false表示不屏蔽，开启
     */
    override fun isShieldAll(): Boolean {
        val roomType = currentRoomType()
        // A room type that was never set reads as false, meaning not shielded.
        val isAll = switchesByRoomType[roomType]?.isAll ?: false
        Logger.info(tag, "屏蔽所有开关状态：[$roomType, $isAll]")
        return isAll
    }

    /**
     * 是否屏蔽头像框特效
     *
     * true 表示屏蔽，关闭；false表示不屏蔽，开启
     */
    override fun isShieldAvatarEffectShow(): Boolean {
        val roomType = currentRoomType()
        // Only the avatar flag is read, so a true isAll does not make this method return true;
        // each getter reports its own flag alone.
        val isShieldAvatarEffect = switchesByRoomType[roomType]?.isShieldAvatarEffect ?: false
        Logger.info(tag, "屏蔽头像框开关状态：[$roomType, $isShieldAvatarEffect]")
        return isShieldAvatarEffect
    }

    /**
     *是否屏蔽背景特效.
     *
     * true表示屏蔽，关闭；false表示不屏蔽，开启
     */
    override fun isShieldBgEffectShow(): Boolean {
        val roomType = currentRoomType()
        val isShieldBgEffect = switchesByRoomType[roomType]?.isShieldBgEffect ?: false
        Logger.info(tag, "屏蔽背景特效开关状态：[$roomType, $isShieldBgEffect]")
        return isShieldBgEffect
    }

    /**
     * 获取进场秀开关值
     *
     * true表示屏蔽，关闭；false表示不屏蔽，开启
     */
    override fun isShieldEnterShow(): Boolean {
        val roomType = currentRoomType()
        // Per the doc above, a true isShow means the enter show is shielded, not shown.
        val isShow = switchesByRoomType[roomType]?.isShow ?: false
        Logger.info(tag, "屏蔽进场秀开关状态：[$roomType, $isShow]")
        return isShow
    }

    /**
     * 获取流光开关值
     *
     * true表示屏蔽，关闭；false表示不屏蔽，开启
     */
    override fun isShieldSlight(): Boolean {
        val roomType = currentRoomType()
        val isSlight = switchesByRoomType[roomType]?.isSlight ?: false
        Logger.info(tag, "屏蔽流光开关状态：[$roomType, $isSlight]")
        return isSlight
    }

    /**
     * 设置当前的真实值
     *
     * @param isShieldAll  true表示屏蔽，关闭；false表示不屏蔽，开启
     */
    override fun setShieldAllState(isShieldAll: Boolean) {
        val roomType = currentRoomType()

        // apply returns the existing entry, which is never null, so the let branch runs only when
        // the room type has no entry. Example: on a new room type, setShieldAllState(true) stores
        // SwitchData(isAll = true) with the other four flags false. A later
        // setShieldSlightState(true) on that room type changes only isSlight.
        switchesByRoomType[roomType]?.apply { isAll = isShieldAll } ?: let {
            switchesByRoomType[roomType] = SwitchData(isAll = isShieldAll)
        }
        Logger.info(tag, "设置屏蔽所有开关状态：[$roomType, $isShieldAll]")
    }

    /**
     * 设置头像框特效显隐
     *
     * @param isEffectShow 开启或关闭头像框特效的标志
     * true表示屏蔽，关闭；false表示不屏蔽，开启
     */
    override fun setShieldAvatarEffectShowState(isEffectShow: Boolean) {
        val roomType = currentRoomType()
        // Same update-or-create pattern as above. A new entry gets only the avatar flag, and the
        // others default to false.
        switchesByRoomType[roomType]?.apply { isShieldAvatarEffect = isEffectShow } ?: let {
            switchesByRoomType[roomType] = SwitchData(isShieldAvatarEffect = isEffectShow)
        }
        Logger.info(tag, "设置屏蔽头像框特效开关状态：[$roomType, $isEffectShow]")
    }

    /**
     *设置背景特效显隐.
     *
     * @param isEffectShow 开启或关闭背景特效的标志
     * true表示屏蔽，关闭；false表示不屏蔽，开启
     */
    override fun setShieldBgEffectShowState(isEffectShow: Boolean) {
        val roomType = currentRoomType()
        switchesByRoomType[roomType]?.apply { isShieldBgEffect = isEffectShow } ?: let {
            switchesByRoomType[roomType] = SwitchData(isShieldBgEffect = isEffectShow)
        }
        Logger.info(tag, "设置屏蔽背景特效开关状态：[$roomType, $isEffectShow]")
    }

    /**
     * 设置进场秀显隐
     *
     * @param isShow 开启或关闭进场秀的标志
     * true表示屏蔽，关闭；false表示不屏蔽，开启
     */
    override fun setShieldEnterShowState(isShow: Boolean) {
        val roomType = currentRoomType()
        // Inside apply the parameter shadows the property, so this.isShow is needed to target the
        // stored flag.
        switchesByRoomType[roomType]?.apply { this.isShow = isShow } ?: let {
            switchesByRoomType[roomType] = SwitchData(isShow = isShow)
        }
        Logger.info(tag, "设置屏蔽进场秀开关状态：[$roomType, $isShow]")
    }

    /**
     * 设置流光背景显隐
     *
     * @param isSlight 设置屏蔽流光开关
     * true表示屏蔽，关闭；false表示不屏蔽，开启
     */
    override fun setShieldSlightState(isSlight: Boolean) {
        val roomType = currentRoomType()
        // The this. qualifier is needed for the same shadowing reason as in
        // setShieldEnterShowState.
        switchesByRoomType[roomType]?.apply { this.isSlight = isSlight } ?: let {
            switchesByRoomType[roomType] = SwitchData(isSlight = isSlight)
        }
        Logger.info(tag, "设置屏蔽流光开关状态：[$roomType, $isSlight]")
    }

    /**
     * A mutable holder of the five flags for one room type. All flags default to false, so a fresh
     * entry differs only in the flag its creating setter passed.
     */
    private data class SwitchData(
            /*
            是否屏蔽所有特效
             */
            var isAll: Boolean = false,

            /*
            是否屏蔽流光
             */
            var isSlight: Boolean = false,

            /*
            是否屏蔽进场秀
             */
            var isShow: Boolean = false,

            /*
            是否屏蔽头像框特效
             */
            var isShieldAvatarEffect: Boolean = false,

            /*
            是否屏蔽背景特效
             */
            var isShieldBgEffect: Boolean = false
    )
}
