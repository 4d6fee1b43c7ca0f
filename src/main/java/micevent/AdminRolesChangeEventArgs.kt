package micevent

/** The channel's admin roles changed, which may change who may take the mic. */
class AdminRolesChangeEventArgs(val topSid: Long = 0, val subSid: Long = 0)
