package auth

/**
 * The sign-in binding of the channel page: on destroy it removes the listeners it added.
 */
interface AuthBlock {
    fun addListenerOnDestory()
}
