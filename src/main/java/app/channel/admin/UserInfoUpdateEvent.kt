package app.channel.admin

/** Posted when the channel users asked for under a request context have been updated: that context. */
class UserInfoUpdateEvent(val context: String?)
