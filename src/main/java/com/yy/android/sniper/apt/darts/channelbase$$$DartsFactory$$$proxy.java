/*
 * Fills a class-keyed map with five Darts entries under six keys, each backed by a static-holder
 * provider created on its first getter call. The constructor runs init, and getDartsMap returns
 * that same map. Entries built with false are fetched during init. When such an object is a
 * DartsTransfer, it is given onDartsCreated once through its state guard. The
 * WatchLiveComponentCoreDecorator entry is stored under two keys.
 */
package com.yy.android.sniper.apt.darts;

import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveComponent2;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.api.darts.DartsTransfer;
import com.yy.mobile.plugin.fennero.core.freegift.FreeCyneRia;
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNoManager;
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi;
import com.yy.mobile.plugin.fennero.core.ugcliveroom.ObbeViaCoreImpl;
import com.yy.mobile.plugin.fennero.video.WatchLiveComponentCoreDecorator;
import com.yy.mobile.plugin.fennero.video.param.VideoParamsFactory;
import com.yy.mobile.plugin.fennero.video.param.VideoParamsFactoryImpl;
import im.personpage.ImPersonPageState;
import im.personpage.impl.ImGiftPageLifeImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two of the five entries, FreeRalmeNoManager and UgcLiveRoomApi, pass false and are resolved
 * inside init; the rest pass true.
 */
final public class channelbase$$$DartsFactory$$$proxy implements DartsFactory {
    private List<Darts> mDartsList;
    private Map<Class, Darts> mDartsMap;

    private static class FreeCyneRiaDartsInnerInstance {
        private static final FreeCyneRia instance = new FreeCyneRia();
    }

    private static class ImGiftPageLifeImplDartsInnerInstance {
        private static final ImGiftPageLifeImpl instance = new ImGiftPageLifeImpl();
    }

    private static class MultiVideoParamsCoreImplDartsInnerInstance {
        private static final VideoParamsFactoryImpl instance = new VideoParamsFactoryImpl();
    }

    private static class UgcRomCoreImplDartsInnerInstance {
        private static final ObbeViaCoreImpl instance = new ObbeViaCoreImpl();
    }

    private static class WatchLiveComponentCoreDecoratorDartsInnerInstance {
        private static final WatchLiveComponentCoreDecorator instance = new WatchLiveComponentCoreDecorator();
    }

    public channelbase$$$DartsFactory$$$proxy() {  //constructor without parameters
        init();
    }

    @Override
    public String getDartsFactoryName() {
        return "channelbase$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        // Returns the field directly, so callers share the factory's map.
        return mDartsMap;
    }

    /**
     * Static getters share one instance per provider across every factory object.
     */
    public static FreeCyneRia getFreeCyneRiaInstance() {
        return FreeCyneRiaDartsInnerInstance.instance;
    }

    public static ImGiftPageLifeImpl getImGiftPageLifeImplInstance() {
        return ImGiftPageLifeImplDartsInnerInstance.instance;
    }

    public static VideoParamsFactoryImpl getMultiVideoParamsCoreImplInstance() {
        return MultiVideoParamsCoreImplDartsInnerInstance.instance;
    }

    public static ObbeViaCoreImpl getUgcRomCoreImplInstance() {
        return UgcRomCoreImplDartsInnerInstance.instance;
    }

    public static WatchLiveComponentCoreDecorator getWatchLiveComponentCoreDecoratorInstance() {
        return WatchLiveComponentCoreDecoratorDartsInnerInstance.instance;
    }

    private void init() {
        // init runs once, from the constructor, so each factory gets its own fresh HashMap.
        mDartsMap = new HashMap<Class, Darts>();

        // FreeRalmeNoManager resolves to the FreeCyneRia instance, not to an object of its own
        // name.
        Darts dartsTemp0 = new Darts(false,new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getFreeCyneRiaInstance();
            }
        });

        mDartsMap.put(FreeRalmeNoManager.class, dartsTemp0);
        // Fetched during construction, so creation work for this provider happens as the factory
        // is built rather than on first lookup.
        Object instanceTemp0 = dartsTemp0.getDartsInstance();
        // Null or non-DartsTransfer results get no callback.
        if(instanceTemp0 != null && (instanceTemp0 instanceof DartsTransfer)){
            DartsTransfer dartsTransfer = (DartsTransfer) instanceTemp0;
            // compareAndSet(false,true) succeeds only for the first caller, so onDartsCreated runs
            // once per object even if the object is resolved again.
            if(dartsTransfer.state.compareAndSet(false,true)){
                dartsTransfer.onDartsCreated();
            }
        }

        Darts dartsTemp1 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getImGiftPageLifeImplInstance();
            }
        });

        // ImGiftPageLifeImpl is looked up by ImPersonPageState and is not touched during init.
        mDartsMap.put(ImPersonPageState.class, dartsTemp1);

        Darts dartsTemp2 = new Darts(false,new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getUgcRomCoreImplInstance();
            }
        });

        mDartsMap.put(UgcLiveRoomApi.class, dartsTemp2);
        // The same eager fetch and guarded callback as above, for the ObbeViaCoreImpl behind
        // UgcLiveRoomApi.
        Object instanceTemp1 = dartsTemp2.getDartsInstance();
        if(instanceTemp1 != null && (instanceTemp1 instanceof DartsTransfer)){
            DartsTransfer dartsTransfer = (DartsTransfer) instanceTemp1;
            if(dartsTransfer.state.compareAndSet(false,true)){
                dartsTransfer.onDartsCreated();
            }
        }

        Darts dartsTemp3 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getWatchLiveComponentCoreDecoratorInstance();
            }
        });

        // Both keys point at one Darts, so lookups by WatchLiveComponent2 or by the decorator
        // class itself return the same object.
        mDartsMap.put(WatchLiveComponent2.class, dartsTemp3);
        mDartsMap.put(WatchLiveComponentCoreDecorator.class, dartsTemp3);

        Darts dartsTemp4 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMultiVideoParamsCoreImplInstance();
            }
        });

        // VideoParamsFactory maps to VideoParamsFactoryImpl through the MultiVideoParamsCoreImpl
        // holder.
        mDartsMap.put(VideoParamsFactory.class, dartsTemp4);


    }
}
