/*
 * Wires the live-anchor plugin's interfaces to their implementations, twelve in all, each held as
 * a static singleton that is created on first use. The constructor calls init. init wraps each
 * singleton's static getter in a Darts callback and puts it in a HashMap keyed by the interface's
 * Class. getDartsMap hands that map to callers. Interface and implementation names often differ,
 * for example TipsDisplay maps to RealNameDialogShowerImpl, so the init entries, not the names,
 * decide what a lookup returns.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.dreamer.plugin.liveanchorapi.AudioEffectApi;
import com.yy.dreamer.plugin.liveanchorapi.CameraPreviewApi;
import com.yy.dreamer.plugin.liveanchorapi.PelteTroApi;
import com.yy.dreamer.plugin.liveanchorapi.LiveFactory;
import com.yy.dreamer.plugin.liveanchorapi.BeautyController;
import com.yy.dreamer.plugin.liveanchorapi.AnchorSdkApi;
import com.yy.dreamer.plugin.liveanchorapi.MicApi;
import com.yy.dreamer.plugin.liveanchorapi.ConfirmPrompt;
import com.yy.dreamer.plugin.liveanchorapi.TipsDisplay;
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorApi;
import com.yy.dreamer.plugin.liveanchorapi.AudioMonitorApi;
import com.yy.dreamer.plugin.liveanchorapi.PreviewLifecycle;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.AudioEffectApiImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.CameraApiImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.AppSceneApiImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.LiveComponentFactoryImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.LiveStickerApiImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.LiveApiProviderImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.MicApiImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.PunishmentDialogShowerImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.RealNameDialogShowerImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.LiveAnchorApiImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.EarMonitorApiImpl;
import com.yy.dreamer.plugin.liveanchorapi.apiimpl.PreviewApiImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个文件是通过apt生成的。
 */
public final class liveanchorimpl$$$DartsFactory$$$proxy implements DartsFactory {

	/**
	 * Assigned once, by init during construction, and not reassigned elsewhere in this class. Each
	 * interface key is put exactly once, so no entry is overwritten.
	 */
	private Map<Class, Darts> mDartsMap;
	private List<Darts> mDartsList;

	/**
	 * Running init here means getDartsMap on any constructed factory returns a filled map, never
	 * null.
	 */
	public liveanchorimpl$$$DartsFactory$$$proxy() {
		init();
	}
	
	/**
	 * Uses the holder idiom. The JVM initializes this nested class, and so constructs
	 * AudioEffectApiImpl, only on the first call to its getter. Class initialization runs once and
	 * is synchronized by the JVM, so concurrent first calls all receive the same object. Every
	 * holder below follows this pattern.
	 */
	private static class AudioFilterApiImplDartsInnerInstance{
		private static final AudioEffectApiImpl instance = new AudioEffectApiImpl();
	}

	/**
	 * The field is static, so every factory instance in the same class loader shares this one
	 * AudioEffectApiImpl.
	 */
	public static AudioEffectApiImpl getAudioFilterApiImplInstance() {
		return AudioFilterApiImplDartsInnerInstance.instance;
	}

	private static class CameraApiImplDartsInnerInstance{
		private static final CameraApiImpl instance = new CameraApiImpl();
	}

	public static CameraApiImpl getCameraApiImplInstance() {
		return CameraApiImplDartsInnerInstance.instance;
	}

	private static class PelteTroApiImplDartsInnerInstance{
		private static final AppSceneApiImpl instance = new AppSceneApiImpl();
	}

	public static AppSceneApiImpl getPelteTroApiImplInstance() {
		return PelteTroApiImplDartsInnerInstance.instance;
	}

	private static class LiveStarterFactoryImplDartsInnerInstance{
		private static final LiveComponentFactoryImpl instance = new LiveComponentFactoryImpl();
	}

	public static LiveComponentFactoryImpl getLiveStarterFactoryImplInstance() {
		return LiveStarterFactoryImplDartsInnerInstance.instance;
	}

	private static class LiveStickerApiImplDartsInnerInstance{
		private static final LiveStickerApiImpl instance = new LiveStickerApiImpl();
	}

	public static LiveStickerApiImpl getLiveStickerApiImplInstance() {
		return LiveStickerApiImplDartsInnerInstance.instance;
	}

	/**
	 * Returns LiveApiProviderImpl, which init registers under AnchorSdkApi. Changing what this
	 * returns changes what an AnchorSdkApi lookup yields.
	 */
	private static class LiveWrapperApiImplDartsInnerInstance{
		private static final LiveApiProviderImpl instance = new LiveApiProviderImpl();
	}

	public static LiveApiProviderImpl getLiveWrapperApiImplInstance() {
		return LiveWrapperApiImplDartsInnerInstance.instance;
	}

	private static class MicApiImplDartsInnerInstance{
		private static final MicApiImpl instance = new MicApiImpl();
	}

	public static MicApiImpl getMicApiImplInstance() {
		return MicApiImplDartsInnerInstance.instance;
	}

	private static class PunishmentDialogShowerImplDartsInnerInstance{
		private static final PunishmentDialogShowerImpl instance = new PunishmentDialogShowerImpl();
	}

	public static PunishmentDialogShowerImpl getPunishmentDialogShowerImplInstance() {
		return PunishmentDialogShowerImplDartsInnerInstance.instance;
	}

