// Stand-in for the athena util library's collection helper (tv.athena.util): whether two lists hold
// the same elements.
package tv.athena.util

/** True when both lists hold the same elements, in any order, or both are null. */
fun <T> List<T>?.isSameList(other: List<T>?): Boolean {
    if (this == null || other == null) return this == null && other == null
    return size == other.size && toSet() == other.toSet()
}
