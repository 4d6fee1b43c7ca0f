/*
 * Callback that receives a boolean telling whether swiping is now allowed.
 */
package fenvetix

interface SwipeAbilityListener {

    fun onSwipeChanged(canSwipe: Boolean)

}
