package com.duowan.mobile.basemedia.watchlive.template.generate;

import app.module.ModuleTag;

import android.os.Bundle;

/** The contracts of a component container's template. */
public interface ContainerContract {

    /** The config a container is set up with: its hooks around the container's init and release. */
    interface ContainerConfig extends ModuleTag {
        void onContainerInit(Bundle arguments);

        void onContainerUninit();

        void onInitDone();
    }
}
