package com.duowan.mobile.basemedia.watchlive.state;

/**
 * What the video area shows over the stream: a description, loading, the mic card, their removal,
 * or nothing.
 */
public enum VideoUiState {
    NOTHING,
    DESCRIPTION,
    NO_DESCRIPTION,
    LOADING,
    NO_LOADING,
    MIC_CARD,
    NO_MIC_CARD
}
