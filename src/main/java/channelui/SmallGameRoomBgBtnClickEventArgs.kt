package channelui

/** Posted when the background button of a small game room is clicked. */
class SmallGameRoomBgBtnClickEventArgs
