package menuevents

/** Posted when the broadcast entry of the bottom-sheet menu is clicked. */
class EntryMenuClickEvent
