package span

/**
 * A span that stands for one whole piece of text (an @-mention): once an edit reaches into it,
 * the span's text is deleted whole (see LoginUserHelper).
 */
interface VideoPlayStatusEvent
