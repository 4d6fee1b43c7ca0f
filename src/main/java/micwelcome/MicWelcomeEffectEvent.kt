package micwelcome

/** The mic welcome effect of a user who entered the channel. */
class MicWelcomeEffectEvent(val uid: Long, val topSid: Long, val subSid: Long, val micWelcome: com.yy.mobile.plugin.fennero.ui.data.MicWelcomeEffectInfo)
