package publishevent

/** Posted on the app bus when the anchor's stream publishing starts. */
class StreamPublishStartEvent
