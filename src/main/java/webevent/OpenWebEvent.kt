package webevent

/** Asks the room to open a web page: its url, the page title if any, and how it opens (0: in the room). */
class OpenWebEvent(val url: String?, val title: String? = null, val type: Int = 0)
