/*
 * Builds, at construction, a map from lookup interface to Darts entry, which the framework reads
 * through getDartsMap. Each implementation sits in its own static holder class, so the JVM creates
 * it on first access and only once. The public static getters hand that same object both to the
 * map's callbacks and to any direct caller. init fetches entries made with the false flag at once,
 * and for most of them it runs onDartsCreated on a DartsTransfer instance behind its state flag.
 * init never fetches entries made with true. Several keys may share one Darts and so one object.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.api.darts.DartsTransfer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the @DartsRegister classes that no other factory lists and that callers look up or
 * that run from the start (lazyLoad=false).
 * Classes are named in full, since several share a simple name.
 */
public final class dreamerchannelapi$$$DartsFactory$$$proxy implements DartsFactory {
    private List<Darts> mDartsList;

    /**
     * Filled only by init, which the constructor calls. Keys are the classes callers look up and
     * values are their Darts entries. HashMap put replaces, so a key put twice would keep only the
     * later entry.
     */
    private Map<Class, Darts> mDartsMap;

    /**
     * Holder idiom: the JVM initializes this nested class, and so constructs ChannelAdapter, on
     * the first read of instance. This happens once, under the class-initialization lock, so
     * racing first calls all see one object. ChannelAdapter's entry uses the true flag, so init
     * does not fetch it.
     */
    private static class ChannelAdapterDartsInnerInstance {
        private static final app.channel.ChannelAdapter instance = new app.channel.ChannelAdapter();
    }

    /**
     * PartyPluginCoreImpl's entry uses the false flag, so init asks for this object right after
     * registering it, while the factory is being built.
     */
    private static class PartyPluginCoreImplDartsInnerInstance {
        private static final app.event.PartyPluginCoreImpl instance = new app.event.PartyPluginCoreImpl();
    }

    /**
     * Fetched only on demand; its entry under LorbeVikService uses the true flag.
     */
    private static class FloatWindowSettingsImpDartsInnerInstance {
        private static final app.floatwindow.settings.FloatWindowSettingsImp instance = new app.floatwindow.settings.FloatWindowSettingsImp();
    }

    /**
     * Two classes share the simple name CommonIxbeTraImpl. This one, from app.ixbetra, keeps the
     * plain holder name. The config.impl one gets an Impl prefix taken from its package, as in
     * ImplCommonIxbeTraImplDartsInnerInstance.
     */
    private static class CommonIxbeTraImplDartsInnerInstance {
        private static final app.ixbetra.CommonIxbeTraImpl instance = new app.ixbetra.CommonIxbeTraImpl();
    }

    /**
     * LiveTemplateZalritroImpl sits behind a true-flag entry under LiveTemplateApi, so init leaves
     * it alone.
     */
    private static class LiveTemplateZalritroImplDartsInnerInstance {
        private static final app.newslide.LiveTemplateZalritroImpl instance = new app.newslide.LiveTemplateZalritroImpl();
    }

    /**
     * RsViewIdUtilsImpl's entry uses the false flag, so init reads this holder while the factory
     * is constructed.
     */
    private static class RsViewIdUtilsImplDartsInnerInstance {
        private static final app.room.layout.RsViewIdUtilsImpl instance = new app.room.layout.RsViewIdUtilsImpl();
    }

    private static class VideoDisplayTimeCostImplDartsInnerInstance {
        private static final app.video.VideoDisplayTimeCostImpl instance = new app.video.VideoDisplayTimeCostImpl();
    }

    /**
     * This is channeltab.ChannelTabCore. The dreamer.channel.tab class with the same simple name
     * has the holder TabChannelTabCoreDartsInnerInstance, which is a different object under a
     * different key.
     */
    private static class ChannelTabCoreDartsInnerInstance {
        private static final channeltab.ChannelTabCore instance = new channeltab.ChannelTabCore();
    }

    /**
     * LocalTemplateCoreImpl sits behind a true-flag entry under TemplateConfigStore.
     */
    private static class LocalTemplateCoreImplDartsInnerInstance {
        private static final com.duowan.mobile.basemedia.api.template.LocalTemplateCoreImpl instance = new com.duowan.mobile.basemedia.api.template.LocalTemplateCoreImpl();
    }

    private static class ShieldControllerDartsInnerInstance {
        private static final com.yy.dreamer.bottomsheet.model.ShieldController instance = new com.yy.dreamer.bottomsheet.model.ShieldController();
    }

    private static class AiMusicEventTargetDartsInnerInstance {
        private static final com.yy.dreamer.plugin.channelapi.config.AiMusicEventTarget instance = new com.yy.dreamer.plugin.channelapi.config.AiMusicEventTarget();
    }

    private static class ChannelFeatureConfigImplDartsInnerInstance {
        private static final com.yy.dreamer.plugin.channelapi.config.ChannelFeatureConfigImpl instance = new com.yy.dreamer.plugin.channelapi.config.ChannelFeatureConfigImpl();
    }

    private static class FenneRoApiDiffUnionImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.FenneRoApiDiffUnionImpl instance = new com.yy.mobile.plugin.fennero.FenneRoApiDiffUnionImpl();
    }

    private static class FenneRoApiImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.FenneRoApiImpl instance = new com.yy.mobile.plugin.fennero.FenneRoApiImpl();
    }

    private static class ImplCommonIxbeTraImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.config.impl.CommonIxbeTraImpl instance = new com.yy.mobile.plugin.fennero.config.impl.CommonIxbeTraImpl();
    }

    private static class TemplateManagerDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.TemplateManager instance = new com.yy.mobile.plugin.fennero.core.TemplateManager();
    }

    private static class AIMusicCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.aimusic.AIMusicCoreImpl instance = new com.yy.mobile.plugin.fennero.core.aimusic.AIMusicCoreImpl();
    }

    /**
     * BaseRoomCoreImpl is one object behind four keys, and init fetches it.
     */
    private static class BaseRoomCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.baseroom.BaseRoomCoreImpl instance = new com.yy.mobile.plugin.fennero.core.baseroom.BaseRoomCoreImpl();
    }

    private static class ChannelBaseInfoImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.baseroom.ChannelBaseInfoImpl instance = new com.yy.mobile.plugin.fennero.core.baseroom.ChannelBaseInfoImpl();
    }

    private static class PowerCorpsManagerDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.baseroom.PowerCorpsManager instance = new com.yy.mobile.plugin.fennero.core.baseroom.PowerCorpsManager();
    }

    /**
     * RoomBizIdentityFactory and RoomBizIdentityFactory2, just below, are separate singletons with
     * separate holders and separate keys.
     */
    private static class RoomBizIdentityFactoryDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.config.RoomBizIdentityFactory instance = new com.yy.mobile.plugin.fennero.core.config.RoomBizIdentityFactory();
    }

    private static class RoomBizIdentityFactory2DartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.config.RoomBizIdentityFactory2 instance = new com.yy.mobile.plugin.fennero.core.config.RoomBizIdentityFactory2();
    }

    private static class GiftEffectCacheCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.gift.effectcache.GiftEffectCacheCoreImpl instance = new com.yy.mobile.plugin.fennero.core.gift.effectcache.GiftEffectCacheCoreImpl();
    }

    private static class PuzzleModelDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleModel instance = new com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleModel();
    }

    /**
     * LantaRenCoreImpl's entry uses the false flag, so init fetches it.
     */
    private static class LantaRenCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.lantaren.LantaRenCoreImpl instance = new com.yy.mobile.plugin.fennero.core.lantaren.LantaRenCoreImpl();
    }

    /**
     * ElvoDexCoreImpl's holder sits here, but init registers it near the end, under three ElvoDex
     * keys.
     */
    private static class ElvoDexCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCoreImpl instance = new com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCoreImpl();
    }

    private static class LantaRenGrabHatProcessorDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.lantaren.grabhat.LantaRenGrabHatProcessor instance = new com.yy.mobile.plugin.fennero.core.lantaren.grabhat.LantaRenGrabHatProcessor();
    }

    private static class MicControllerFactoryImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.media.MicControllerFactoryImpl instance = new com.yy.mobile.plugin.fennero.core.media.MicControllerFactoryImpl();
    }

    private static class NewChannelMsgCoreDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.newmessage.NewChannelMsgCore instance = new com.yy.mobile.plugin.fennero.core.newmessage.NewChannelMsgCore();
    }

    private static class NobleProcessorDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.noble.NobleProcessor instance = new com.yy.mobile.plugin.fennero.core.noble.NobleProcessor();
    }

    private static class OnlineUserProcessorDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.online.OnlineUserProcessor instance = new com.yy.mobile.plugin.fennero.core.online.OnlineUserProcessor();
    }

    private static class GamePluginCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginCoreImpl instance = new com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginCoreImpl();
    }

    private static class LorleNoPluginCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorleNoPluginCoreImpl instance = new com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorleNoPluginCoreImpl();
    }

    private static class SwitchPluginCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchPluginCoreImpl instance = new com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchPluginCoreImpl();
    }

    /**
     * ChannelBalanceCoreImpl is served under com.yy.core.channel.DialogManager.
     */
    private static class ChannelBalanceCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.reven.ChannelBalanceCoreImpl instance = new com.yy.mobile.plugin.fennero.core.reven.ChannelBalanceCoreImpl();
    }

    /**
     * ImRevenueSdkInit2 and ImRevenueSdkInitImpl, further down, are distinct classes with distinct
     * holders, served under different keys.
     */
    private static class ImRevenueSdkInit2DartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.reven.ImRevenueSdkInit2 instance = new com.yy.mobile.plugin.fennero.core.reven.ImRevenueSdkInit2();
    }

    private static class ChannelSubListProcessorDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.room.ChannelSubListProcessor instance = new com.yy.mobile.plugin.fennero.core.room.ChannelSubListProcessor();
    }

    private static class RoomV2CoreDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.room.RoomV2Core instance = new com.yy.mobile.plugin.fennero.core.room.RoomV2Core();
    }

    private static class LiveProtocolWrapperDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.room.api.LiveProtocolWrapper instance = new com.yy.mobile.plugin.fennero.core.room.api.LiveProtocolWrapper();
    }

    private static class AppIdSwitcherDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.room.other.AppIdSwitcher instance = new com.yy.mobile.plugin.fennero.core.room.other.AppIdSwitcher();
    }

    private static class TtsCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.tts.TtsCoreImpl instance = new com.yy.mobile.plugin.fennero.core.tts.TtsCoreImpl();
    }

    private static class TuningCoreDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.tuning.TuningCore instance = new com.yy.mobile.plugin.fennero.core.tuning.TuningCore();
    }

    private static class VoiceChangerImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerImpl instance = new com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerImpl();
    }

    /**
     * This is the core.wallet QuadeLioTopWalletImpl. The consume package's class with the same
     * simple name has its own holder and answers consume.QuadeLioWallet instead.
     */
    private static class QuadeLioTopWalletImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.wallet.QuadeLioTopWalletImpl instance = new com.yy.mobile.plugin.fennero.core.wallet.QuadeLioTopWalletImpl();
    }

    private static class PunishmentManagerDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.darepunishment.internal.PunishmentManager instance = new com.yy.mobile.plugin.fennero.darepunishment.internal.PunishmentManager();
    }

    private static class QuadeLioServiceImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.gift.impl.QuadeLioServiceImpl instance = new com.yy.mobile.plugin.fennero.gift.impl.QuadeLioServiceImpl();
    }

    private static class ChannelDialogCompatDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.ui.ChannelDialogCompat instance = new com.yy.mobile.plugin.fennero.ui.ChannelDialogCompat();
    }

    /**
     * This ui.ChannelNavigator is an implementation, and it answers the ChannelNavigator2 key. Two
     * other keys also named ChannelNavigator resolve to different objects.
     */
    private static class ChannelNavigatorDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.ui.ChannelNavigator instance = new com.yy.mobile.plugin.fennero.ui.ChannelNavigator();
    }

    private static class AtUserHelperDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.ui.components.channelchat.AtUserHelper instance = new com.yy.mobile.plugin.fennero.ui.components.channelchat.AtUserHelper();
    }

    private static class Mp4GiftEffectDownloaderImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftEffectDownloaderImpl instance = new com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftEffectDownloaderImpl();
    }

    /**
     * MidaTiaCoreImplV2 answers MidaTiaPkApi. The legacy pk keys use MidaTiaCoreImpl from a
     * separate holder at the end of the class.
     */
    private static class MidaTiaCoreImplV2DartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.ui.components.pk.MidaTiaCoreImplV2 instance = new com.yy.mobile.plugin.fennero.ui.components.pk.MidaTiaCoreImplV2();
    }

    private static class MediaDisplayProviderImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.ui.display.MediaDisplayProviderImpl instance = new com.yy.mobile.plugin.fennero.ui.display.MediaDisplayProviderImpl();
    }

    /**
     * GameSwitchServiceImpl is handed out by two separate Darts entries, and both return this one
     * holder object.
     */
    private static class GameSwitchServiceImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.ui.gameswitch.GameSwitchServiceImpl instance = new com.yy.mobile.plugin.fennero.ui.gameswitch.GameSwitchServiceImpl();
    }

    private static class GameSwitchViewModelProviderImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel.GameSwitchViewModelProviderImpl instance = new com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel.GameSwitchViewModelProviderImpl();
    }

    private static class ConsumeQuadeLioTopWalletImplDartsInnerInstance {
        private static final consume.QuadeLioTopWalletImpl instance = new consume.QuadeLioTopWalletImpl();
    }

    private static class TabChannelTabCoreDartsInnerInstance {
        private static final dreamer.channel.tab.ChannelTabCore instance = new dreamer.channel.tab.ChannelTabCore();
    }

    private static class ChannelApiImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.room.ChannelApiImpl instance = new com.yy.mobile.plugin.fennero.core.room.ChannelApiImpl();
    }

    private static class ObveToImplDartsInnerInstance {
        private static final obveto.impl.ObveToImpl instance = new obveto.impl.ObveToImpl();
    }

    /**
     * AlvoRiaCore sits behind a true-flag entry shared by two host keys.
     */
    private static class AlvoRiaCoreDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.alvoria.AlvoRiaCore instance = new com.yy.mobile.plugin.fennero.core.alvoria.AlvoRiaCore();
    }

    /**
     * MediaCoreImpl's entry uses the false flag, so init fetches it.
     */
    private static class MediaCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.media.MediaCoreImpl instance = new com.yy.mobile.plugin.fennero.core.media.MediaCoreImpl();
    }

    private static class RevenueSdkInitImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInitImpl instance = new com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInitImpl();
    }

    private static class ImRevenueSdkInitImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.reven.ImRevenueSdkInitImpl instance = new com.yy.mobile.plugin.fennero.core.reven.ImRevenueSdkInitImpl();
    }

    private static class ChannelInfoSorterDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.utils.ChannelInfoSorter instance = new com.yy.mobile.plugin.fennero.core.utils.ChannelInfoSorter();
    }

    /**
     * Building the factory runs init. The false-flag entries are therefore fetched, and their
     * onDartsCreated hooks run, on the constructing thread and in the order init lists them.
     */
    public dreamerchannelapi$$$DartsFactory$$$proxy() {
        init();
    }

    @Override
    public String getDartsFactoryName() {
        // A fixed string equal to this class's simple name.
        return "dreamerchannelapi$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        // Returns the field itself, not a copy, so any change a caller makes to the map is seen by
        // every later lookup through this factory.
        return mDartsMap;
    }

    /**
     * This holder is declared after the accessors. The order of nested classes has no effect on
     * when one is initialized, which is still on the first read of instance.
     */
    private static class StatisticServiceImplDartsInnerInstance {
        private static final statistic.StatisticServiceImpl instance = new statistic.StatisticServiceImpl();
    }

    /**
     * Public and static, so code outside this factory reaches the same ChannelAdapter. Calling a
     * getter also creates the object of an entry that init leaves alone.
     */
    public static app.channel.ChannelAdapter getChannelAdapterInstance() {
        return ChannelAdapterDartsInnerInstance.instance;
    }

    public static app.event.PartyPluginCoreImpl getPartyPluginCoreImplInstance() {
        return PartyPluginCoreImplDartsInnerInstance.instance;
    }

    public static app.floatwindow.settings.FloatWindowSettingsImp getFloatWindowSettingsImpInstance() {
        return FloatWindowSettingsImpDartsInnerInstance.instance;
    }

    public static app.ixbetra.CommonIxbeTraImpl getCommonIxbeTraImplInstance() {
        return CommonIxbeTraImplDartsInnerInstance.instance;
    }

    public static app.newslide.LiveTemplateZalritroImpl getLiveTemplateZalritroImplInstance() {
        return LiveTemplateZalritroImplDartsInnerInstance.instance;
    }

    public static app.room.layout.RsViewIdUtilsImpl getRsViewIdUtilsImplInstance() {
        return RsViewIdUtilsImplDartsInnerInstance.instance;
    }

    public static app.video.VideoDisplayTimeCostImpl getVideoDisplayTimeCostImplInstance() {
        return VideoDisplayTimeCostImplDartsInnerInstance.instance;
    }

    public static channeltab.ChannelTabCore getChannelTabCoreInstance() {
        return ChannelTabCoreDartsInnerInstance.instance;
    }

    public static com.duowan.mobile.basemedia.api.template.LocalTemplateCoreImpl getLocalTemplateCoreImplInstance() {
        return LocalTemplateCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.dreamer.bottomsheet.model.ShieldController getShieldControllerInstance() {
        return ShieldControllerDartsInnerInstance.instance;
    }

    public static com.yy.dreamer.plugin.channelapi.config.AiMusicEventTarget getAiMusicEventTargetInstance() {
        return AiMusicEventTargetDartsInnerInstance.instance;
    }

    public static com.yy.dreamer.plugin.channelapi.config.ChannelFeatureConfigImpl getChannelFeatureConfigImplInstance() {
        return ChannelFeatureConfigImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.FenneRoApiDiffUnionImpl getFenneRoApiDiffUnionImplInstance() {
        return FenneRoApiDiffUnionImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.FenneRoApiImpl getFenneRoApiImplInstance() {
        return FenneRoApiImplDartsInnerInstance.instance;
    }

    /**
     * Note the Impl prefix: this returns the config.impl CommonIxbeTraImpl, not the app.ixbetra
     * one that getCommonIxbeTraImplInstance returns.
     */
    public static com.yy.mobile.plugin.fennero.config.impl.CommonIxbeTraImpl getImplCommonIxbeTraImplInstance() {
        return ImplCommonIxbeTraImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.TemplateManager getTemplateManagerInstance() {
        return TemplateManagerDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.aimusic.AIMusicCoreImpl getAIMusicCoreImplInstance() {
        return AIMusicCoreImplDartsInnerInstance.instance;
    }

    /**
     * Direct callers get the same BaseRoomCoreImpl that all four of its map keys resolve to.
     */
    public static com.yy.mobile.plugin.fennero.core.baseroom.BaseRoomCoreImpl getBaseRoomCoreImplInstance() {
        return BaseRoomCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.baseroom.ChannelBaseInfoImpl getChannelBaseInfoImplInstance() {
        return ChannelBaseInfoImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.baseroom.PowerCorpsManager getPowerCorpsManagerInstance() {
        return PowerCorpsManagerDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.config.RoomBizIdentityFactory getRoomBizIdentityFactoryInstance() {
        return RoomBizIdentityFactoryDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.config.RoomBizIdentityFactory2 getRoomBizIdentityFactory2Instance() {
        return RoomBizIdentityFactory2DartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.gift.effectcache.GiftEffectCacheCoreImpl getGiftEffectCacheCoreImplInstance() {
        return GiftEffectCacheCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleModel getPuzzleModelInstance() {
        return PuzzleModelDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.lantaren.LantaRenCoreImpl getLantaRenCoreImplInstance() {
        return LantaRenCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCoreImpl getElvoDexCoreImplInstance() {
        return ElvoDexCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.lantaren.grabhat.LantaRenGrabHatProcessor getLantaRenGrabHatProcessorInstance() {
        return LantaRenGrabHatProcessorDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.media.MicControllerFactoryImpl getMicControllerFactoryImplInstance() {
        return MicControllerFactoryImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.newmessage.NewChannelMsgCore getNewChannelMsgCoreInstance() {
        return NewChannelMsgCoreDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.noble.NobleProcessor getNobleProcessorInstance() {
        return NobleProcessorDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.online.OnlineUserProcessor getOnlineUserProcessorInstance() {
        return OnlineUserProcessorDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginCoreImpl getGamePluginCoreImplInstance() {
        return GamePluginCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorleNoPluginCoreImpl getLorleNoPluginCoreImplInstance() {
        return LorleNoPluginCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchPluginCoreImpl getSwitchPluginCoreImplInstance() {
        return SwitchPluginCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.reven.ChannelBalanceCoreImpl getChannelBalanceCoreImplInstance() {
        return ChannelBalanceCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.reven.ImRevenueSdkInit2 getImRevenueSdkInit2Instance() {
        return ImRevenueSdkInit2DartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.room.ChannelSubListProcessor getChannelSubListProcessorInstance() {
        return ChannelSubListProcessorDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.room.RoomV2Core getRoomV2CoreInstance() {
        return RoomV2CoreDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.room.api.LiveProtocolWrapper getLiveProtocolWrapperInstance() {
        return LiveProtocolWrapperDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.room.other.AppIdSwitcher getAppIdSwitcherInstance() {
        return AppIdSwitcherDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.tts.TtsCoreImpl getTtsCoreImplInstance() {
        return TtsCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.tuning.TuningCore getTuningCoreInstance() {
        return TuningCoreDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerImpl getVoiceChangerImplInstance() {
        return VoiceChangerImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.wallet.QuadeLioTopWalletImpl getQuadeLioTopWalletImplInstance() {
        return QuadeLioTopWalletImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.darepunishment.internal.PunishmentManager getPunishmentManagerInstance() {
        return PunishmentManagerDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.gift.impl.QuadeLioServiceImpl getQuadeLioServiceImplInstance() {
        return QuadeLioServiceImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.ui.ChannelDialogCompat getChannelDialogCompatInstance() {
        return ChannelDialogCompatDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.ui.ChannelNavigator getChannelNavigatorInstance() {
        return ChannelNavigatorDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.ui.components.channelchat.AtUserHelper getAtUserHelperInstance() {
        return AtUserHelperDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftEffectDownloaderImpl getMp4GiftEffectDownloaderImplInstance() {
        return Mp4GiftEffectDownloaderImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.ui.components.pk.MidaTiaCoreImplV2 getMidaTiaCoreImplV2Instance() {
        return MidaTiaCoreImplV2DartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.ui.display.MediaDisplayProviderImpl getMediaDisplayProviderImplInstance() {
        return MediaDisplayProviderImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.ui.gameswitch.GameSwitchServiceImpl getGameSwitchServiceImplInstance() {
        return GameSwitchServiceImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel.GameSwitchViewModelProviderImpl getGameSwitchViewModelProviderImplInstance() {
        return GameSwitchViewModelProviderImplDartsInnerInstance.instance;
    }

    /**
     * Returns the consume package's QuadeLioTopWalletImpl; getQuadeLioTopWalletImplInstance
     * returns the core.wallet one.
     */
    public static consume.QuadeLioTopWalletImpl getConsumeQuadeLioTopWalletImplInstance() {
        return ConsumeQuadeLioTopWalletImplDartsInnerInstance.instance;
    }

    /**
     * Returns dreamer.channel.tab's ChannelTabCore; getChannelTabCoreInstance returns the
     * channeltab one.
     */
    public static dreamer.channel.tab.ChannelTabCore getTabChannelTabCoreInstance() {
        return TabChannelTabCoreDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.room.ChannelApiImpl getChannelApiImplInstance() {
        return ChannelApiImplDartsInnerInstance.instance;
    }

    public static obveto.impl.ObveToImpl getObveToImplInstance() {
        return ObveToImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.alvoria.AlvoRiaCore getAlvoRiaCoreInstance() {
        return AlvoRiaCoreDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.media.MediaCoreImpl getMediaCoreImplInstance() {
        return MediaCoreImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInitImpl getRevenueSdkInitImplInstance() {
        return RevenueSdkInitImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.reven.ImRevenueSdkInitImpl getImRevenueSdkInitImplInstance() {
        return ImRevenueSdkInitImplDartsInnerInstance.instance;
    }

    public static com.yy.mobile.plugin.fennero.core.utils.ChannelInfoSorter getChannelInfoSorterInstance() {
        return ChannelInfoSorterDartsInnerInstance.instance;
    }

    public static statistic.StatisticServiceImpl getStatisticServiceImplInstance() {
        return StatisticServiceImplDartsInnerInstance.instance;
    }

    private void init() {
        // Starts from an empty map. init runs only from the constructor, so each factory object
        // holds its own map, while the objects in it are the shared static singletons.
        mDartsMap = new HashMap<Class, Darts>();

        // An entry with the true flag is only registered. init itself never fetches it, so
        // ChannelAdapter waits for whoever first asks.
        Darts darts0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                // Goes through the public getter, so the Darts entry and direct callers share one
                // ChannelAdapter.
                return getChannelAdapterInstance();
            }
        });
        // Lookups of ChannelJoiner get ChannelAdapter. The key is the class a caller asks for, not
        // the implementation class.
        mDartsMap.put(app.channel.join.ChannelJoiner.class, darts0);

        // The false flag: this entry is fetched right below instead of waiting for a lookup.
        Darts darts2 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getPartyPluginCoreImplInstance();
            }
        });
        mDartsMap.put(app.event.PartyPluginApi.class, darts2);
        // Asks for the PartyPluginCoreImpl instance while the factory is still being constructed.
        Object dartsInstance2 = darts2.getDartsInstance();
        // Runs onDartsCreated only when the instance is a DartsTransfer and its state flag moves
        // from false to true here. The object is a static singleton, so if a second factory or
        // other code already flipped the flag, this does nothing, and the hook runs at most once
        // per object. An instance that is not a DartsTransfer gets no hook.
        if (dartsInstance2 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance2).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance2).onDartsCreated();
        }

        Darts darts3 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getFloatWindowSettingsImpInstance();
            }
        });
        // LorbeVikService lookups get FloatWindowSettingsImp.
        mDartsMap.put(app.ugc.floatswitch.LorbeVikService.class, darts3);

        Darts darts4 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getCommonIxbeTraImplInstance();
            }
        });
        // RoomSwitchConfig is served by the app.ixbetra CommonIxbeTraImpl.
        mDartsMap.put(app.ixridor.RoomSwitchConfig.class, darts4);

        Darts darts8 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLiveTemplateZalritroImplInstance();
            }
        });
        // LiveTemplateApi is served by LiveTemplateZalritroImpl.
        mDartsMap.put(flavor.dreamer.api.LiveTemplateApi.class, darts8);

        Darts darts9 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getRsViewIdUtilsImplInstance();
            }
        });
        // ChannelContainerIds is answered by RsViewIdUtilsImpl, which is fetched right below.
        mDartsMap.put(channel.containers.ChannelContainerIds.class, darts9);
        // Same sequence as for PartyPluginCoreImpl: fetch now, then run the DartsTransfer hook at
        // most once.
        Object dartsInstance9 = darts9.getDartsInstance();
        if (dartsInstance9 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance9).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance9).onDartsCreated();
        }

        Darts darts10 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getVideoDisplayTimeCostImplInstance();
            }
        });
        // VideoTimeCostRecorder lookups get VideoDisplayTimeCostImpl.
        mDartsMap.put(app.video.VideoTimeCostRecorder.class, darts10);

        Darts darts11 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelTabCoreInstance();
            }
        });
        // This is the channeltab ChannelTabProvider key. dreamer.channel.tab.ChannelTabProvider is
        // a separate key, served further down by the other ChannelTabCore, so each lookup gets the
        // core of its own package.
        mDartsMap.put(channeltab.ChannelTabProvider.class, darts11);
        Object dartsInstance11 = darts11.getDartsInstance();
        if (dartsInstance11 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance11).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance11).onDartsCreated();
        }

        Darts darts13 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLocalTemplateCoreImplInstance();
            }
        });
        // TemplateConfigStore lookups are served by LocalTemplateCoreImpl.
        mDartsMap.put(com.duowan.mobile.basemedia.api.template.TemplateConfigStore.class, darts13);

        Darts darts15 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getShieldControllerInstance();
            }
        });
        // BannerShieldDarts lookups are served by ShieldController.
        mDartsMap.put(shield.BannerShieldDarts.class, darts15);

        Darts darts16 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAiMusicEventTargetInstance();
            }
        });
        // GalraTraApi is served by AiMusicEventTarget.
        mDartsMap.put(app.ixridor.GalraTraApi.class, darts16);

        // ChannelFeatureConfigImpl is the Yomi flavour of the same GalraTraApi config: one provider per key, so this plug-in's flavour (AiMusicEventTarget) is the one registered.

        Darts darts18 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getFenneRoApiDiffUnionImplInstance();
            }
        });
        // Three keys named ChannelNavigator are in the map. This plugin.fennero one gets
        // FenneRoApiDiffUnionImpl, api.ChannelNavigator gets the config.impl CommonIxbeTraImpl,
        // and ChannelNavigator2 gets ui.ChannelNavigator. A lookup must therefore use the exact
        // class.
        mDartsMap.put(com.yy.mobile.plugin.fennero.ChannelNavigator.class, darts18);

        Darts darts19 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getFenneRoApiImplInstance();
            }
        });
        // FenneRoApi gets FenneRoApiImpl, which is a separate object from the DiffUnion
        // implementation above.
        mDartsMap.put(com.yy.mobile.plugin.fennero.FenneRoApi.class, darts19);

        Darts darts20 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getImplCommonIxbeTraImplInstance();
            }
        });
        // api.ChannelNavigator is answered by the config.impl CommonIxbeTraImpl.
        mDartsMap.put(api.ChannelNavigator.class, darts20);

        Darts darts21 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getTemplateManagerInstance();
            }
        });
        // ITemplateManager lookups are served by TemplateManager.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.ITemplateManager.class, darts21);

        Darts darts22 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAIMusicCoreImplInstance();
            }
        });
        // AIMusicCore gets AIMusicCoreImpl, which is distinct from the AiMusicEventTarget behind
        // GalraTraApi.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.aimusic.AIMusicCore.class, darts22);

        // One false-flag entry for BaseRoomCoreImpl, shared by the four keys below.
        Darts darts23 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getBaseRoomCoreImplInstance();
            }
        });
        // IBaseRoomCore, RoomController, RoomSessionInfo and IRoomTagCore all map to this one
        // Darts. They all resolve to the same BaseRoomCoreImpl, so state changed through one
        // interface is what the others see.
        mDartsMap.put(app.room.core.IBaseRoomCore.class, darts23);
        mDartsMap.put(app.channel.room.RoomController.class, darts23);
        mDartsMap.put(room.RoomSessionInfo.class, darts23);
        mDartsMap.put(roomtag.IRoomTagCore.class, darts23);
        // Fetched once for all four keys, so the hook below runs once however many keys share the
        // entry.
        Object dartsInstance23 = darts23.getDartsInstance();
        if (dartsInstance23 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance23).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance23).onDartsCreated();
        }

        Darts darts24 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelBaseInfoImplInstance();
            }
        });
        // ChannelBaseInfoImpl answers three keys. com.yy.mobile.base.DialogManager here is a
        // different key from com.yy.core.channel.DialogManager, which maps to
        // ChannelBalanceCoreImpl further down.
        mDartsMap.put(com.yy.mobile.base.DialogManager.class, darts24);
        mDartsMap.put(templateid.TemplateIdProvider.class, darts24);
        mDartsMap.put(template.ChannelTemplateService.class, darts24);

        Darts darts25 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getPowerCorpsManagerInstance();
            }
        });
        // PowerCorpsManager answers both IPowerCorpsManager and NorreLorState with one object.
        mDartsMap.put(powercorps.IPowerCorpsManager.class, darts25);
        mDartsMap.put(app.channel.room.NorreLorState.class, darts25);

        Darts darts26 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getRoomBizIdentityFactoryInstance();
            }
        });
        // RoomBizIdentityFactory can be reached through RoomIdentityProvider and through its own
        // class, and both give the same object. RoomBizIdentityService goes to the separate
        // RoomBizIdentityFactory2 below.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider.class, darts26);
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.config.RoomBizIdentityFactory.class, darts26);

        Darts darts27 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getRoomBizIdentityFactory2Instance();
            }
        });
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.config.RoomBizIdentityService.class, darts27);

        Darts darts28 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getGiftEffectCacheCoreImplInstance();
            }
        });
        // IGiftEffectCacheCore gets GiftEffectCacheCoreImpl, which init does not fetch.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore.class, darts28);

        Darts darts29 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getPuzzleModelInstance();
            }
        });
        // PuzzlePropsApi gets PuzzleModel, fetched with the DartsTransfer hook.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzlePropsApi.class, darts29);
        Object dartsInstance29 = darts29.getDartsInstance();
        if (dartsInstance29 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance29).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance29).onDartsCreated();
        }

        Darts darts30 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLantaRenCoreImplInstance();
            }
        });
        // LantaRenService gets LantaRenCoreImpl, fetched during construction.
        mDartsMap.put(app.room.api.LantaRenService.class, darts30);
        Object dartsInstance30 = darts30.getDartsInstance();
        if (dartsInstance30 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance30).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance30).onDartsCreated();
        }

        Darts darts31 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLantaRenGrabHatProcessorInstance();
            }
        });
        // GrabHatGameProvider gets LantaRenGrabHatProcessor, fetched during construction.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.lantaren.grabhat.GrabHatGameProvider.class, darts31);
        Object dartsInstance31 = darts31.getDartsInstance();
        if (dartsInstance31 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance31).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance31).onDartsCreated();
        }

        Darts darts32 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMicControllerFactoryImplInstance();
            }
        });
        // MicControllerFactoryImpl answers both MicControllerFactory and IMicControlCenterCreator.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.media.MicControllerFactory.class, darts32);
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.media.IMicControlCenterCreator.class, darts32);

        Darts darts33 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getNewChannelMsgCoreInstance();
            }
        });
        // MessageRegistrar lookups are served by NewChannelMsgCore.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.newmessage.MessageRegistrar.class, darts33);

        Darts darts34 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getNobleProcessorInstance();
            }
        });
        // NobleGuestView gets NobleProcessor, fetched during construction.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.noble.NobleGuestView.class, darts34);
        Object dartsInstance34 = darts34.getDartsInstance();
        if (dartsInstance34 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance34).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance34).onDartsCreated();
        }

        Darts darts35 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getOnlineUserProcessorInstance();
            }
        });
        // OnlineUserDataSource gets OnlineUserProcessor, fetched during construction.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.online.OnlineUserDataSource.class, darts35);
        Object dartsInstance35 = darts35.getDartsInstance();
        if (dartsInstance35 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance35).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance35).onDartsCreated();
        }

        Darts darts36 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getGamePluginCoreImplInstance();
            }
        });
        // GamePluginService gets GamePluginCoreImpl, fetched during construction.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService.class, darts36);
        Object dartsInstance36 = darts36.getDartsInstance();
        if (dartsInstance36 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance36).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance36).onDartsCreated();
        }

        Darts darts37 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLorleNoPluginCoreImplInstance();
            }
        });
        // ILorleNoPluginCore gets LorleNoPluginCoreImpl. LorleNoElvoDexCore, near the end, goes to
        // PcChannelAirTicketCoreImpl, which is a different object.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.ILorleNoPluginCore.class, darts37);
        Object dartsInstance37 = darts37.getDartsInstance();
        if (dartsInstance37 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance37).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance37).onDartsCreated();
        }

        Darts darts38 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getSwitchPluginCoreImplInstance();
            }
        });
        // SwitchPluginCoreImpl answers SwitchManager and RoomSwitchService with one object.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager.class, darts38);
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.plugins.switchplugin.RoomSwitchService.class, darts38);
        Object dartsInstance38 = darts38.getDartsInstance();
        if (dartsInstance38 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance38).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance38).onDartsCreated();
        }

        Darts darts39 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelBalanceCoreImplInstance();
            }
        });
        // com.yy.core.channel.DialogManager gets ChannelBalanceCoreImpl.
        mDartsMap.put(com.yy.core.channel.DialogManager.class, darts39);

        Darts darts40 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getImRevenueSdkInit2Instance();
            }
        });
        // The ImRevenueSdkInit key gets ImRevenueSdkInit2. ImRevenueSdkInitImpl is served under
        // core.reven.RevenueService2 instead.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.reven.ImRevenueSdkInit.class, darts40);

        Darts darts41 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelSubListProcessorInstance();
            }
        });
        // ChannelInfoListSource gets ChannelSubListProcessor, fetched during construction.
        mDartsMap.put(channel.messaging.ChannelInfoListSource.class, darts41);
        Object dartsInstance41 = darts41.getDartsInstance();
        if (dartsInstance41 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance41).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance41).onDartsCreated();
        }

        Darts darts42 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getRoomV2CoreInstance();
            }
        });
        // ChannelService gets RoomV2Core, fetched during construction.
        mDartsMap.put(channel.ChannelService.class, darts42);
        Object dartsInstance42 = darts42.getDartsInstance();
        if (dartsInstance42 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance42).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance42).onDartsCreated();
        }

        Darts darts43 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLiveProtocolWrapperInstance();
            }
        });
        // ChannelRequestApi gets LiveProtocolWrapper, which init does not fetch.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi.class, darts43);

        Darts darts44 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAppIdSwitcherInstance();
            }
        });
        // AppIdSwitcher answers both AppIdSwitcher2 and its own class with one object.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.room.other.AppIdSwitcher2.class, darts44);
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.room.other.AppIdSwitcher.class, darts44);

        Darts darts45 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getTtsCoreImplInstance();
            }
        });
        // TtsState gets TtsCoreImpl, fetched during construction.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.tts.TtsState.class, darts45);
        Object dartsInstance45 = darts45.getDartsInstance();
        if (dartsInstance45 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance45).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance45).onDartsCreated();
        }

        Darts darts46 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getTuningCoreInstance();
            }
        });
        // AudioTuning gets TuningCore, fetched during construction.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.tuning.AudioTuning.class, darts46);
        Object dartsInstance46 = darts46.getDartsInstance();
        if (dartsInstance46 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance46).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance46).onDartsCreated();
        }

        Darts darts47 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getVoiceChangerImplInstance();
            }
        });
        // VoiceChangerService gets VoiceChangerImpl, fetched during construction.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerService.class, darts47);
        Object dartsInstance47 = darts47.getDartsInstance();
        if (dartsInstance47 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance47).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance47).onDartsCreated();
        }

        Darts darts48 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getQuadeLioTopWalletImplInstance();
            }
        });
        // QuadeLioTopWallet gets the core.wallet QuadeLioTopWalletImpl. consume.QuadeLioWallet,
        // further down, gets the consume one.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.wallet.QuadeLioTopWallet.class, darts48);

        Darts darts49 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getPunishmentManagerInstance();
            }
        });
        // PunishmentApi lookups are served by PunishmentManager.
        mDartsMap.put(punishment.PunishmentApi.class, darts49);

        Darts darts50 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getQuadeLioServiceImplInstance();
            }
        });
        // ProfileCore lookups are served by QuadeLioServiceImpl.
        mDartsMap.put(provider.ProfileCore.class, darts50);

        Darts darts51 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelDialogCompatInstance();
            }
        });
        // GalraTraHost lookups are served by ChannelDialogCompat.
        mDartsMap.put(com.yy.mobile.plugin.fennero.ui.GalraTraHost.class, darts51);

        Darts darts52 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelNavigatorInstance();
            }
        });
        // ChannelNavigator2 gets the ui.ChannelNavigator implementation.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.ChannelNavigator2.class, darts52);

        Darts darts53 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAtUserHelperInstance();
            }
        });
        // AtUserDisplay gets AtUserHelper, fetched during construction.
        mDartsMap.put(com.yy.mobile.plugin.fennero.ui.components.channelchat.AtUserDisplay.class, darts53);
        Object dartsInstance53 = darts53.getDartsInstance();
        if (dartsInstance53 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance53).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance53).onDartsCreated();
        }

        Darts darts54 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMp4GiftEffectDownloaderImplInstance();
            }
        });
        // GiftEffectDownloader gets Mp4GiftEffectDownloaderImpl, fetched during construction.
        mDartsMap.put(com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.GiftEffectDownloader.class, darts54);
        Object dartsInstance54 = darts54.getDartsInstance();
        if (dartsInstance54 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance54).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance54).onDartsCreated();
        }

        Darts darts55 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMidaTiaCoreImplV2Instance();
            }
        });
        // MidaTiaPkApi gets MidaTiaCoreImplV2. The legacy pk keys near the end use the separate
        // MidaTiaCoreImpl, and init fetches both.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.pk.MidaTiaPkApi.class, darts55);
        Object dartsInstance55 = darts55.getDartsInstance();
        if (dartsInstance55 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance55).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance55).onDartsCreated();
        }

        Darts darts57 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaDisplayProviderImplInstance();
            }
        });
        // MediaDisplayProvider gets MediaDisplayProviderImpl, which init does not fetch.
        mDartsMap.put(com.yy.mobile.plugin.fennero.ui.display.MediaDisplayProvider.class, darts57);

        Darts darts58 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getGameSwitchServiceImplInstance();
            }
        });
        // ClientLifecycle and GameSwitchRepository, in the next entry, use two Darts objects. Both
        // callbacks return the one GameSwitchServiceImpl from its holder, so either key gives the
        // same object.
        mDartsMap.put(com.yy.mobile.plugin.fennero.ui.gameswitch.ClientLifecycle.class, darts58);

        Darts darts59 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getGameSwitchServiceImplInstance();
            }
        });
        mDartsMap.put(com.yy.mobile.plugin.fennero.ui.gameswitch.GameSwitchRepository.class, darts59);

        Darts darts60 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getGameSwitchViewModelProviderImplInstance();
            }
        });
        // GameSwitchViewModelProvider gets GameSwitchViewModelProviderImpl.
        mDartsMap.put(com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel.GameSwitchViewModelProvider.class, darts60);

        Darts darts61 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getConsumeQuadeLioTopWalletImplInstance();
            }
        });
        // consume.QuadeLioWallet gets the consume package's QuadeLioTopWalletImpl.
        mDartsMap.put(consume.QuadeLioWallet.class, darts61);

        Darts darts62 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getTabChannelTabCoreInstance();
            }
        });
        // dreamer.channel.tab.ChannelTabProvider gets the dreamer.channel.tab ChannelTabCore,
        // fetched during construction.
        mDartsMap.put(dreamer.channel.tab.ChannelTabProvider.class, darts62);
        Object dartsInstance62 = darts62.getDartsInstance();
        if (dartsInstance62 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance62).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance62).onDartsCreated();
        }

        Darts darts64 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelApiImplInstance();
            }
        });
        // ChannelApi lookups are served by ChannelApiImpl.
        mDartsMap.put(channelapi.ChannelApi.class, darts64);

        Darts darts65 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getObveToImplInstance();
            }
        });
        // ObveToApi lookups are served by ObveToImpl.
        mDartsMap.put(obveto.impl.ObveToApi.class, darts65);

        Darts darts66 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAlvoRiaCoreInstance();
            }
        });
        // AlvoRiaCore answers both FenveTixHost and DreamerRoomHost with one object.
        mDartsMap.put(fenvetix.FenveTixHost.class, darts66);
        mDartsMap.put(dreamer.swipe.view.DreamerRoomHost.class, darts66);

        Darts darts67 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaCoreImplInstance();
            }
        });
        // MediaCoreImpl answers both AudioDeviceApi and AiDenoiseCapability, and is fetched during
        // construction.
        mDartsMap.put(audio.AudioDeviceApi.class, darts67);
        mDartsMap.put(com.yy.core.media.channel.AiDenoiseCapability.class, darts67);
        Object dartsInstance67 = darts67.getDartsInstance();
        if (dartsInstance67 instanceof DartsTransfer
                && ((DartsTransfer) dartsInstance67).state.compareAndSet(false, true)) {
            ((DartsTransfer) dartsInstance67).onDartsCreated();
        }

        Darts darts68 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getRevenueSdkInitImplInstance();
            }
        });
        // RevenueSdkInit lookups are served by RevenueSdkInitImpl.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit.class, darts68);

        Darts darts69 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getImRevenueSdkInitImplInstance();
            }
        });
        // This RevenueService2 key lives in com.yy.mobile.plugin.fennero.core.reven and is served
        // by ImRevenueSdkInitImpl.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.reven.RevenueService2.class, darts69);

        Darts darts70 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelInfoSorterInstance();
            }
        });
        // The core.api ChannelInfoSorter key is served by the core.utils ChannelInfoSorter class.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.api.ChannelInfoSorter.class, darts70);

        Darts darts71 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getStatisticServiceImplInstance();
            }
        });
        // StatisticServiceImpl answers both StatisticService and StatisticReporter.
        mDartsMap.put(statistic.StatisticService.class, darts71);
        mDartsMap.put(statistic.StatisticReporter.class, darts71);

        Darts darts72 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                // No holder here: the callback returns ModelComponentRegistry's static INSTANCE
                // field directly. When that object is created therefore follows
                // ModelComponentRegistry's own class initialization, not this factory.
                return registry.ModelComponentRegistry.INSTANCE;
            }
        });
        // ChannelComponentsLoader lookups get that registry.
        mDartsMap.put(componentloader.ChannelComponentsLoader.class, darts72);

        Darts darts73 = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getElvoDexCoreImplInstance();
            }
        });
        // ElvoDexCoreImpl answers three ElvoDex keys with one object.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore.class, darts73);
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexChannel.class, darts73);
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCoreApi.class, darts73);
        // Fetched during construction like the other false-flag entries, but init runs no
        // DartsTransfer hook for it. The same holds for the two entries after it.
        darts73.getDartsInstance();

        Darts dartsLorleNoElvoDexCore = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                // Reads the holder field directly; this class has no public getter for
                // PcChannelAirTicketCoreImpl.
                return PcChannelAirTicketCoreImplDartsInnerInstance.instance;
            }
        });
        // LorleNoElvoDexCore gets PcChannelAirTicketCoreImpl, which init does not fetch.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorleNoElvoDexCore.class, dartsLorleNoElvoDexCore);

        Darts dartsLegacyMidaTiaPkApi = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                // MidaTiaCoreImpl, a separate object from MidaTiaCoreImplV2.
                return MidaTiaCoreImplDartsInnerInstance.instance;
            }
        });
        // Three pk keys share this one entry and therefore one MidaTiaCoreImpl.
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.pk.LegacyMidaTiaPkApi.class, dartsLegacyMidaTiaPkApi);
        mDartsMap.put(pk.lanvotro.PkBattleState.class, dartsLegacyMidaTiaPkApi);
        mDartsMap.put(com.yy.mobile.plugin.fennero.core.pk.PkStateApi.class, dartsLegacyMidaTiaPkApi);
        dartsLegacyMidaTiaPkApi.getDartsInstance();

        Darts dartsNobleGroupSubscriber = new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                // LantaRenNobleServiceImpl, read straight from its holder with no getter.
                return LantaRenNobleServiceImplDartsInnerInstance.instance;
            }
        });
        // NobleGroupSubscriber gets LantaRenNobleServiceImpl, fetched as the last step of init.
        mDartsMap.put(app.channel.event.NobleGroupSubscriber.class, dartsNobleGroupSubscriber);
        dartsNobleGroupSubscriber.getDartsInstance();
    }

    /**
     * These holders are referenced only from init's callbacks. They are declared after init, which
     * Java allows for nested classes.
     */
    private static class LantaRenNobleServiceImplDartsInnerInstance {
        private static final app.channel.event.LantaRenNobleServiceImpl instance = new app.channel.event.LantaRenNobleServiceImpl();
    }

    private static class PcChannelAirTicketCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.PcChannelAirTicketCoreImpl instance = new com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.PcChannelAirTicketCoreImpl();
    }

    private static class MidaTiaCoreImplDartsInnerInstance {
        private static final com.yy.mobile.plugin.fennero.ui.components.pk.MidaTiaCoreImpl instance = new com.yy.mobile.plugin.fennero.ui.components.pk.MidaTiaCoreImpl();
    }
}
