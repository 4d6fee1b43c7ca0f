/*
 * Single-method callback carrying the new swipe on/off value.
 */
package dreamer.swipe.view

/** 滑动开关状态变化回调 */
interface SwipeAbilityListener {
  fun onSwipeChanged(canSwipe: Boolean)
}
