package channelevent

/**
 * Posted when the report entry of the room menu is clicked.
 */
class ReportMenuClickEventArgs
