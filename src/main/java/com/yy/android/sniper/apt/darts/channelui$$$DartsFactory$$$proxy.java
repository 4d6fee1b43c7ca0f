/*
 * Builds a registry that maps API class keys to Darts entries for nine implementations of this
 * module. The constructor runs init, which fills a HashMap. Each entry wraps a callback that
 * returns one shared implementation, kept in a nested holder class that creates it on the first
 * call to its getter. For the two entries built with false, init calls getDartsInstance at once
 * and, if the result is a DartsTransfer, fires onDartsCreated once. Callers read the finished map
 * through getDartsMap and identify the factory through getDartsFactoryName.
 */
package com.yy.android.sniper.apt.darts;

import app.room.gesture.GestureDispatcher;
import app.room.gesture.GestureDispatcherImpl;

import channelmsg.ChannelMsgDialogApi;

import app.popup.RoomPopupTaskCore;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.api.darts.DartsTransfer;
import com.yy.mobile.dreamer.util.RoomPopupTask;
import com.yy.mobile.plugin.fennero.FenneRoUiFunApiImpl;
import com.yy.mobile.plugin.fennero.DreamerRoomApi;
import com.yy.mobile.plugin.fennero.ui.GalraTraNavigator;
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.ChannelMsgApiImpl;
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.ChannelTaskCenterProcessor;
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskButtonModel;
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeApiImpl;
import com.yy.mobile.plugin.fennero.ui.components.tuningtool.TuningToolsLauncherImpl;
import com.yy.mobile.plugin.fennero.ui.display.MediaDisplayCoreImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers this module's Darts implementations under their API classes.
 */
public final class channelui$$$DartsFactory$$$proxy implements DartsFactory {

    private List<Darts> mDartsList;

    private Map<Class, Darts> mDartsMap;

    /**
     * Fills the map during construction, so it is ready before getDartsMap can be called on this
     * instance.
     */
    public channelui$$$DartsFactory$$$proxy() {
        init();
    }

