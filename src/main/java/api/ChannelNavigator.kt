package api

/**
 * The room's PK and gift-banner switches, as the server last told them: whether the all-channel
 * gift banner and the rank number are hidden, whether PK punishment is on, and whether the
 * same-screen PK host audio feature and its icon are shown; querySwitchAllStatus asks again.
 */
interface ChannelNavigator {

    fun isHideAllChGiftBanner(): Boolean

    fun isHideRankNumber(): Boolean

    fun isPkPunishOpen(): Boolean

    fun isSameScreenPkHostAudioFeatureEnabled(): Boolean

    fun isSameScreenPkHostAudioIconShow(): Boolean

    fun querySwitchAllStatus()
}
