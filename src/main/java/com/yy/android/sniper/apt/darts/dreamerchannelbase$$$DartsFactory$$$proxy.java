/*
 * Builds the registry for five implementations: a HashMap from API class keys to Darts entries
 * whose callbacks return shared instances kept in nested holder classes. The constructor calls
 * init once to fill the map. The entries for FreeRalmeNoManager and UgcLiveRoomApi are built with
 * false and are resolved during init. Each resolved instance that is a DartsTransfer has its
 * onDartsCreated hook run once, guarded by a compareAndSet on its state. getDartsMap exposes the
 * map itself, and getDartsFactoryName returns the class's simple name as a string.
 */
package com.yy.android.sniper.apt.darts;

import app.mirarel.ImPersonPageState;

import app.mirarel.life.GiftPageLifeImpl;

import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveComponent2;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.api.darts.DartsTransfer;
import com.yy.mobile.plugin.fennero.core.freegift.FreeCyneRia;
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNoManager;
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi;
import com.yy.mobile.plugin.fennero.core.ugcliveroom.ObbeViaCoreImpl;
import com.yy.mobile.plugin.fennero.video.WatchLiveComponentCoreDecorator;
import com.yy.mobile.plugin.fennero.video.param.ParamsFactory;
import com.yy.mobile.plugin.fennero.video.param.ParamsFactoryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers this module's Darts implementations under their API classes.
 */
public final class dreamerchannelbase$$$DartsFactory$$$proxy implements DartsFactory {

    private List<Darts> mDartsList;

    private Map<Class, Darts> mDartsMap;

    public dreamerchannelbase$$$DartsFactory$$$proxy() {
        init();
    }

    private void init() {
        mDartsMap = new HashMap<>();

        // The key FreeRalmeNoManager differs from the implementation FreeCyneRia. Lookups go by
        // the key, so callers must ask for FreeRalmeNoManager.
        Darts dartsImpl_0 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getFreeCyneRiaInstance();
            }
        });
        mDartsMap.put(FreeRalmeNoManager.class, dartsImpl_0);
        // Resolving here means the creation hook runs while the factory is being constructed,
        // before any caller can get the map.
        Object dartsInstance_0 = dartsImpl_0.getDartsInstance();
        if (dartsInstance_0 != null && dartsInstance_0 instanceof DartsTransfer) {
            DartsTransfer dartsTransfer_0 = (DartsTransfer) dartsInstance_0;
            // Only the call that moves state from false to true runs onDartsCreated. A state that
            // is already true skips the hook.
            if (dartsTransfer_0.state.compareAndSet(false, true)) {
                dartsTransfer_0.onDartsCreated();
            }
        }

        Darts dartsImpl_1 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getImGiftPageLifeImplInstance();
            }
        });
        mDartsMap.put(ImPersonPageState.class, dartsImpl_1);

        // This is the second entry built with false. It gets the same immediate resolution and
        // one-time hook as the first.
        Darts dartsImpl_2 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getUgcRomCoreImplInstance();
            }
        });
        mDartsMap.put(UgcLiveRoomApi.class, dartsImpl_2);
        Object dartsInstance_2 = dartsImpl_2.getDartsInstance();
        if (dartsInstance_2 != null && dartsInstance_2 instanceof DartsTransfer) {
            DartsTransfer dartsTransfer_2 = (DartsTransfer) dartsInstance_2;
            if (dartsTransfer_2.state.compareAndSet(false, true)) {
                dartsTransfer_2.onDartsCreated();
            }
        }

        Darts dartsImpl_3 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getWatchLiveComponentCoreDecoratorInstance();
            }
        });
        mDartsMap.put(WatchLiveComponent2.class, dartsImpl_3);

        Darts dartsImpl_4 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMultiVideoParamsCoreImplInstance();
            }
        });
        mDartsMap.put(ParamsFactory.class, dartsImpl_4);

    }

    public static FreeCyneRia getFreeCyneRiaInstance() {
        return FreeCyneRiaDartsInnerInstance.instance;
    }

    private static class FreeCyneRiaDartsInnerInstance {
        private static final FreeCyneRia instance = new FreeCyneRia();
    }

    public static GiftPageLifeImpl getImGiftPageLifeImplInstance() {
        return ImGiftPageLifeImplDartsInnerInstance.instance;
    }

    private static class ImGiftPageLifeImplDartsInnerInstance {
        private static final GiftPageLifeImpl instance = new GiftPageLifeImpl();
    }

    /**
     * The getter name, the holder name and the returned type all differ. The getter returns the
     * ObbeViaCoreImpl registered under UgcLiveRoomApi.
     */
    public static ObbeViaCoreImpl getUgcRomCoreImplInstance() {
        return UgcRomCoreImplDartsInnerInstance.instance;
    }

    /**
     * The JVM creates this once, through class initialization, on the first access to instance.
     */
    private static class UgcRomCoreImplDartsInnerInstance {
        private static final ObbeViaCoreImpl instance = new ObbeViaCoreImpl();
    }

    public static WatchLiveComponentCoreDecorator getWatchLiveComponentCoreDecoratorInstance() {
        return WatchLiveComponentCoreDecoratorDartsInnerInstance.instance;
    }

    private static class WatchLiveComponentCoreDecoratorDartsInnerInstance {
        private static final WatchLiveComponentCoreDecorator instance = new WatchLiveComponentCoreDecorator();
    }

    public static ParamsFactoryImpl getMultiVideoParamsCoreImplInstance() {
        return MultiVideoParamsCoreImplDartsInnerInstance.instance;
    }

    private static class MultiVideoParamsCoreImplDartsInnerInstance {
        private static final ParamsFactoryImpl instance = new ParamsFactoryImpl();
    }

    /**
     * Hands out the map field itself, so a mutation by one caller affects every caller of this
     * factory.
     */
    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    @Override
    public String getDartsFactoryName() {
        return "dreamerchannelbase$$$DartsFactory$$$proxy";
    }
}
