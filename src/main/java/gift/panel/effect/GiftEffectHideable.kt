/*
 * Declares a single no-argument hide() operation that implementing types must provide.
 */
package gift.panel.effect

interface GiftEffectHideable {
    fun hide()
}
