package zensatra

/** Posted when the room's owner and manager list has been updated. */
class ZensaTraOwAndManagerListEvent
