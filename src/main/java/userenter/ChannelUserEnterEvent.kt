package userenter

/** The enter show of a user who entered the current channel. */
class ChannelUserEnterEvent(val enterShow: com.yy.mobile.plugin.fennero.ui.data.EnterShowData)
