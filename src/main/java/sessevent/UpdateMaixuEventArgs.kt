package sessevent

/** The channel SDK's mic queue (maixu) update. */
class UpdateMaixuEventArgs
