package roomconfig

/** The room's configuration: whether anonymous users may share it, and subscriptions to config keys (the leave guide ...). */
interface RoomConfigService {
    fun isEnableAnonymousShare(): Boolean

    fun subscribe(key: String)
}
