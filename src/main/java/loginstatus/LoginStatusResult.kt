package loginstatus

/** The result of the sign-in a channel join waited for. */
class LoginStatusResult(val isSuccess: Boolean)
