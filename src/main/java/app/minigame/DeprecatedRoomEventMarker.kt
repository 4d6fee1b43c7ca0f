package app.minigame

/**
 * marker - 已废弃
 */
@Deprecated(message = "已废弃")
class DeprecatedRoomEventMarker {
}
