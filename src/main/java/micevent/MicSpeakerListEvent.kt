package micevent

import com.yy.core.media.channel.MicSpeaker

/** Posted when the list of users speaking on the mic changes: that list. */
class MicSpeakerListEvent(val speakers: List<MicSpeaker>)
