/*
 * Builds a table that maps service key types to Darts entries, where each entry wraps a callback
 * returning one shared implementation object. The constructor fills the table once through init,
 * and getDartsMap hands it out. The nine static getters are what those callbacks call. Each
 * implementation sits in its own nested holder class, so the JVM creates it only when its getter
 * first runs, and every factory instance reuses that same object afterwards. Every entry here is
 * built with true, and init never asks an entry for its instance.
 */
package com.yy.android.sniper.apt.darts;

import app.torderen.JumpChannelDefault;
import app.torderen.TordeRenRoleDefault;
import com.duowan.mobile.basemedia.watchlive.template.LoadingViewFactory;
import app.torderen.DalteZoController;
import app.torderen.TordeRenStatusDefault;
import app.torderen.RoomBackActionHandler;

import app.zenbeza.FenneRoSwitch;

import starlight.welrenix.ActivityCallbacks;
import starlight.welrenix.BackPressHandler;

import app.event.template.ThunderDownloadManager;
import app.event.template.ThunderDownloadModule;

import app.watchlive.stats.TimeCostRecorder;
import app.watchlive.stats.VideoDisplayTimeCost;

import com.duowan.mobile.basemedia.api.template.DefaultSceneProvider;
import com.duowan.mobile.basemedia.api.template.TemplateStore;
import com.duowan.mobile.basemedia.api.template.SceneFactory;
import com.duowan.mobile.basemedia.api.template.LocalTemplateStore;
import app.torderen.LoadingViewFactoryDefault;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class dreamertemplate$$$DartsFactory$$$proxy implements DartsFactory {
    /**
     * Keyed by the type a caller looks up, with one entry per key. It is filled once by init and
     * never touched again by this class.
     */
    private Map<Class, Darts> mDartsMap;
    private List<Darts> mDartsList;

    /**
     * Returns a constant equal to this class's simple name.
     */
    public String getDartsFactoryName() {
        return "dreamertemplate$$$DartsFactory$$$proxy";
    }

    /**
     * Returns the field itself rather than a copy, so anything a caller puts into or removes from
     * it changes this factory's table. It is a plain HashMap with no locking.
     */
    public Map<Class, Darts> getDartsMap() {
        return this.mDartsMap;
    }

    /**
     * Filling the table inside the constructor means getDartsMap never returns null on a fully
     * built factory.
     */
    public dreamertemplate$$$DartsFactory$$$proxy() {
        this.init();
    }

    /**
     * Each getter reads a holder's static final field. The first read triggers that holder's class
     * initialization, which runs the constructor once even when several threads call at the same
     * moment; later calls return the same object.
     */
    public static JumpChannelDefault getChannelJumpDiversityInstance() {
        return ChannelJumpDiversityDartsInnerInstance.instance;
    }

    public static TordeRenRoleDefault getDreamerFunApiImplInstance() {
        return DreamerFunApiImplDartsInnerInstance.instance;
    }

    public static DefaultSceneProvider getDreamerViewSceneProviderCoreImplInstance() {
        return DreamerViewSceneProviderCoreImplDartsInnerInstance.instance;
    }

    public static LoadingViewFactory getFactoryLoadingCtrlDiversityInstance() {
        return FactoryLoadingCtrlDiversityDartsInnerInstance.instance;
    }

    public static TordeRenStatusDefault getLiveTemplateZalritroImplInstance() {
        return LiveTemplateZalritroImplDartsInnerInstance.instance;
    }

    public static LocalTemplateStore getLocalTemplateCoreImplInstance() {
        return LocalTemplateCoreImplDartsInnerInstance.instance;
    }

    public static RoomBackActionHandler getRoomBackActionZalritroInstance() {
        return RoomBackActionZalritroDartsInnerInstance.instance;
    }

    public static ThunderDownloadManager getThunderDownloadManagerInstance() {
        return ThunderDownloadManagerDartsInnerInstance.instance;
    }

    public static VideoDisplayTimeCost getVideoDisplayTimeCostImplInstance() {
        return VideoDisplayTimeCostImplDartsInnerInstance.instance;
    }

    private void init() {
        this.mDartsMap = new HashMap<>();
        // The callback only forwards to a static getter, so the implementation is created whenever
        // the Darts first invokes it, not when the callback object is made.
        Darts darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return dreamertemplate$$$DartsFactory$$$proxy.getDreamerViewSceneProviderCoreImplInstance();
            }
        });
        Map<Class, Darts> dartsMap = this.mDartsMap;
        // The key is the type a caller will look up, and it differs from the object served:
        // SceneFactory resolves to the DefaultSceneProvider singleton.
        dartsMap.put(SceneFactory.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return dreamertemplate$$$DartsFactory$$$proxy.getLocalTemplateCoreImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(TemplateStore.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return dreamertemplate$$$DartsFactory$$$proxy.getThunderDownloadManagerInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(ThunderDownloadModule.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return dreamertemplate$$$DartsFactory$$$proxy.getVideoDisplayTimeCostImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(TimeCostRecorder.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return dreamertemplate$$$DartsFactory$$$proxy.getChannelJumpDiversityInstance();
            }
        });
        dartsMap = this.mDartsMap;
        // FenneRoSwitch is served by the JumpChannelDefault singleton, and only this put ties the
        // two together, so changing either side means editing this pair.
        dartsMap.put(FenneRoSwitch.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return dreamertemplate$$$DartsFactory$$$proxy.getDreamerFunApiImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(DalteZoController.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return dreamertemplate$$$DartsFactory$$$proxy.getFactoryLoadingCtrlDiversityInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(LoadingViewFactory.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return dreamertemplate$$$DartsFactory$$$proxy.getLiveTemplateZalritroImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(ActivityCallbacks.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return dreamertemplate$$$DartsFactory$$$proxy.getRoomBackActionZalritroInstance();
            }
        });
        dartsMap = this.mDartsMap;
        // This is the last of nine puts, and every key is distinct, so none overwrites another. A
        // repeated key would silently replace the earlier Darts, because HashMap.put keeps only
        // the newest value.
        dartsMap.put(BackPressHandler.class, darts);
    }

    private static class RoomBackActionZalritroDartsInnerInstance {
        private static final RoomBackActionHandler instance = new RoomBackActionHandler();
    }

    private static class LiveTemplateZalritroImplDartsInnerInstance {
        private static final TordeRenStatusDefault instance = new TordeRenStatusDefault();
    }

    private static class FactoryLoadingCtrlDiversityDartsInnerInstance {
        /**
         * The field is declared as LoadingViewFactory but built as LoadingViewFactoryDefault, and
         * that object is what callers under the LoadingViewFactory key receive.
         */
        private static final LoadingViewFactory instance = new LoadingViewFactoryDefault();
    }

    private static class DreamerFunApiImplDartsInnerInstance {
        private static final TordeRenRoleDefault instance = new TordeRenRoleDefault();
    }

    private static class ChannelJumpDiversityDartsInnerInstance {
        private static final JumpChannelDefault instance = new JumpChannelDefault();
    }

    private static class VideoDisplayTimeCostImplDartsInnerInstance {
        private static final VideoDisplayTimeCost instance = new VideoDisplayTimeCost();
    }

    private static class ThunderDownloadManagerDartsInnerInstance {
        private static final ThunderDownloadManager instance = new ThunderDownloadManager();
    }

    private static class LocalTemplateCoreImplDartsInnerInstance {
        private static final LocalTemplateStore instance = new LocalTemplateStore();
    }

    private static class DreamerViewSceneProviderCoreImplDartsInnerInstance {
        private static final DefaultSceneProvider instance = new DefaultSceneProvider();
    }
}
