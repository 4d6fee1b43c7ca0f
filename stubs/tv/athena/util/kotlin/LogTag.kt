// Stand-in for the athena util library's Kotlin log-tag extension (tv.athena.util.kotlin.logTag):
// the simple class name of the receiver, used as the log tag.
package tv.athena.util.kotlin

val Any.logTag: String
    get() = javaClass.simpleName.ifEmpty { javaClass.name.substringAfterLast('.') }
