package uievent

/** Posted when the room's collect state is to be shown again. */
class CollectRefreshEventArgs
