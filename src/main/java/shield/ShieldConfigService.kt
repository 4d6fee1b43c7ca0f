package shield

/**
 * The room's effect shield switches: whether all effects, slight (small gift) effects, enter
 * shows, avatar effects and background effects are shielded, read and set one by one.
 */
interface ShieldConfigService {
    fun isShieldAll(): Boolean
    fun isShieldSlight(): Boolean
    fun isShieldEnterShow(): Boolean
    fun isShieldAvatarEffectShow(): Boolean
    fun isShieldBgEffectShow(): Boolean
    fun setShieldAllState(isShieldAll: Boolean)
    fun setShieldSlightState(isSlight: Boolean)
    fun setShieldEnterShowState(isShow: Boolean)
    fun setShieldAvatarEffectShowState(isEffectShow: Boolean)
    fun setShieldBgEffectShowState(isEffectShow: Boolean)
}
