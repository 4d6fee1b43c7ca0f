package channel

/** The game room type of the current channel changed: the room's pendants are laid out again. */
class ChannelGameRoomTypeChangeEventArgs(val roomType: Int = 0)
