/*
 * Integer codes for a PK's overall status (0–2) and its stage (0–3).
 */
package app.samescreen

object PkStatusConstants {
    const val STATUS_IDLE = 0
    const val STATUS_ACTIVE = 1
    const val STATUS_ENDED = 2

    const val STAGE_NONE = 0
    const val STAGE_FIRST = 1
    const val STAGE_SECOND = 2
    const val STAGE_THIRD = 3
}
