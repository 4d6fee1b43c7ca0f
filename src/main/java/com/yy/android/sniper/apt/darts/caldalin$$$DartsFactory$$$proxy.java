/*
 * Builds a lookup table from service interface classes to Darts entries, each of which yields one
 * shared implementation object when its getImplInstance is called. The constructor runs init,
 * which fills mDartsMap, and getDartsMap hands that same map to whoever consumes the factory. Each
 * entry reaches its object through a public static getter or by reading a holder class directly,
 * and a holder creates its object only when first touched, so building the map constructs none of
 * the implementations. Because the holders are static, all factory instances and all direct getter
 * callers share the same objects.
 */
package com.yy.android.sniper.apt.darts;

import lanbetix.LanbeTixConfigCoreImpl;

import app.defaults.PlaytimeStatsDefault;
import app.defaults.JoinChannelHookDefault;
import app.defaults.JoinPrepareDefault;
import app.defaults.LoginJoinDefault;
import app.defaults.UnionReportCoreDefault;
import app.defaults.AlvoRiaDefault;
import app.defaults.DefaultInterceptor;
import app.defaults.TemplateConfigDefault;
import app.defaults.EventNotifierDefault;

import compat.AudienceVideoStreamCompat;

import mediacore.FirstFrameEvent;

import user.ChannelInfoProvider;

import channelstatistic.WellatoStatisticChannelCoreImpl;

import caldeto.CaldeToController;


import app.media.audience.AudienceMediaCoreImpl;

import app.alvoria.AlvoRiaImp;

import app.media.degrade.MediaDegradeTransfer;

import app.live.festival.FestivalConfigApi;

import app.statistics.StatisticsReporter;

import app.foreground.ForeBackStatusProvider;

import app.live.network.MicCardService;
import app.live.network.NetworkInterceptor;

import app.liveroom.OrientationController;
import app.liveroom.LiveStatisticReporter;

import app.live.statistic.PlaytimeReporter;
import app.live.statistic.AudienceFlowReporter;

