/*
 * Holds a status code and a close-way code, both as plain Ints.
 */
package app.pk.rank

class PkStatusInfo(
    val status: Int,
    val pkCloseWay: Int
)
