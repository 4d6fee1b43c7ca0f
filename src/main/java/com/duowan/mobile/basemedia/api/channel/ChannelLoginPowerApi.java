/*
 * Interface for the logged-in user's channel powers; Java callers reach the registered
 * implementation through Factory.get.
 */
package com.duowan.mobile.basemedia.api.channel;

import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.yy.mobile.util.DontProguardClass;

/** The logged-in user's powers in the current channel (admin, MA, owner, police, VP). */
@DontProguardClass
public interface ChannelLoginPowerApi {

    ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo();

    boolean isChannelAdmin();

    boolean isChannelMA();

    boolean isChannelOW();

    boolean isChannelPOLICE();

    boolean isChannelVP();

    void setUserChannelRoler(long topSid, long subSid, long userId, int roler, int isAdmin);

    @DontProguardClass
    class Factory {
        public static ChannelLoginPowerApi get() {
            // Throws IllegalStateException while ApiManager holds no implementation, so call it
            // only after setChannelLoginPowerApi has run.
            return ApiManager.INSTANCE.getChannelLoginPowerApi();
        }
    }
}
