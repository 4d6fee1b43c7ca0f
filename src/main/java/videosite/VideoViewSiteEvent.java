package videosite;

import videoslot.VideoSlot;

/** Posted when the video views' slots change: the first and the auxiliary view's slot. */
public class VideoViewSiteEvent {
    public VideoSlot firstViewSite;
    public VideoSlot auxiliaryViewSite;

    @Override
    public String toString() {
        return "VideoViewSiteEvent{firstViewSite=" + firstViewSite + ", auxiliaryViewSite=" + auxiliaryViewSite + "}";
    }
}
