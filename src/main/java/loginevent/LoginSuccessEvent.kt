package loginevent

/** Posted when a user has signed in, with the user's uid. */
class LoginSuccessEvent(@JvmField val uid: Long)
