// Stand-in for the stream SDK wrapper's egg-video animation config entity (com.yy.mobile.sdkwrapper.flowmanagement), as the config centre hands it out.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation.config;

public class EggVideoAnimConfig {
    public Boolean isSupportEggVideoAnim = false;
}
