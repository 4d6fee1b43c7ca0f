package com.duowan.mobile.basemedia.api.lianmai;

/**
 * The link-mic state of the room: none, the first or second linked guest, or a link being handed over.
 */
public enum LianMaiState {
    NO_LIAN_MAI,
    LIAN_MAI_FIRST,
    LIAN_MAI_SECOND,
    TRANS_LIAN_MAI
}
