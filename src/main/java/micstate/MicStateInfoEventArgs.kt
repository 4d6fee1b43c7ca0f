package micstate

/** The mic's open state (1 open). */
class MicStateInfoEventArgs(val openState: Int)
