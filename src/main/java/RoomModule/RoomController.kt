package RoomModule

/**
 * The room module's APIs under the package the room tag selector and the web JS modules name them
 * in: the room controller and the room type HTTP API of app.channel.room.
 */
typealias RoomController = app.channel.room.RoomController

typealias RoomTypeApi = app.channel.room.RoomTypeApi
