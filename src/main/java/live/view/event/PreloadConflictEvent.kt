package live.view.event

/**
 * preload conflict event
 */
class PreloadConflictEvent
{
  // There are no fields, and it is not a data class, so equality is by reference.
  override fun toString(): String = "YYPreloadConflictEvent(container=)"
}
