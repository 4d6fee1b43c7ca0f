package com.duowan.mobile.basemedia.watchlive.template.generate;

/** Where a wrapped delegate goes in a container config: its level and container view id. */
public class DelegateConfig extends LevelIdHolder {
    public DelegateConfig(int level, int resId) {
        super(level, resId);
    }
}
