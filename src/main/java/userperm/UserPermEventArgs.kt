package userperm

/** The answer to a query of the user's channel permissions. */
class UserPermEventArgs(val info: String)
