package shield

/**
 * The room's effect shields (ShieldConfigService) with the banner shield beside them: whether the
 * gift banners are hidden.
 */
interface BannerShieldDarts : ShieldConfigService {
    fun isShieldBanner(): Boolean

    fun setShieldBannerState(shield: Boolean)
}