    private void init() {
        // A plain HashMap with Class keys. A second put with the same key would replace the
        // earlier entry, so each API class may appear only once in init.
        mDartsMap = new HashMap<>();

        // The callback defers to a static getter, so the Darts entry holds no implementation
        // itself. Entries built with true get no creation step in init; only the two built with
        // false do.
        Darts dartsImpl_0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getFenneRoUiFunApiImplInstance();
            }
        });
        mDartsMap.put(DreamerRoomApi.class, dartsImpl_0);

        Darts dartsImpl_1 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelUiCoreImplInstance();
            }
        });
        mDartsMap.put(GalraTraNavigator.class, dartsImpl_1);

        Darts dartsImpl_2 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelMsgApiImplInstance();
            }
        });
        mDartsMap.put(ChannelMsgDialogApi.class, dartsImpl_2);

        Darts dartsImpl_3 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelTaskCenterProcessorInstance();
            }
        });
        // The key is TaskButtonModel and the value wraps a ChannelTaskCenterProcessor. Lookups
        // go by the key, not the implementation type.
        mDartsMap.put(TaskButtonModel.class, dartsImpl_3);
        // Asks this entry for its instance right away, during construction, instead of waiting for
        // a lookup. The instanceof check decides whether the lifecycle hook applies, and a result
        // of any other type is left alone.
        Object dartsInstance_3 = dartsImpl_3.getDartsInstance();
        if (dartsInstance_3 != null && dartsInstance_3 instanceof DartsTransfer) {
            DartsTransfer dartsTransfer_3 = (DartsTransfer) dartsInstance_3;
            // compareAndSet(false, true) lets exactly one caller move state to true and run
            // onDartsCreated. If state is already true, the hook is skipped, so it runs at most
            // once per DartsTransfer instance.
            if (dartsTransfer_3.state.compareAndSet(false, true)) {
                dartsTransfer_3.onDartsCreated();
            }
        }

        Darts dartsImpl_4 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getFirstRechargeApiImplInstance();
            }
        });
        mDartsMap.put(com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi.class, dartsImpl_4);

        Darts dartsImpl_5 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getZwTunApiImplInstance();
            }
        });
        mDartsMap.put(com.yy.mobile.plugin.fennero.ui.components.tuningtool.TuningToolsLauncher.class, dartsImpl_5);

        Darts dartsImpl_6 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaDisplayCoreInstance();
            }
        });
        mDartsMap.put(com.yy.mobile.plugin.fennero.ui.display.MediaDisplayApi.class, dartsImpl_6);

        Darts dartsImpl_7 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getRoomPopupTaskCoreInstance();
            }
        });
        mDartsMap.put(RoomPopupTask.class, dartsImpl_7);
        // This is the same one-time creation step as for TaskButtonModel, the other false entry
        // here.
        Object dartsInstance_7 = dartsImpl_7.getDartsInstance();
        if (dartsInstance_7 != null && dartsInstance_7 instanceof DartsTransfer) {
            DartsTransfer dartsTransfer_7 = (DartsTransfer) dartsInstance_7;
            if (dartsTransfer_7.state.compareAndSet(false, true)) {
                dartsTransfer_7.onDartsCreated();
            }
        }

        Darts dartsImpl_8 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getRoomGestureDispatcherImplInstance();
            }
        });
        // Last registration. The map now holds nine keys, one for each of dartsImpl_0 through
        // dartsImpl_8.
        mDartsMap.put(GestureDispatcher.class, dartsImpl_8);

    }

    /**
     * Returns the one FenneRoUiFunApiImpl kept by its holder class. The first call triggers that
     * class's initialization and so runs the constructor.
     */
    public static FenneRoUiFunApiImpl getFenneRoUiFunApiImplInstance() {
        return FenneRoUiFunApiImplDartsInnerInstance.instance;
    }

    /**
     * The JVM initializes this nested class only on first access to instance, and it runs class
     * initialization once under its own lock, so concurrent first calls still share one object.
     * Each holder below follows the same pattern.
     */
    private static class FenneRoUiFunApiImplDartsInnerInstance {
        private static final FenneRoUiFunApiImpl instance = new FenneRoUiFunApiImpl();
    }

    public static com.yy.mobile.plugin.fennero.ui.ChannelUiCoreImpl getChannelUiCoreImplInstance() {
        return ChannelUiCoreImplDartsInnerInstance.instance;
    }

    private static class ChannelUiCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.ui.ChannelUiCoreImpl instance = new com.yy.mobile.plugin.fennero.ui.ChannelUiCoreImpl();
    }

    public static ChannelMsgApiImpl getChannelMsgApiImplInstance() {
        return ChannelMsgApiImplDartsInnerInstance.instance;
    }

    private static class ChannelMsgApiImplDartsInnerInstance {
        private static final ChannelMsgApiImpl instance = new ChannelMsgApiImpl();
    }

    public static ChannelTaskCenterProcessor getChannelTaskCenterProcessorInstance() {
        return ChannelTaskCenterProcessorDartsInnerInstance.instance;
    }

    private static class ChannelTaskCenterProcessorDartsInnerInstance {
        private static final ChannelTaskCenterProcessor instance = new ChannelTaskCenterProcessor();
    }

    public static FirstRechargeApiImpl getFirstRechargeApiImplInstance() {
        return FirstRechargeApiImplDartsInnerInstance.instance;
    }

    private static class FirstRechargeApiImplDartsInnerInstance {
        private static final FirstRechargeApiImpl instance = new FirstRechargeApiImpl();
    }

    /**
     * The method name and the return type differ. The method returns the TuningToolsLauncherImpl
     * that is registered under TuningToolsLauncher.
     */
    public static TuningToolsLauncherImpl getZwTunApiImplInstance() {
        return ZwTunApiImplDartsInnerInstance.instance;
    }

    private static class ZwTunApiImplDartsInnerInstance {
        private static final TuningToolsLauncherImpl instance = new TuningToolsLauncherImpl();
    }

    public static MediaDisplayCoreImpl getMediaDisplayCoreInstance() {
        return MediaDisplayCoreDartsInnerInstance.instance;
    }

    private static class MediaDisplayCoreDartsInnerInstance {
        private static final MediaDisplayCoreImpl instance = new MediaDisplayCoreImpl();
    }

    /**
     * RoomPopupTaskCore is the shared instance behind the RoomPopupTask entry. init resolves that
     * entry immediately, so this holder may be initialized while the factory is still being
     * constructed.
     */
    public static RoomPopupTaskCore getRoomPopupTaskCoreInstance() {
        return RoomPopupTaskCoreDartsInnerInstance.instance;
    }

    private static class RoomPopupTaskCoreDartsInnerInstance {
        private static final RoomPopupTaskCore instance = new RoomPopupTaskCore();
    }

    public static GestureDispatcherImpl getRoomGestureDispatcherImplInstance() {
        return RoomGestureDispatcherImplDartsInnerInstance.instance;
    }

    private static class RoomGestureDispatcherImplDartsInnerInstance {
        private static final GestureDispatcherImpl instance = new GestureDispatcherImpl();
    }

    /**
     * Returns the live map, not a copy, so a change one caller makes is seen by every other caller
     * of this factory. HashMap is unsynchronized, so concurrent writers need outside locking.
     */
    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    @Override
    public String getDartsFactoryName() {
        // The literal matches this class's simple name. Renaming the class without changing this
        // string would make the two disagree.
        return "channelui$$$DartsFactory$$$proxy";
    }
}
