package login

/** The sign-in failure under the name the older event proxy subscribes to; it is a [LoginFailEvent]. */
class LoginFailEventArgs @JvmOverloads constructor(code: Int = 0, message: String? = null) : LoginFailEvent(code, message)
