package uievent

/** Posted when the room's collect status is known. */
class CollectStatusEventArgs
