/*
 * Stateless event class whose only member returns a fixed string.
 */
package app.watchlive.preload

class PreloadConflictEvent {
    override fun toString(): String = "YYPreloadConflictEvent(container=)"
}
