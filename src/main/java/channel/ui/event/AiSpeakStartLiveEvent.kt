package channel.ui.event

/** The AI speech live was asked to start: the background music engine starts its live. */
class AiSpeakStartLiveEvent
