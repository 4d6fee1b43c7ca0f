/*
 * Registers two SeltaDex services in a lookup table keyed by interface class, each entry backed by
 * a callback that returns one shared implementation object. The constructor fills the table
 * through init, so getDartsMap already holds both entries when a caller receives it. SeltaDexCore
 * maps to a lazily created SeltaDexCoreImpl and SeltaDexComponentLauncher maps to a lazily created
 * SeltaDexLauncherImpl. Only the core entry is asked for its instance during init, and only that
 * entry can receive the onDartsCreated callback.
 */
package com.yy.android.sniper.apt.darts;

import seltadex.core.SeltaDexCore;
import seltadex.core.SeltaDexCoreImpl;

import seltadex.SeltaDexLauncherImpl;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.api.darts.DartsTransfer;
import com.yy.dreamer.seltadex.biz.ui.SeltaDexComponentLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class seltadex$$$DartsFactory$$$proxy implements DartsFactory {

    private List<Darts> mDartsList;

    private Map<Class, Darts> mDartsMap;

    public seltadex$$$DartsFactory$$$proxy() {
        init();
    }

    @Override
    public String getDartsFactoryName() {
        return "seltadex$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    private void init() {
        mDartsMap = new HashMap();

        // The callback calls the static getter, not a constructor, so every Darts lookup of this
        // entry gets the same SeltaDexCoreImpl.
        Darts dartsSeltaDexCore = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return seltadex$$$DartsFactory$$$proxy.getSeltaDexCoreImplInstance();
            }
        });
        mDartsMap.put(SeltaDexCore.class, dartsSeltaDexCore);

        // The core entry is asked for its instance here, during factory construction. If that
        // instance is a DartsTransfer, only the caller that flips its state flag from false to
        // true runs onDartsCreated, so a second pass over the same instance skips it.
        Object dartsInstance = dartsSeltaDexCore.getDartsInstance();
        if(dartsInstance != null){
            if(dartsInstance instanceof DartsTransfer){
                boolean s = ((DartsTransfer) dartsInstance).state.compareAndSet(false, true);
                if(s){
                    ((DartsTransfer) dartsInstance).onDartsCreated();
                }
            }
        }

        Darts dartsSeltaDexComponentLauncher = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return seltadex$$$DartsFactory$$$proxy.getZwSeltaDexApiInstance();
            }
        });
        mDartsMap.put(SeltaDexComponentLauncher.class, dartsSeltaDexComponentLauncher);

    }

    /**
     * Holder idiom: the JVM creates the nested class, and with it the single SeltaDexCoreImpl, on
     * the first call to getSeltaDexCoreImplInstance. Class initialization is serialized, so
     * concurrent first calls still produce one object.
     */
    private static class SeltaDexCoreImplDartsInnerInstance {
        private static final SeltaDexCoreImpl instance = new SeltaDexCoreImpl();
    }


    public static SeltaDexCoreImpl getSeltaDexCoreImplInstance() {
        return SeltaDexCoreImplDartsInnerInstance.instance;
    }


    /**
     * Same lazy holder for the launcher that SeltaDexComponentLauncher resolves to.
     */
    private static class ZwSeltaDexApiDartsInnerInstance {
        private static final SeltaDexLauncherImpl instance = new SeltaDexLauncherImpl();
    }


    /**
     * Returns the one SeltaDexLauncherImpl held by its lazy holder; the SeltaDexComponentLauncher
     * entry resolves through this method.
     */
    public static SeltaDexLauncherImpl getZwSeltaDexApiInstance() {
        return ZwSeltaDexApiDartsInnerInstance.instance;
    }


}