	private static class RealNameDialogShowerImplDartsInnerInstance{
		private static final RealNameDialogShowerImpl instance = new RealNameDialogShowerImpl();
	}

	public static RealNameDialogShowerImpl getRealNameDialogShowerImplInstance() {
		return RealNameDialogShowerImplDartsInnerInstance.instance;
	}

	private static class StreamPublisherApiImplDartsInnerInstance{
		private static final LiveAnchorApiImpl instance = new LiveAnchorApiImpl();
	}

	public static LiveAnchorApiImpl getStreamPublisherApiImplInstance() {
		return StreamPublisherApiImplDartsInnerInstance.instance;
	}

	/**
	 * Holds EarMonitorApiImpl, which init exposes as AudioMonitorApi through
	 * getThunderApiImplInstance.
	 */
	private static class ThunderApiImplDartsInnerInstance{
		private static final EarMonitorApiImpl instance = new EarMonitorApiImpl();
	}

	public static EarMonitorApiImpl getThunderApiImplInstance() {
		return ThunderApiImplDartsInnerInstance.instance;
	}

	private static class VideoEffectApiImplDartsInnerInstance{
		private static final PreviewApiImpl instance = new PreviewApiImpl();
	}

	public static PreviewApiImpl getVideoEffectApiImplInstance() {
		return VideoEffectApiImplDartsInnerInstance.instance;
	}

	@Override
	public Map<Class, Darts> getDartsMap() {
		// Returns the map object itself, not a copy. A caller that adds or removes entries changes
		// what later lookups through this factory see.
		return mDartsMap;
	}

	/**
	 * The returned text equals this class's simple name, so renaming the class means updating this
	 * string to keep the two in step.
	 */
	public String getDartsFactoryName() {
		return "liveanchorimpl$$$DartsFactory$$$proxy";
	}
	
	private void init() {
		// Each factory gets its own HashMap, but the entries resolve to static singletons. Two
		// factories therefore hold distinct maps whose Darts yield the same objects.
		mDartsMap = new HashMap<Class, Darts>();
		//init Darts<AudioEffectApiImpl>
		Darts darts = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				// The callback uses no factory state and only calls the static getter. Resolving
				// this entry from any factory returns the one shared instance.
				return liveanchorimpl$$$DartsFactory$$$proxy.getAudioFilterApiImplInstance();
			}
		});
		// Registering creates no AudioEffectApiImpl. The object is built only when getImplInstance
		// is called and its holder class is loaded.
		mDartsMap.put(AudioEffectApi.class, darts);  

		//init Darts<CameraApiImpl>
		Darts darts1 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getCameraApiImplInstance();
			}
		});
		// Every entry in this file passes true as the first Darts argument.
		mDartsMap.put(CameraPreviewApi.class, darts1);  

		//init Darts<AppSceneApiImpl>
		Darts darts2 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getPelteTroApiImplInstance();
			}
		});
		// AppSceneApiImpl is registered under PelteTroApi.class, despite the getter's name.
		mDartsMap.put(PelteTroApi.class, darts2);  

		//init Darts<LiveComponentFactoryImpl>
		Darts darts3 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getLiveStarterFactoryImplInstance();
			}
		});
		mDartsMap.put(LiveFactory.class, darts3);  

		//init Darts<LiveStickerApiImpl>
		Darts darts4 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getLiveStickerApiImplInstance();
			}
		});
		mDartsMap.put(BeautyController.class, darts4);  

		//init Darts<LiveApiProviderImpl>
		Darts darts5 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getLiveWrapperApiImplInstance();
			}
		});
		mDartsMap.put(AnchorSdkApi.class, darts5);  

		//init Darts<MicApiImpl>
		Darts darts6 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getMicApiImplInstance();
			}
		});
		mDartsMap.put(MicApi.class, darts6);  

		//init Darts<PunishmentDialogShowerImpl>
		Darts darts7 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getPunishmentDialogShowerImplInstance();
			}
		});
		// Lookups go by interface, so code that asks for ConfirmPrompt receives
		// PunishmentDialogShowerImpl.
		mDartsMap.put(ConfirmPrompt.class, darts7);  

		//init Darts<RealNameDialogShowerImpl>
		Darts darts8 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getRealNameDialogShowerImplInstance();
			}
		});
		// TipsDisplay resolves to RealNameDialogShowerImpl, not to a class named after it.
		mDartsMap.put(TipsDisplay.class, darts8);  

		//init Darts<LiveAnchorApiImpl>
		Darts darts9 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getStreamPublisherApiImplInstance();
			}
		});
		// LiveAnchorApi is served by LiveAnchorApiImpl, reached through
		// getStreamPublisherApiImplInstance.
		mDartsMap.put(LiveAnchorApi.class, darts9);  

		//init Darts<EarMonitorApiImpl>
		Darts darts10 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getThunderApiImplInstance();
			}
		});
		mDartsMap.put(AudioMonitorApi.class, darts10);  

		//init Darts<PreviewApiImpl>
		Darts darts11 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return liveanchorimpl$$$DartsFactory$$$proxy.getVideoEffectApiImplInstance();
			}
		});
		// This is the last of the twelve puts. HashMap iteration does not follow insertion order,
		// so walking the map will not visit entries in this sequence.
		mDartsMap.put(PreviewLifecycle.class, darts11);  

	}
}
