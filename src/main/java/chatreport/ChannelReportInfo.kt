package chatreport

/**
 * A public chat message to report: its sender and its text.
 */
data class ChannelReportInfo(val uid: Long, val text: String?)
