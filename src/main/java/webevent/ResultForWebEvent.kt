package webevent

/** A result handed to the web page (the mic reward list). */
class ResultForWebEvent(val result: com.yy.core.channel.entity.ResultForWeb)
