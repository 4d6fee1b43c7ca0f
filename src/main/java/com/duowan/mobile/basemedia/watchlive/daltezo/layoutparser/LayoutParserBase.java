/*
 * Defines the common shape of a video layout parser: each subclass gives a name and a
 * VideoLayoutMode, tests whether a VideoSizeInfo is supported, and builds either one
 * BaseLayoutParams or a list of VideoSlot regions.
 */
package com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser;

import videoslot.VideoSlot;

import layoutparams.BaseLayoutParams;

import android.content.Context;

import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

import java.util.List;

public abstract class LayoutParserBase {

    /**
     * Subclasses that do not override this report a priority of -1.
     */
    public int getPriority() {
        return -1;
    }

    public abstract String getName();

    public abstract VideoLayoutMode getLayoutMode();

    public abstract boolean isSupported(VideoSizeInfo sizeInfo);

    public abstract BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo);

    public abstract List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo);

    /**
     * Copies the five arguments into a new VideoSlot as given, with no range checks, so zero or
     * negative sizes pass through unchanged.
     */
    protected VideoSlot createLayout(int left, int top, int width, int height, int z) {
        VideoSlot videoSlot = new VideoSlot();
        videoSlot.setLeft(left);
        videoSlot.setTop(top);
        videoSlot.setWidth(width);
        videoSlot.setHeight(height);
        videoSlot.setZ(z);
        return videoSlot;
    }
}
