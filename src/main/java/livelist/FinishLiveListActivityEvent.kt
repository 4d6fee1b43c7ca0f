package livelist

/**
 * Asks the host's live list page to close (finish true) or to stay (false) as a room page opens.
 */
class FinishLiveListActivityEvent(val finish: Boolean)
