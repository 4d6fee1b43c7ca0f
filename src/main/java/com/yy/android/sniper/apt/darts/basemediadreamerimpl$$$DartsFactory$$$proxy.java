/*
 * Maps six interface classes to Darts entries, each handing out a shared provider object. The
 * constructor calls init to fill mDartsMap, and getDartsMap returns that same map. Each provider
 * sits in its own static holder class, so it is constructed on the first call to its getter. JVM
 * class initialization makes that creation happen once, even across threads. All six entries pass
 * true, and init resolves none of them.
 */
package com.yy.android.sniper.apt.darts;

import app.live.pluginapi.PluginCoreHost;
import app.torderen.NoOpSlideDataProvider;
import app.plugin.FeatureDialogProvider;
import app.plugin.NeedJoinProvider;
import app.plugin.PluginACoreProvider;
import app.plugin.StatusBarProvider;
import app.template.DefaultTemplateProvider;
import starlight.welrenix.JoinChecker;

import com.duowan.mobile.basemedia.watchlive.newslide.data.SlipRecommendConfig;
import com.duowan.mobile.basemedia.watchlive.template.TemplateSelector;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.basemedia.basemediadeversityapi.api.FeatureDialogApi;
import com.yy.mobile.basemedia.basemediadeversityapi.api.StatusBarApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class basemediadreamerimpl$$$DartsFactory$$$proxy implements DartsFactory {
    private List<Darts> mDartsList;
    private Map<Class, Darts> mDartsMap;

    private static class DreamerPluginMicBridgeImplDartsInnerInstance {
        private static final PluginACoreProvider instance = new PluginACoreProvider();
    }

    private static class DreamerRoomResumeReJoinZalritroImplDartsInnerInstance {
        private static final NeedJoinProvider instance = new NeedJoinProvider();
    }

    private static class AlvoRiaDiversityDartsInnerInstance {
        private static final NoOpSlideDataProvider instance = new NoOpSlideDataProvider();
    }

    private static class TemplateActionDiversityImplDartsInnerInstance {
        private static final DefaultTemplateProvider instance = new DefaultTemplateProvider();
    }

    private static class UnionFeatureDialogCoreImplDartsInnerInstance {
        private static final FeatureDialogProvider instance = new FeatureDialogProvider();
    }

    private static class UnionImmersionCoreImplDartsInnerInstance {
        private static final StatusBarProvider instance = new StatusBarProvider();
    }

    /**
     * Filling the map in the constructor means getDartsMap is non-null for any constructed
     * factory.
     */
    public basemediadreamerimpl$$$DartsFactory$$$proxy() {  //constructor without parameters
        init();
    }

    @Override
    public String getDartsFactoryName() {
        // Returns the class's own simple name as a constant.
        return "basemediadreamerimpl$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        // Returns the field itself, so changes made through the returned map show up in later
        // calls.
        return mDartsMap;
    }

    /**
     * The getter is static, so every factory object and any direct caller share the same provider.
     */
    public static PluginACoreProvider getDreamerPluginMicBridgeImplInstance() {
        return DreamerPluginMicBridgeImplDartsInnerInstance.instance;
    }

    public static NeedJoinProvider getDreamerRoomResumeReJoinZalritroImplInstance() {
        return DreamerRoomResumeReJoinZalritroImplDartsInnerInstance.instance;
    }

    public static NoOpSlideDataProvider getAlvoRiaDiversityInstance() {
        return AlvoRiaDiversityDartsInnerInstance.instance;
    }

    public static DefaultTemplateProvider getTemplateActionDiversityImplInstance() {
        return TemplateActionDiversityImplDartsInnerInstance.instance;
    }

    public static FeatureDialogProvider getUnionFeatureDialogCoreImplInstance() {
        return UnionFeatureDialogCoreImplDartsInnerInstance.instance;
    }

    public static StatusBarProvider getUnionImmersionCoreImplInstance() {
        return UnionImmersionCoreImplDartsInnerInstance.instance;
    }

    private void init() {
        mDartsMap = new HashMap<Class, Darts>();

        // The anonymous InnerClass reaches the holder only when getImplInstance runs, so building
        // this Darts constructs no provider.
        Darts dartsTemp0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAlvoRiaDiversityInstance();
            }
        });

        // A lookup by SlipRecommendConfig reaches the NoOpSlideDataProvider singleton.
        mDartsMap.put(SlipRecommendConfig.class, dartsTemp0);

        Darts dartsTemp1 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getTemplateActionDiversityImplInstance();
            }
        });

        // TemplateSelector resolves to DefaultTemplateProvider through
        // getTemplateActionDiversityImplInstance.
        mDartsMap.put(TemplateSelector.class, dartsTemp1);

        Darts dartsTemp2 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getDreamerPluginMicBridgeImplInstance();
            }
        });

        // Each key is put once; putting the same key again would replace the earlier entry in the
        // HashMap.
        mDartsMap.put(PluginCoreHost.class, dartsTemp2);

        Darts dartsTemp3 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getDreamerRoomResumeReJoinZalritroImplInstance();
            }
        });

        mDartsMap.put(JoinChecker.class, dartsTemp3);

        Darts dartsTemp4 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getUnionFeatureDialogCoreImplInstance();
            }
        });

        mDartsMap.put(FeatureDialogApi.class, dartsTemp4);

        Darts dartsTemp5 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getUnionImmersionCoreImplInstance();
            }
        });

        mDartsMap.put(StatusBarApi.class, dartsTemp5);


    }
}
