/*
 * Describes a slide to the adjacent channel; by default it goes to the next one with no animation.
 */
package app.layout.preload

data class SlideToNextChannelEvent(val isNext: Boolean = true, val needAnim: Boolean = false)
{
  override fun toString(): String
  {
    return "SlideToNextChannelEvent(isNext=$isNext, needAnim=$needAnim)"
  }
}
