package webevents

/** Posted when a channel web view is destroyed. */
class WebViewDestroyEvent
