package app.minigame

/**
 * 仅 marker
 */
class RoomEventMarkerFive {

}
