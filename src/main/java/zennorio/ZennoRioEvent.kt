package zennorio

/** Posted when the play button of the room's extra buttons is clicked. */
class ZennoRioEvent
