package channel.ui.event

/** Whether the current user may use the room's management menu (role 1). */
class MenuAuthorityEventArgs(val haveAuthority: Boolean)
