/*
 * Registers implementations under the service key types callers look up, in one map that init
 * builds when the factory is constructed. Each map value is a Darts wrapping a callback that
 * returns a singleton held in a nested holder class, so the object is created on first request and
 * shared by all factories. Some keys share one Darts, which makes different interface types
 * resolve to the same object. The ChannelManagerService, RnChannelCoreApi and
 * ForegroundEventTarget entries are built with false and fetched inside init; a fetched object
 * that is a DartsTransfer has onDartsCreated called, guarded by its state flag.
 */
package com.yy.android.sniper.apt.darts;

import app.channel.rn.api.RnChannelCoreApi;

import app.channel.rn.RnChannelCoreApiImpl;

import giftapi.ChannelGiftApi;

import app.gift.GiftSender;

import lifecycle.Registrable;

import mixvideo.MixVideoService;

import channelmanager.ChannelManagerService;

import com.duowan.mobile.basemedia.api.template.LiveSlideHost;
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel;
import com.duowan.mobile.basemedia.watchlive.newslide.LiveRoomCallback;
import com.duowan.mobile.basemedia.watchlive.template.watch.PlayerControl;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.api.darts.DartsTransfer;
import com.yy.mobile.plugin.fennero.core.PluginCoreImpl;
import com.yy.mobile.plugin.fennero.core.VideoCoreImpl;
import com.yy.mobile.plugin.fennero.core.api.CommonMediaServiceImpl;
import com.yy.mobile.plugin.fennero.core.api.CommonUiServiceImpl;
import com.yy.mobile.plugin.fennero.core.api.PreventSettingNavigator;
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi;
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApiImpl;
import com.yy.mobile.plugin.fennero.gift.GiftServiceImpl;
import com.yy.mobile.plugin.fennero.gift.impl.ImGiftMsgCoreImpl;
import com.yy.mobile.plugin.fennero.gift.impl.ChannelGiftApiImpl;
import com.yy.mobile.plugin.fennero.newslide.ChannelSlideDataCenter;
import com.yy.mobile.plugin.fennero.newslide.LiveSlideCenterImpl;
import com.yy.mobile.plugin.fennero.newslide.LiveSlideCenterBridgeImpl;
import com.yy.mobile.plugin.fennero.serviceforeground.ForegroundEventTarget;
import com.yy.mobile.plugin.fennero.serviceforeground.ForegroundServiceCore;
import com.yy.mobile.plugin.fennero.ui.service.CommonUiService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class fennero$$$DartsFactory$$$proxy implements DartsFactory {
    /**
     * One key per service type, but some values appear under several keys: the VideoCoreImpl entry
     * sits under three keys and the LiveSlideCenterBridgeImpl entry under two.
     */
    private Map<Class, Darts> mDartsMap;
    private List<Darts> mDartsList;

    public String getDartsFactoryName() {
        return "fennero$$$DartsFactory$$$proxy";
    }

    /**
     * Hands out the live HashMap rather than a copy, so changes a caller makes affect this
     * factory's table.
     */
    public Map<Class, Darts> getDartsMap() {
        return this.mDartsMap;
    }

    /**
     * Constructing the factory also runs the eager fetches in init, so building it may create
     * PluginCoreImpl, RnChannelCoreApiImpl and ForegroundServiceCore and run their onDartsCreated.
     */
    public fennero$$$DartsFactory$$$proxy() {
        this.init();
    }

    /**
     * Each getter reads a holder's static final field. The JVM initializes the holder, and so runs
     * the constructor, on the first read only, even under concurrent first calls, and then returns
     * the same object every time.
     */
    public static ChannelGiftApiImpl getChannelGiftApiImplInstance() {
        return ChannelGiftApiImplDartsInnerInstance.instance;
    }

    public static ChannelSlideDataCenter getChannelSlideDataCenterInstance() {
        return ChannelSlideDataCenterDartsInnerInstance.instance;
    }

    public static CommonMediaServiceImpl getCommonMediaServiceImplInstance() {
        return CommonMediaServiceImplDartsInnerInstance.instance;
    }

    public static CommonUiServiceImpl getCommonUiServiceImplInstance() {
        return CommonUiServiceImplDartsInnerInstance.instance;
    }

    public static ForegroundServiceCore getForegroundServiceCoreInstance() {
        return ForegroundServiceCoreDartsInnerInstance.instance;
    }

    public static GiftServiceImpl getGiftServiceImplInstance() {
        return GiftServiceImplDartsInnerInstance.instance;
    }

    public static ImGiftMsgCoreImpl getImGiftMsgCoreImplInstance() {
        return ImGiftMsgCoreImplDartsInnerInstance.instance;
    }

    public static LiveSlideCenterBridgeImpl getLiveSlideCenterBridgeImplInstance() {
        return LiveSlideCenterBridgeImplDartsInnerInstance.instance;
    }

    public static LiveSlideCenterImpl getLiveSlideCenterInstance() {
        return LiveSlideCenterDartsInnerInstance.instance;
    }

    public static PluginCoreImpl getPluginCoreImplInstance() {
        return PluginCoreImplDartsInnerInstance.instance;
    }

    /**
     * The return type is written with its full package. The entry that uses it is keyed by
     * channel.messaging.PublicScreenMessenger in init.
     */
    public static channel.messaging.PublicScreenMessengerImpl getPublicScreenMessengerImplInstance() {
        return PublicScreenMessengerImplDartsInnerInstance.instance;
    }

    public static RnChannelCoreApiImpl getRnChannelCoreApiImplInstance() {
        return RnChannelCoreApiImplDartsInnerInstance.instance;
    }

    public static RoomRoleApiImpl getRoomRoleApiImplInstance() {
        return RoomRoleApiImplDartsInnerInstance.instance;
    }

    public static VideoCoreImpl getVideoCoreImplInstance() {
        return VideoCoreImplDartsInnerInstance.instance;
    }

    /**
     * The object returned is a velnebex.PreventSettingNavigator, a different class from the
     * imported PreventSettingNavigator that init uses as this entry's map key.
     */
    public static velnebex.PreventSettingNavigator getZwFunApiInstance() {
        return ZwFunApiDartsInnerInstance.instance;
    }

    /**
     * Order matters only for the three entries built with false. Their instance is fetched right
     * here during construction, so those implementations come into use as soon as the factory is
     * created.
     */
    private void init() {
        this.mDartsMap = new HashMap<>();
        // Passing false marks this entry for the fetch that follows its put.
        Darts darts = new Darts(false, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getPluginCoreImplInstance();
            }
        });
        Map<Class, Darts> dartsMap = this.mDartsMap;
        dartsMap.put(ChannelManagerService.class, darts);
        Darts eagerDarts = darts;
        // Obtains the object this entry serves. The result is acted on only when it is a
        // DartsTransfer; an object of any other type, or null, is left alone.
        Object dartsInstance = eagerDarts.getDartsInstance();
        // non-lazy entries notify their transfer instance once on registration
        if (dartsInstance != null && dartsInstance instanceof DartsTransfer) {
            DartsTransfer transfer = (DartsTransfer) dartsInstance;
            // The flag belongs to the object itself, so onDartsCreated fires at most once per
            // object, however many times this block runs for it. If the flag is already true, the
            // call is skipped.
            if (transfer.state.compareAndSet(false, true)) {
                transfer.onDartsCreated();
            }
        }

        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getVideoCoreImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        // One Darts is stored under three keys, so PlayerControl, PlaybackController and
        // IPlayerVideoCore all resolve to the single VideoCoreImpl object.
        dartsMap.put(PlayerControl.class, darts);
        dartsMap.put(com.duowan.mobile.basemedia.watchlive.template.watch.PlaybackController.class, darts);
        dartsMap.put(com.duowan.mobile.basemedia.watchlive.template.watch.IPlayerVideoCore.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getCommonMediaServiceImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(MixVideoService.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getCommonUiServiceImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(CommonUiService.class, darts);
        // Its fetch below runs only after the ChannelManagerService block above has finished,
        // including any onDartsCreated call. That work is therefore done before
        // RnChannelCoreApiImpl is fetched.
        darts = new Darts(false, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getRnChannelCoreApiImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(RnChannelCoreApi.class, darts);
        // This is the second entry built with false. It follows the same fetch-and-notify
        // sequence as the ChannelManagerService entry.
        eagerDarts = darts;
        dartsInstance = eagerDarts.getDartsInstance();
        if (dartsInstance != null && dartsInstance instanceof DartsTransfer) {
            DartsTransfer transfer = (DartsTransfer) dartsInstance;
            if (transfer.state.compareAndSet(false, true)) {
                transfer.onDartsCreated();
            }
        }

        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getZwFunApiInstance();
            }
        });
        dartsMap = this.mDartsMap;
        // The key is the imported PreventSettingNavigator, while the callback returns the velnebex
        // class that shares its simple name.
        dartsMap.put(PreventSettingNavigator.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getGiftServiceImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(GiftSender.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getChannelGiftApiImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(ChannelGiftApi.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getPublicScreenMessengerImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(channel.messaging.PublicScreenMessenger.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getImGiftMsgCoreImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(Registrable.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getChannelSlideDataCenterInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(LiveChannelModel.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                // Reads the holder field directly instead of going through a static getter; the
                // create-on-first-use effect is the same. This implementation and the one below
                // have no getter on this class.
                return RoomSeatManagerImplDartsInnerInstance.instance;
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(app.seat.RoomSeatManager.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return LoveRoomContractCompereUidProviderDartsInnerInstance.instance;
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(com.yy.mobile.plugin.fennero.core.room.ContractCompereUidProvider.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getLiveSlideCenterInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(LiveRoomCallback.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getLiveSlideCenterBridgeImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        // LiveSlideHost and LiveSlideProvider share this Darts, so both resolve to the one
        // LiveSlideCenterBridgeImpl.
        dartsMap.put(LiveSlideHost.class, darts);
        dartsMap.put(com.duowan.mobile.basemedia.api.template.LiveSlideProvider.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getRoomRoleApiImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(RoomRoleApi.class, darts);
        // This is the last put and the last eager fetch, so every other entry is already in the
        // map by the time ForegroundServiceCore is fetched and possibly notified.
        darts = new Darts(false, new Darts.InnerClass() {
            public Object getImplInstance() {
                return fennero$$$DartsFactory$$$proxy.getForegroundServiceCoreInstance();
            }
        });
        dartsMap = this.mDartsMap;
        dartsMap.put(ForegroundEventTarget.class, darts);
        eagerDarts = darts;
        dartsInstance = eagerDarts.getDartsInstance();
        if (dartsInstance != null && dartsInstance instanceof DartsTransfer) {
            DartsTransfer transfer = (DartsTransfer) dartsInstance;
            if (transfer.state.compareAndSet(false, true)) {
                transfer.onDartsCreated();
            }
        }
    }

    /**
     * Each holder class carries only one static final instance, and nothing else reads it. The JVM
     * initializes the class, and so runs the constructor, on the first read of instance.
     */
    private static class LiveSlideCenterBridgeImplDartsInnerInstance {
        private static final LiveSlideCenterBridgeImpl instance = new LiveSlideCenterBridgeImpl();
    }

    private static class LiveSlideCenterDartsInnerInstance {
        private static final LiveSlideCenterImpl instance = new LiveSlideCenterImpl();
    }

    private static class ChannelSlideDataCenterDartsInnerInstance {
        private static final ChannelSlideDataCenter instance = new ChannelSlideDataCenter();
    }

    private static class ImGiftMsgCoreImplDartsInnerInstance {
        private static final ImGiftMsgCoreImpl instance = new ImGiftMsgCoreImpl();
    }

    private static class ChannelGiftApiImplDartsInnerInstance {
        private static final ChannelGiftApiImpl instance = new ChannelGiftApiImpl();
    }

    private static class GiftServiceImplDartsInnerInstance {
        private static final GiftServiceImpl instance = new GiftServiceImpl();
    }

    private static class ZwFunApiDartsInnerInstance {
        private static final velnebex.PreventSettingNavigator instance = new velnebex.PreventSettingNavigator();
    }

    private static class RnChannelCoreApiImplDartsInnerInstance {
        private static final RnChannelCoreApiImpl instance = new RnChannelCoreApiImpl();
    }

    private static class CommonUiServiceImplDartsInnerInstance {
        private static final CommonUiServiceImpl instance = new CommonUiServiceImpl();
    }

    private static class CommonMediaServiceImplDartsInnerInstance {
        private static final CommonMediaServiceImpl instance = new CommonMediaServiceImpl();
    }

    private static class RoomRoleApiImplDartsInnerInstance {
        private static final RoomRoleApiImpl instance = new RoomRoleApiImpl();
    }

    private static class RoomSeatManagerImplDartsInnerInstance {
        /**
         * Written with its full package because the type is not imported. It is reached only
         * through the RoomSeatManager callback in init.
         */
        private static final app.seat.RoomSeatManagerImpl instance = new app.seat.RoomSeatManagerImpl();
    }

    private static class LoveRoomContractCompereUidProviderDartsInnerInstance {
        /**
         * Served under ContractCompereUidProvider. Like the seat manager, it has no static getter
         * and is read directly by its callback.
         */
        private static final com.yy.mobile.plugin.fennero.core.room.LoveRoomContractCompereUidProvider instance =
                new com.yy.mobile.plugin.fennero.core.room.LoveRoomContractCompereUidProvider();
    }

    private static class VideoCoreImplDartsInnerInstance {
        private static final VideoCoreImpl instance = new VideoCoreImpl();
    }

    private static class ForegroundServiceCoreDartsInnerInstance {
        private static final ForegroundServiceCore instance = new ForegroundServiceCore();
    }

    private static class PluginCoreImplDartsInnerInstance {
        private static final PluginCoreImpl instance = new PluginCoreImpl();
    }

    private static class PublicScreenMessengerImplDartsInnerInstance {
        private static final channel.messaging.PublicScreenMessengerImpl instance = new channel.messaging.PublicScreenMessengerImpl();
    }
}
