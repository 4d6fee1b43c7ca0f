package voiceroomevent

/** The seats' charm display was switched on or off. */
class RoomCharmSwitchEvent(val isOpen: Boolean)
