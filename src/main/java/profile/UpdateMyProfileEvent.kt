package profile

/** Posted when updating the user's own profile has finished. */
class UpdateMyProfileEvent(val isSucceed: Boolean) {
    override fun toString(): String = "UpdateMyProfileEvent(isSucceed=$isSucceed)"
}
