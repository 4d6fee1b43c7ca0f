package micevent

/** The answer to an admin's chorus mic change: the context token of the request and its result code (0 success). */
class DreamerChangeSubChannelBeforeEvent(val context: String?, val resCode: Int)