import com.duowan.mobile.basemedia.api.channel.audience.AudienceChannelReceiver;
import com.duowan.mobile.basemedia.api.channel.config.ChannelConfig;
import com.duowan.mobile.basemedia.api.alvorio.ISyriRelCore;
import com.duowan.mobile.basemedia.api.alvorio.IMediaMicFreeCore;
import com.duowan.mobile.basemedia.api.slidechannel.SlideChannelManager;
import com.duowan.mobile.basemedia.api.template.OutsideInTemplateControl;
import com.duowan.mobile.basemedia.channel.ChannelLinkCoreImpl;
import com.duowan.mobile.basemedia.channel.UserInfoChangeHandler;
import com.duowan.mobile.basemedia.channel.UserInfoChangeApi;
import com.duowan.mobile.basemedia.channel.AuxiliaryVideoViewFrameCore;
import com.duowan.mobile.basemedia.channel.audience.AudienceCoreImpl;
import com.duowan.mobile.basemedia.channel.config.LiveBackgroundApiImpl;
import com.duowan.mobile.basemedia.channel.config.LiveFilterCoreImpl;
import com.duowan.mobile.basemedia.forebackground.ForeBackgroundEventHand;
import com.duowan.mobile.basemedia.miccard.MicCardCore;
import com.duowan.mobile.basemedia.alvorio.SyriRelCoreImpl;
import com.duowan.mobile.basemedia.alvorio.MediaMicFreeCoreImpl;
import com.duowan.mobile.basemedia.pcu.MediaVideoPcuCoreImpl;
import com.duowan.mobile.basemedia.pcu.TerminalAlbeTroImpl;
import com.duowan.mobile.basemedia.watchlive.newslide.data.AlvoRiaInfoProvider;
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.basemedia.basemediadeversityapi.api.ChannelJoinHook;
import com.yy.mobile.basemedia.basemediadeversityapi.api.FuncDegradeApi;
import com.yy.mobile.basemedia.basemediadeversityapi.api.LoginChannelApi;
import com.yy.mobile.basemedia.basemediadeversityapi.api.MediaEventApi;
import com.yy.mobile.plugin.livebasebiz.touch.ChannelSlideArchCtrlImp;
import com.garvato.core.channel.alvoria.AlvoRiaCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class caldalin$$$DartsFactory$$$proxy implements DartsFactory {

    /**
     * Calling init here means getDartsMap returns a filled map as soon as the object exists; each
     * factory instance builds its own map and Darts objects, but they all lead to the same static
     * implementation objects.
     */
    public caldalin$$$DartsFactory$$$proxy() {
        init();
    }

    /**
     * Maps an interface class to the Darts that serves it, and one Darts may sit under more than
     * one key. It is a plain HashMap with no locking, written in this class only by init.
     */
    private Map<Class, Darts> mDartsMap;
    private List<Darts> mDartsList;

    @Override
    public String getDartsFactoryName() {
        // A literal copy of the class name; renaming the class without editing this string leaves
        // the two out of step.
        return "caldalin$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        // Returns the field itself, not a copy, so a change a caller makes to the returned map is
        // seen by every later caller of this factory.
        return mDartsMap;
    }

    /**
     * Each public getter reads INSTANCE from its own holder class; the first read runs that
     * holder's static initializer and constructs the object, and every later call returns that
     * same object. Code outside this class can call these directly and gets the very object the
     * map entries hand out.
     */
    public static ChannelLinkCoreImpl getChannelLinkCoreImplInstance() {
        return ChannelLinkCoreImplDartsInnerInstance.INSTANCE;
    }

    public static UserInfoChangeHandler getChannelUserInfoChangeCoreImplInstance() {
        return ChannelUserInfoChangeCoreImplDartsInnerInstance.INSTANCE;
    }

    public static AuxiliaryVideoViewFrameCore getMediaAuxiliaryVideoViewFrameCoreImpInstance() {
        return MediaAuxiliaryVideoViewFrameCoreImpDartsInnerInstance.INSTANCE;
    }

    public static LanbeTixConfigCoreImpl getLanbeTixConfigCoreImplInstance() {
        return LanbeTixConfigCoreImplDartsInnerInstance.INSTANCE;
    }

    public static AudienceCoreImpl getAudienceCoreImplInstance() {
        return AudienceCoreImplDartsInnerInstance.INSTANCE;
    }

    public static LiveBackgroundApiImpl getLiveBackgroundApiImplInstance() {
        return LiveBackgroundApiImplDartsInnerInstance.INSTANCE;
    }

    public static LiveFilterCoreImpl getLiveFilterCoreImplInstance() {
        return LiveFilterCoreImplDartsInnerInstance.INSTANCE;
    }

    public static WellatoStatisticChannelCoreImpl getWellatoStatisticChannelCoreImplInstance() {
        return WellatoStatisticChannelCoreImplDartsInnerInstance.INSTANCE;
    }

    /**
     * Returns the implementation class caldeto.CaldeToController; in init it serves a key of the
     * same simple name from another package.
     */
    public static CaldeToController getMarkingControllerInstance() {
        return MarkingControllerDartsInnerInstance.INSTANCE;
    }

    public static ForeBackgroundEventHand getForeBackGroundEventHandlerImplInstance() {
        return ForeBackGroundEventHandlerImplDartsInnerInstance.INSTANCE;
    }

    public static AudienceMediaCoreImpl getMediaCoreForAudienceImplInstance() {
        return MediaCoreForAudienceImplDartsInnerInstance.INSTANCE;
    }

    public static MicCardCore getMicCardCoreImplInstance() {
        return MicCardCoreImplDartsInnerInstance.INSTANCE;
    }

    public static SyriRelCoreImpl getSyriRelCoreImplInstance() {
        return SyriRelCoreImplDartsInnerInstance.INSTANCE;
    }

    public static MediaMicFreeCoreImpl getMediaMicFreeCoreImplInstance() {
        return MediaMicFreeCoreImplDartsInnerInstance.INSTANCE;
    }

    public static MediaVideoPcuCoreImpl getMediaVideoPcuCoreImplInstance() {
        return MediaVideoPcuCoreImplDartsInnerInstance.INSTANCE;
    }

    public static TerminalAlbeTroImpl getTerminalAlbeTroImplInstance() {
        return TerminalAlbeTroImplDartsInnerInstance.INSTANCE;
    }

    /**
     * Returns a MediaDegradeTransfer, which init serves for the FuncDegradeApi key.
     */
    public static MediaDegradeTransfer getVssOptConfigCoreImplInstance() {
        return VssOptConfigCoreImplDartsInnerInstance.INSTANCE;
    }

    /**
     * This and the next seven getters return classes from the app.defaults package;
     * JoinPrepareDefault, from the same package, has no getter and is reached only through its map
     * entry.
     */
    public static DefaultInterceptor getDefaultMicCardViewCoreimplInstance() {
        return DefaultMicCardViewCoreimplDartsInnerInstance.INSTANCE;
    }

    public static TemplateConfigDefault getDefaultTemplateMgrCoreImplInstance() {
        return DefaultTemplateMgrCoreImplDartsInnerInstance.INSTANCE;
    }

    public static PlaytimeStatsDefault getDefaultThunderReportCoreImplInstance() {
        return DefaultThunderReportCoreImplDartsInnerInstance.INSTANCE;
    }

    public static JoinChannelHookDefault getDefaultUnionBeforeJoinChannelCoreImplInstance() {
        return DefaultUnionBeforeJoinChannelCoreImplDartsInnerInstance.INSTANCE;
    }

    public static EventNotifierDefault getDefaultUnionAlbeTroCoreImplInstance() {
        return DefaultUnionAlbeTroCoreImplDartsInnerInstance.INSTANCE;
    }

    public static LoginJoinDefault getDefaultUnionJoinChannelCoreImplInstance() {
        return DefaultUnionJoinChannelCoreImplDartsInnerInstance.INSTANCE;
    }

    public static UnionReportCoreDefault getDefaultUnionReportCoreImplInstance() {
        return DefaultUnionReportCoreImplDartsInnerInstance.INSTANCE;
    }

    public static AlvoRiaDefault getDefaultUnionAlvoRiaCoreImplInstance() {
        return DefaultUnionAlvoRiaCoreImplDartsInnerInstance.INSTANCE;
    }

    public static ChannelSlideArchCtrlImp getChannelSlideArchCtrlImpInstance() {
        return ChannelSlideArchCtrlImpDartsInnerInstance.INSTANCE;
    }

    public static AlvoRiaImp getAlvoRiaImpInstance() {
        return AlvoRiaImpDartsInnerInstance.INSTANCE;
    }


    /**
     * Each Darts gets true as its first argument and an anonymous InnerClass whose getImplInstance
     * defers to a getter or holder. Only those small wrapper objects are created here, so no
     * implementation constructor runs during init, and a failing constructor surfaces at lookup
     * time rather than when the factory is built.
     */
    private void init() {
        mDartsMap = new HashMap<>();

        // Registered under two keys below, so a lookup by ChannelInfoProvider or by
        // user.ChannelCore reaches this one Darts and the same ChannelLinkCoreImpl object.
        Darts darts0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                // getImplInstance is typed Object and nothing in this class checks that the
                // returned object is an instance of the key type; a wrong pairing would only show
                // up where the result is used as that type.
                return getChannelLinkCoreImplInstance();
            }
        });
        // put replaces any value already stored under a key, so a second registration of the same
        // class would silently drop the first; each key here is registered once.
        mDartsMap.put(ChannelInfoProvider.class, darts0);
        // Written with its full package name because the file declares no import for it.
        mDartsMap.put(user.ChannelCore.class, darts0);

        Darts darts1 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelUserInfoChangeCoreImplInstance();
            }
        });
        mDartsMap.put(UserInfoChangeApi.class, darts1);

        Darts darts2 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaAuxiliaryVideoViewFrameCoreImpInstance();
            }
        });
        mDartsMap.put(AudienceVideoStreamCompat.class, darts2);

        Darts darts3 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLanbeTixConfigCoreImplInstance();
            }
        });
        mDartsMap.put(FestivalConfigApi.class, darts3);

        Darts darts4 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAudienceCoreImplInstance();
            }
        });
        mDartsMap.put(AudienceChannelReceiver.class, darts4);

        Darts darts5 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLiveBackgroundApiImplInstance();
            }
        });
        mDartsMap.put(ILiveBackgroundApi.class, darts5);

        Darts darts6 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLiveFilterCoreImplInstance();
            }
        });
        mDartsMap.put(ChannelConfig.class, darts6);

        Darts darts7 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getWellatoStatisticChannelCoreImplInstance();
            }
        });
        mDartsMap.put(StatisticsReporter.class, darts7);

        Darts darts8 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMarkingControllerInstance();
            }
        });
        // Fully qualified because the simple name CaldeToController already means the imported
        // caldeto.CaldeToController, the implementation this entry returns; the key is the type
        // from live.slide.contract.
        mDartsMap.put(live.slide.contract.CaldeToController.class, darts8);

        Darts darts9 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getForeBackGroundEventHandlerImplInstance();
            }
        });
        mDartsMap.put(ForeBackStatusProvider.class, darts9);

        // Added inline, with no numbered variable and no public getter; since its holder is
        // private, the PreloadVideoControllerImpl object can be reached from outside this class
        // only through this map entry.
        mDartsMap.put(com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoController.class,
                new Darts(true, new Darts.InnerClass() {
                    @Override
                    public Object getImplInstance() {
                        return PreloadVideoControllerInstance.INSTANCE;
                    }
                }));

        // Shared by two keys, FirstFrameEvent and media.MediaApi, so both lookups yield the single
        // AudienceMediaCoreImpl object.
        Darts darts10 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaCoreForAudienceImplInstance();
            }
        });
        mDartsMap.put(FirstFrameEvent.class, darts10);
        mDartsMap.put(media.MediaApi.class, darts10);

        // MicCardService is served by MicCardCore, while NetworkInterceptor below is served by a
        // separate DefaultInterceptor from getDefaultMicCardViewCoreimplInstance; the two are
        // different objects.
        Darts darts11 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMicCardCoreImplInstance();
            }
        });
        mDartsMap.put(MicCardService.class, darts11);

        Darts darts12 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getSyriRelCoreImplInstance();
            }
        });
        mDartsMap.put(ISyriRelCore.class, darts12);

        Darts darts13 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaMicFreeCoreImplInstance();
            }
        });
        mDartsMap.put(IMediaMicFreeCore.class, darts13);

        Darts darts14 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaVideoPcuCoreImplInstance();
            }
        });
        mDartsMap.put(OrientationController.class, darts14);

        Darts darts15 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getTerminalAlbeTroImplInstance();
            }
        });
        mDartsMap.put(LiveStatisticReporter.class, darts15);

        Darts darts16 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getVssOptConfigCoreImplInstance();
            }
        });
        mDartsMap.put(FuncDegradeApi.class, darts16);

        Darts darts17 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getDefaultMicCardViewCoreimplInstance();
            }
        });
        mDartsMap.put(NetworkInterceptor.class, darts17);

        Darts darts18 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getDefaultTemplateMgrCoreImplInstance();
            }
        });
        mDartsMap.put(OutsideInTemplateControl.class, darts18);

        Darts darts19 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getDefaultThunderReportCoreImplInstance();
            }
        });
        mDartsMap.put(PlaytimeReporter.class, darts19);

        Darts darts20 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getDefaultUnionBeforeJoinChannelCoreImplInstance();
            }
        });
        mDartsMap.put(ChannelJoinHook.class, darts20);
        // Like the preload entry above, JoinPrepareApi has no getter and reads its holder
        // directly. Numbering resumes at darts21 afterwards, so the numbered names do not count
        // entries.
        mDartsMap.put(joinprepare.JoinPrepareApi.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return JoinPrepareDefaultDartsInnerInstance.INSTANCE;
            }
        }));

        Darts darts21 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getDefaultUnionAlbeTroCoreImplInstance();
            }
        });
        mDartsMap.put(MediaEventApi.class, darts21);

        Darts darts22 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getDefaultUnionJoinChannelCoreImplInstance();
            }
        });
        mDartsMap.put(LoginChannelApi.class, darts22);

        Darts darts23 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getDefaultUnionReportCoreImplInstance();
            }
        });
        mDartsMap.put(AudienceFlowReporter.class, darts23);

        Darts darts24 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getDefaultUnionAlvoRiaCoreImplInstance();
            }
        });
        mDartsMap.put(AlvoRiaInfoProvider.class, darts24);

        Darts darts25 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelSlideArchCtrlImpInstance();
            }
        });
        mDartsMap.put(SlideChannelManager.class, darts25);

        // AlvoRiaCore gets an AlvoRiaImp, a different object from the AlvoRiaDefault served for
        // AlvoRiaInfoProvider just above.
        Darts darts26 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAlvoRiaImpInstance();
            }
        });
        // After this line the map holds 31 keys and 29 distinct Darts objects: darts0 to darts26
        // give 27, the two inline entries add 2, and darts0 and darts10 each cover two keys,
        // turning 29 Darts into 31 keys.
        mDartsMap.put(AlvoRiaCore.class, darts26);
    }

    /**
     * The JVM runs a holder's static initializer the first time its INSTANCE is read, under the
     * class-initialization lock, so each implementation is constructed at most once even when
     * threads race. If a constructor throws, the first access gets ExceptionInInitializerError and
     * later accesses get NoClassDefFoundError instead of a retry.
     */
    private static class ChannelLinkCoreImplDartsInnerInstance{
        /**
         * The static final field keeps the object for as long as this class stays loaded; nothing
         * here releases or replaces it.
         */
        private static final ChannelLinkCoreImpl INSTANCE = new ChannelLinkCoreImpl();
    }

    /**
     * Declared by its full package name, as it is not imported; this holder is read only by the
     * PreloadVideoController entry.
     */
    private static class PreloadVideoControllerInstance {
        private static final com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoControllerImpl INSTANCE =
                new com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoControllerImpl();
    }

    /**
     * Holders initialize independently, so their order in the file has no effect on when objects
     * are built; that follows the order of first lookups or getter calls.
     */
    private static class ChannelUserInfoChangeCoreImplDartsInnerInstance{
        private static final UserInfoChangeHandler INSTANCE = new UserInfoChangeHandler();
    }

    private static class MediaAuxiliaryVideoViewFrameCoreImpDartsInnerInstance{
        private static final AuxiliaryVideoViewFrameCore INSTANCE = new AuxiliaryVideoViewFrameCore();
    }

    private static class LanbeTixConfigCoreImplDartsInnerInstance{
        private static final LanbeTixConfigCoreImpl INSTANCE = new LanbeTixConfigCoreImpl();
    }

    private static class AudienceCoreImplDartsInnerInstance{
        private static final AudienceCoreImpl INSTANCE = new AudienceCoreImpl();
    }

    private static class LiveBackgroundApiImplDartsInnerInstance{
        private static final LiveBackgroundApiImpl INSTANCE = new LiveBackgroundApiImpl();
    }

    private static class LiveFilterCoreImplDartsInnerInstance{
        private static final LiveFilterCoreImpl INSTANCE = new LiveFilterCoreImpl();
    }

    private static class WellatoStatisticChannelCoreImplDartsInnerInstance{
        private static final WellatoStatisticChannelCoreImpl INSTANCE = new WellatoStatisticChannelCoreImpl();
    }

    /**
     * Holds the implementation type; the live.slide.contract type of the same simple name appears
     * in this class only as a map key.
     */
    private static class MarkingControllerDartsInnerInstance{
        private static final CaldeToController INSTANCE = new CaldeToController();
    }

    private static class ForeBackGroundEventHandlerImplDartsInnerInstance{
        private static final ForeBackgroundEventHand INSTANCE = new ForeBackgroundEventHand();
    }

    /**
     * Its object backs both the FirstFrameEvent and media.MediaApi keys through darts10, so any
     * state it keeps is seen through both interfaces.
     */
    private static class MediaCoreForAudienceImplDartsInnerInstance{
        private static final AudienceMediaCoreImpl INSTANCE = new AudienceMediaCoreImpl();
    }

    private static class MicCardCoreImplDartsInnerInstance{
        private static final MicCardCore INSTANCE = new MicCardCore();
    }

    private static class SyriRelCoreImplDartsInnerInstance{
        private static final SyriRelCoreImpl INSTANCE = new SyriRelCoreImpl();
    }

    private static class MediaMicFreeCoreImplDartsInnerInstance{
        private static final MediaMicFreeCoreImpl INSTANCE = new MediaMicFreeCoreImpl();
    }

    private static class MediaVideoPcuCoreImplDartsInnerInstance{
        private static final MediaVideoPcuCoreImpl INSTANCE = new MediaVideoPcuCoreImpl();
    }

    private static class TerminalAlbeTroImplDartsInnerInstance{
        private static final TerminalAlbeTroImpl INSTANCE = new TerminalAlbeTroImpl();
    }

    private static class VssOptConfigCoreImplDartsInnerInstance{
        private static final MediaDegradeTransfer INSTANCE = new MediaDegradeTransfer();
    }

    private static class DefaultMicCardViewCoreimplDartsInnerInstance{
        private static final DefaultInterceptor INSTANCE = new DefaultInterceptor();
    }

    private static class DefaultTemplateMgrCoreImplDartsInnerInstance{
        private static final TemplateConfigDefault INSTANCE = new TemplateConfigDefault();
    }

    private static class DefaultThunderReportCoreImplDartsInnerInstance{
        private static final PlaytimeStatsDefault INSTANCE = new PlaytimeStatsDefault();
    }

    private static class DefaultUnionBeforeJoinChannelCoreImplDartsInnerInstance{
        private static final JoinChannelHookDefault INSTANCE = new JoinChannelHookDefault();
    }

    /**
     * Read straight from the JoinPrepareApi entry in init; no getter refers to it.
     */
    private static class JoinPrepareDefaultDartsInnerInstance{
        private static final JoinPrepareDefault INSTANCE = new JoinPrepareDefault();
    }

    private static class DefaultUnionAlbeTroCoreImplDartsInnerInstance{
        private static final EventNotifierDefault INSTANCE = new EventNotifierDefault();
    }

    private static class DefaultUnionJoinChannelCoreImplDartsInnerInstance{
        private static final LoginJoinDefault INSTANCE = new LoginJoinDefault();
    }

    private static class DefaultUnionReportCoreImplDartsInnerInstance{
        private static final UnionReportCoreDefault INSTANCE = new UnionReportCoreDefault();
    }

    private static class DefaultUnionAlvoRiaCoreImplDartsInnerInstance{
        private static final AlvoRiaDefault INSTANCE = new AlvoRiaDefault();
    }

    private static class ChannelSlideArchCtrlImpDartsInnerInstance{
        private static final ChannelSlideArchCtrlImp INSTANCE = new ChannelSlideArchCtrlImp();
    }

    /**
     * Its object is built by whichever comes first: a lookup of AlvoRiaCore through the map or a
     * direct call to getAlvoRiaImpInstance.
     */
    private static class AlvoRiaImpDartsInnerInstance{
        private static final AlvoRiaImp INSTANCE = new AlvoRiaImp();
    }

}
