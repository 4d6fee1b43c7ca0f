/*
 * Immutable value carrying a single play flag, with data-class equality.
 */
package app.quavoro

data class MeltaVoMusicPlayStateEvent(
    val play: Boolean
)
