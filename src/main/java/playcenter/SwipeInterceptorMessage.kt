package playcenter

/** Posted when the seat emotion button is clicked, so that the room's swipe gesture lets the panel have the touch. */
class SwipeInterceptorMessage
