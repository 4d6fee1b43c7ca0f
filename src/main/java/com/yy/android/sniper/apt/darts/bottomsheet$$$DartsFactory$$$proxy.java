/*
 * Registers three providers in a map keyed by interface class. Each provider is kept in a static
 * holder, so it is created on first request. Unlike the other two, the ChannelGameApi entry is
 * built with false and resolved inside init. Its object is fetched at once and, if it is a
 * DartsTransfer, receives onDartsCreated a single time.
 */
package com.yy.android.sniper.apt.darts;

import app.menu.MenuComponent;

import app.shield.ShieldSwitchManager;

import shield.ShieldConfigService;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.api.darts.DartsTransfer;
import com.yy.dreamer.bottomsheet.gamecenter.ChannelGameApi;
import com.yy.dreamer.bottomsheet.gamecenter.RoomGameCenterProcessor;
import com.yy.dreamer.bottomsheet.ui.DartsMenuComponentLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class bottomsheet$$$DartsFactory$$$proxy implements DartsFactory {
    private List<Darts> mDartsList;
    private Map<Class, Darts> mDartsMap;

    private static class GiftEffectSwitchModelDartsInnerInstance {
        private static final ShieldSwitchManager instance = new ShieldSwitchManager();
    }

    private static class RoomGameCenterProcessorDartsInnerInstance {
        private static final RoomGameCenterProcessor instance = new RoomGameCenterProcessor();
    }

    private static class ZwFunApiDartsInnerInstance {
        private static final DartsMenuComponentLauncher instance = new DartsMenuComponentLauncher();
    }

    public bottomsheet$$$DartsFactory$$$proxy() {  //constructor without parameters
        init();
    }

    @Override
    public String getDartsFactoryName() {
        return "bottomsheet$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    public static ShieldSwitchManager getGiftEffectSwitchModelInstance() {
        return GiftEffectSwitchModelDartsInnerInstance.instance;
    }

    public static RoomGameCenterProcessor getRoomGameCenterProcessorInstance() {
        return RoomGameCenterProcessorDartsInnerInstance.instance;
    }

    public static DartsMenuComponentLauncher getZwFunApiInstance() {
        return ZwFunApiDartsInnerInstance.instance;
    }

    private void init() {
        mDartsMap = new HashMap<Class, Darts>();

        // False marks the entry that init resolves just below; the true entries are not resolved
        // here.
        Darts dartsTemp0 = new Darts(false,new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getRoomGameCenterProcessorInstance();
            }
        });

        mDartsMap.put(ChannelGameApi.class, dartsTemp0);
        // The object is fetched right after registration, during the constructor, so any creation
        // work happens when the factory is built.
        Object instanceTemp0 = dartsTemp0.getDartsInstance();
        // A null result, or an object that isn't a DartsTransfer, is skipped without any callback.
        if(instanceTemp0 != null && (instanceTemp0 instanceof DartsTransfer)){
            DartsTransfer dartsTransfer = (DartsTransfer) instanceTemp0;
            // compareAndSet lets only the call that flips state from false to true run
            // onDartsCreated, so resolving the same object twice does not repeat it.
            if(dartsTransfer.state.compareAndSet(false,true)){
                dartsTransfer.onDartsCreated();
            }
        }

        Darts dartsTemp1 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getGiftEffectSwitchModelInstance();
            }
        });

        // ShieldConfigService resolves to the ShieldSwitchManager kept in the
        // GiftEffectSwitchModel holder.
        mDartsMap.put(ShieldConfigService.class, dartsTemp1);

        Darts dartsTemp2 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getZwFunApiInstance();
            }
        });

        mDartsMap.put(MenuComponent.class, dartsTemp2);


    }
}
