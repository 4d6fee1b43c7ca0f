package app.liveevent

/**
 * Posted when a login has succeeded: the user now logged in, and the request code the login was
 * asked for with (null when it was not asked for by a screen).
 */
class LoginSucceedEvent @JvmOverloads constructor(val uid: Long, val requestCode: String? = null) {

    fun getUserId(): Long = uid

    fun userId(): Long = uid

    override fun toString(): String = "LoginSucceedEvent(uid=$uid, requestCode=$requestCode)"
}
