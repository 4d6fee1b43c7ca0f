package webevent

/** Asks the room's web page to open this url, or to close when it is null. */
class WebPageEvent(val url: String?)
