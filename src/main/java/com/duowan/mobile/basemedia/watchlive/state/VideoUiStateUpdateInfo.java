/*
 * One requested change of the video-area UI: a VideoUiState plus the mic card info or description
 * that state needs. The controller compares instances with equals to skip repeats and switches on
 * getState, which the constructor keeps non-null.
 */
package com.duowan.mobile.basemedia.watchlive.state;

import app.mic.MicCardInfo;

import logging.ErrorLog;

public class VideoUiStateUpdateInfo {

    private static final String TAG = "VideoUiStateUpdateInfo";

    /**
     * 通知状态更新
     */
    private VideoUiState state;

    /**
     * 麦序卡片信息
     */
    private MicCardInfo micCardInfo;

    /**
     * 描述信息
     */
    private VideoUiDescription description;

    public VideoUiStateUpdateInfo(VideoUiState state) {
        // A null state becomes NOTHING and an error is logged, so getState never returns null and
        // the controller's switch never sees null.
        if (state == null) {
            this.state = VideoUiState.NOTHING;
            ErrorLog.error(TAG, "videoUiState can not be null");
        } else {
            this.state = state;
        }
    }

    public MicCardInfo getMicCardInfo() {
        return micCardInfo;
    }

    public VideoUiDescription getDescription() {
        return description;
    }

    public VideoUiState getState() {
        return state;
    }

    public void setMicCardInfo(MicCardInfo micCardInfo) {
        this.micCardInfo = micCardInfo;
    }

    public void setDescription(VideoUiDescription description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VideoUiStateUpdateInfo that = (VideoUiStateUpdateInfo) o;

        if (state != that.state) {
            return false;
        }
        // All three fields count, even for states that do not use a payload, so two LOADING infos
        // differing only in a leftover description are not equal.
        if (description != null ? !description.equals(that.description) : that.description != null) {
            return false;
        }
        return micCardInfo != null ? micCardInfo.equals(that.micCardInfo) : that.micCardInfo == null;

    }

    @Override
    public int hashCode() {
        int result = state != null ? state.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (micCardInfo != null ? micCardInfo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        String str = String.valueOf(state);
        // Only the payload matching the state is printed, e.g. "MIC_CARD:" followed by the card
        // info; other states print only their name.
        if (VideoUiState.MIC_CARD.equals(state)) {
            str += ":" + micCardInfo;
        } else if (VideoUiState.DESCRIPTION.equals(state)) {
            str += ":" + description;
        }
        return str;
    }
}
