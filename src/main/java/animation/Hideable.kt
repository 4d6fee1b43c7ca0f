/*
 * Contract for anything that can be told to hide itself.
 */
package animation

interface Hideable {
    fun hide()
}
