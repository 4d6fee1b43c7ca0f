/*
 * Exposes the auxiliary video slot through the AudienceVideoElraRen interface. Both reads and
 * writes are forwarded to the VideoViewSiteManager singleton, so the slot is held there and not in
 * this core.
 */
package com.duowan.mobile.basemedia.channel;

import auxvideo.AudienceVideoElraRen;
import videoslot.VideoSlot;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.garvato.core.AbstractBaseCore;

@DartsRegister(dependent = AudienceVideoElraRen.class)
public class AuxiliaryVideoViewFrameCore extends AbstractBaseCore implements AudienceVideoElraRen {

    @Override
    public VideoSlot getAuxiliaryVideoViewFrame() {
        return com.duowan.mobile.basemedia.watchlive.VideoViewSiteManager.getInstance().getAuxiliaryViewSite();
    }

    @Override
    public void setAuxiliaryVideoViewFrame(VideoSlot frame) {
        com.duowan.mobile.basemedia.watchlive.VideoViewSiteManager.getInstance().setAuxiliaryViewSite(frame);
    }
}
