package roomtype

/** Posted when the channel's room type is known on entering a chat room. */
class ChannelRoomTypeEvent
