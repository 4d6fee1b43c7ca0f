/*
 * Holds layout slots for the first video view, an auxiliary view and an anchor preview in one
 * lazily created singleton. Getters create an empty slot on demand, so they never return null, and
 * setters replace the stored slot. Setting the first or auxiliary slot posts a VideoViewSiteEvent
 * with both of those slots on the default event bus. Changing the anchor preview slot posts
 * nothing.
 */
package com.duowan.mobile.basemedia.watchlive;

import videosite.VideoViewSiteEvent;

import videoslot.VideoSlot;

import com.yy.mobile.EventBus;
import com.yy.mobile.util.log.Logger;

public class VideoViewSiteManager {
    private static final String logTag = "MediaVideoViewSiteCompat";

    private VideoSlot firstViewSite;
    private VideoSlot auxiliaryViewSite;
    private VideoSlot anchorPreviewSite;

    public static VideoViewSiteManager getInstance() {
        return VideoViewSiteInstanceHolder.instance;
    }

    private VideoViewSiteManager() {
    }

    private void notifyViewSiteChange() {
        // The event is built after the field is assigned, so subscribers see the new slot
        // alongside the current value of the other one; a slot that was never created goes out as
        // null.
        VideoViewSiteEvent event = new VideoViewSiteEvent();
        event.firstViewSite = firstViewSite;
        event.auxiliaryViewSite = auxiliaryViewSite;
        Logger.info(logTag, "notifyVideoViewSiteChange called: %s", event);
        EventBus.getDefault().post(event);
    }

    public VideoSlot getAnchorPreviewSite() {
        if (anchorPreviewSite == null) {
            Logger.warn(logTag, "getAnchorPreviewSite: null mAnchorPreviewSite");
            // A later setter call replaces this placeholder, and storing null makes the next get
            // create a fresh slot.
            anchorPreviewSite = new VideoSlot();
        }
        return anchorPreviewSite;
    }

    public VideoSlot getAuxiliaryViewSite() {
        return getAuxiliaryViewSite(true);
    }

    /**
     * The needLog flag lets frequent callers skip the info log while still getting the lazily
     * created slot.
     */
    public VideoSlot getAuxiliaryViewSite(boolean needLog) {
        if (auxiliaryViewSite == null) {
            auxiliaryViewSite = new VideoSlot();
        }
        if (needLog) {
            Logger.info(logTag, "getAuxiliaryVideoViewFrame called: %s", this.auxiliaryViewSite);
        }
        return auxiliaryViewSite;
    }

    public VideoSlot getFirstViewSite() {
        return getFirstViewSite(true);
    }

    public VideoSlot getFirstViewSite(boolean needLog) {
        if (firstViewSite == null) {
            firstViewSite = new VideoSlot();
        }
        if (needLog) {
            Logger.info(logTag, "getFirstVideoViewFrame called: %s", this.firstViewSite);
        }
        return firstViewSite;
    }

    public boolean isFirstViewLandscape() {
        VideoSlot site = getFirstViewSite();
        if (site != null) {
            Logger.debug(logTag, "viewSite info: " + site.toString());
            // The slot must be strictly wider than tall: a 1280 by 720 slot is landscape, while a
            // square one is not.
            return site.getWidth() > site.getHeight();
        }
        return false;
    }

    public void setAnchorPreviewSite(VideoSlot newSite) {
        Logger.info(logTag, "setAnchorPreviewSite called with: oldSite:%s, newSite:%s", this.anchorPreviewSite, newSite);
        this.anchorPreviewSite = newSite;
    }

    public void setAuxiliaryViewSite(VideoSlot newViewSite) {
        Logger.info(logTag, "setAuxiliaryVideoViewFrame called with: oldViewSite: %s, newViewSite: %s", this.auxiliaryViewSite, newViewSite);
        this.auxiliaryViewSite = newViewSite;
        notifyViewSiteChange();
    }

    public void setFirstViewSite(VideoSlot newViewSite) {
        Logger.info(logTag, "setFirstVideoViewFrame called with: oldViewSite: %s, newViewSite: %s", this.firstViewSite, newViewSite);
        this.firstViewSite = newViewSite;
        notifyViewSiteChange();
    }

    private static class VideoViewSiteInstanceHolder {
        private static final VideoViewSiteManager instance = new VideoViewSiteManager();
    }

}
