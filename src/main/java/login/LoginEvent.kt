package login

/** Posted when a user has signed in, with the user's uid. */
class LoginEvent(val uid: Long) {
    override fun toString(): String = "LoginEvent(uid=$uid)"
}
