package app.liveevent

/** The login was limited (the account is kicked off or restricted), with the server's message. */
class LimitLoginEvent(val message: String? = null)
