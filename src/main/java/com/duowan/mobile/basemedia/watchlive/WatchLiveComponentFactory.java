/*
 * Builds WatchLiveComponent instances for the container template. Each call makes a new component
 * with the given bundle as its arguments, and no key produces a bundle of its own.
 */
package com.duowan.mobile.basemedia.watchlive;

import android.os.Bundle;

import app.module.ModuleTag;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseContainerTemplate;

import java.util.HashMap;

public class WatchLiveComponentFactory extends BaseContainerTemplate<WatchLiveComponent> {
    @Override
    public Bundle createBundle(Class<? extends ModuleTag> key) {
        return null;
    }

    @Override
    public final WatchLiveComponent createComponent(Bundle bundle) {
        WatchLiveComponent component = new WatchLiveComponent();
        component.setArguments(bundle);
        return component;
    }

    public WatchLiveComponentFactory() {
        super(500);
        // Starts with an empty config map.
        this.configs = new HashMap();
    }
}
