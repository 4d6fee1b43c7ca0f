/*
 * Mutable holder of three flags saying whether loading, the mic card and the description should be
 * shown; each starts false, has a plain getter and setter, and toString lists all three for
 * logging.
 */
package com.duowan.mobile.basemedia.watchlive.state;

public class VideoUiShowInfo {

    private boolean mShowLoading = false;
    private boolean mShowMicCard = false;
    private boolean mShowDescription = false;

    public boolean getShowDescription() {
        return mShowDescription;
    }

    public boolean getShowMicCard() {
        return mShowMicCard;
    }

    public boolean getShowLoading() {
        return mShowLoading;
    }

    public void setShowDescription(boolean showDescription) {
        this.mShowDescription = showDescription;
    }

    public void setShowLoading(boolean showLoading) {
        this.mShowLoading = showLoading;
    }

    public void setShowMicCard(boolean showMicCard) {
        this.mShowMicCard = showMicCard;
    }

    @Override
    public String toString() {
        return "VideoUiShowInfo{" +
                "mShowLoading=" + mShowLoading +
                ", mShowMicCard=" + mShowMicCard +
                ", mShowDescription=" + mShowDescription +
                '}';
    }

}
