// Stand-in for the athena util library's Kotlin log-tag helpers (tv.athena.util.kotlin): the simple
// class name of an object, used as its log tag (logTag and tag on the object; tagOf of it).
package tv.athena.util.kotlin

val Any.logTag: String
    get() = javaClass.simpleName.ifEmpty { javaClass.name.substringAfterLast('.') }

val Any.tag: String
    get() = logTag

fun tagOf(any: Any): String = any.logTag
