package compat;

import videoslot.VideoSlot;

/**
 * The frame of the room's auxiliary video view, the key the media cores register the auxiliary
 * frame core under.
 */
public interface AudienceVideoStreamCompat {
    VideoSlot getAuxiliaryVideoViewFrame();

    void setAuxiliaryVideoViewFrame(VideoSlot frame);
}
