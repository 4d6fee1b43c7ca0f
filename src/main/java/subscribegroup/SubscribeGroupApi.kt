package subscribegroup

/** The app id under which the plug-in subscribes to its group audio. */
interface SubscribeGroupApi {
    fun getSubscribeGroupAppId(): Int
}
