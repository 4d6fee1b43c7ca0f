package events

/**
 * Posted when the voice PK's status changed: the new status and the result (-1 while none).
 */
data class PkStatusChangeEvent(val status: Int, val result: Int)
