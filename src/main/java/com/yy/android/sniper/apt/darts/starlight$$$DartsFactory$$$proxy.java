/*
 * Registers a single service, ExcludeViewModule, in a lookup table keyed by interface class; the
 * constructor builds the table before getDartsMap can return it. The entry's callback returns one
 * StarLightImpl that is created lazily and then shared by every lookup.
 */
package com.yy.android.sniper.apt.darts;

import app.starlight2.StarLightImpl;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.dreamer.starlight.ExcludeViewModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class starlight$$$DartsFactory$$$proxy implements DartsFactory {

    private List<Darts> mDartsList;

    private Map<Class, Darts> mDartsMap;

    public starlight$$$DartsFactory$$$proxy() {
        init();
    }

    @Override
    public String getDartsFactoryName() {
        return "starlight$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    private void init() {
        mDartsMap = new HashMap();

        // The callback goes through the static getter, so each resolution of ExcludeViewModule
        // yields the same StarLightImpl rather than a new one.
        Darts dartsExcludeViewModule = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return starlight$$$DartsFactory$$$proxy.getStarLightImplInstance();
            }
        });
        mDartsMap.put(ExcludeViewModule.class, dartsExcludeViewModule);

    }

    /**
     * StarLightImpl is constructed on the first getStarLightImplInstance call, when the JVM
     * initializes this holder class; that initialization runs once even under concurrent first
     * calls.
     */
    private static class StarLightImplDartsInnerInstance {
        private static final StarLightImpl instance = new StarLightImpl();
    }


    public static StarLightImpl getStarLightImplInstance() {
        return StarLightImplDartsInnerInstance.instance;
    }


}
