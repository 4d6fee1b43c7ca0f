package app.room.channel

import audio.AudioVolumeInfo

/**
 * Posted when the media side reports the room's speaker volumes anew.
 */
class RoomChannelEvent(val volumes: List<AudioVolumeInfo>)
