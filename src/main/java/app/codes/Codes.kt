/*
 * Defines seven integer constants, code0 through code6, each equal to its suffix.
 */
package app.codes

object Codes {
    const val code0: Int = 0
    const val code1: Int = 1
    const val code2: Int = 2
    const val code3: Int = 3
    const val code4: Int = 4
    const val code5: Int = 5
    const val code6: Int = 6
}
