package login

/** Posted when signing in failed: the result code and its message. */
open class LoginFailEvent @JvmOverloads constructor(val code: Int = 0, val message: String? = null) {
    override fun toString(): String = "LoginFailEvent(code=$code, message=$message)"
}
