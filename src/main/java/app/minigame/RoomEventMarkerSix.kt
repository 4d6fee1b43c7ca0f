package app.minigame

/**
 * 仅 marker
 */
class RoomEventMarkerSix {
}
