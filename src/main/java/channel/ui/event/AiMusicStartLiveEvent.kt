package channel.ui.event

/** The AI music live was asked to start: the background music engine starts its live. */
class AiMusicStartLiveEvent
