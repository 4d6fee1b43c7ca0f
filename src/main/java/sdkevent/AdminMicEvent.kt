package sdkevent

/** The answer to an admin's mic queue operation on a user. */
class AdminMicEvent(val resCode: Int = 0)
