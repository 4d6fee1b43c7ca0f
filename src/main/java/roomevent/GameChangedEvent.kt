package roomevent

/** Posted when the room's business identity (its game) has changed. */
class GameChangedEvent
