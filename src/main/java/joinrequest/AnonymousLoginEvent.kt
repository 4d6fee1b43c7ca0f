package joinrequest

/**
 * Posted when the account signed in changed: whether it is now an anonymous (guest) login.
 */
class AnonymousLoginEvent(val isAnonymous: Boolean)
