package swipeapi

/** Told when whether the room may be swiped changed. */
interface BaseChannelUserCardContain {
    fun onSwipeChanged(canSwipe: Boolean)
}
