package webevent

/** Asks open web popups to close: the popup aimed at (null: every one), and the url it came with. */
class UrlOpenEvent(val target: String?, val url: String? = null)
