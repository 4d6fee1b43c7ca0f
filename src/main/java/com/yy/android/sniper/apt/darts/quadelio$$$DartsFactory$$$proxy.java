/*
 * Wires gift-related interfaces to implementations: ten interface keys served by nine lazily
 * created static singletons. As in the other factories, the constructor's init wraps each getter
 * in a Darts and fills a HashMap keyed by interface Class. Two entries differ. FenriRio is created
 * with false and resolved during init, and its object gets onDartsCreated once if it is a
 * DartsTransfer. QuadeLioEngineDelegate is registered under both Hideable and GiftEffectHideable.
 */
package com.yy.android.sniper.apt.darts;

import app.gift.level.GiftLevelResolver;
import app.gift.level.GiftLevelResolverImpl;

import gift.model.GiftStore;
import gift.model.RoomQuadeLioCacheImpl;

import fenriRio.FenriRio;
import fenriRio.FenriRioModel;

import animation.Hideable;

import com.solvario.giftlib.core.obveto.ObveToDelegate;
import com.solvario.giftlib.core.obveto.ObveToDelegateApi;
import com.solvario.giftlib.core.data.DiveGiftFetchMonitor;
import com.solvario.giftlib.core.data.GiftFetchCoreImpl;
import com.solvario.giftlib.core.data.GiftCacheApi;
import com.solvario.giftlib.core.data.GiftFetchApi;
import com.solvario.giftlib.core.error.ActivityDelegate;
import com.solvario.giftlib.core.error.SenderErrorDelegate;
import com.solvario.giftlib.core.recharge.RevenueService2;
import com.solvario.giftlib.core.recharge.RevenueService3;
import com.solvario.giftlib.uiwrapper.QuadeLioEngineDelegate;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.api.darts.DartsTransfer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个文件是通过apt生成的。
 */
public final class quadelio$$$DartsFactory$$$proxy implements DartsFactory {

	/**
	 * Holds ten keys but only nine distinct Darts objects, because the last Darts is put under two
	 * keys.
	 */
	private Map<Class, Darts> mDartsMap;
	private List<Darts> mDartsList;

	public quadelio$$$DartsFactory$$$proxy() {
		init();
	}
	
	private static class QuadeLioEngineDelegateDartsInnerInstance{
		private static final QuadeLioEngineDelegate instance = new QuadeLioEngineDelegate();
	}

	public static QuadeLioEngineDelegate getQuadeLioEngineDelegateInstance() {
		return QuadeLioEngineDelegateDartsInnerInstance.instance;
	}

	private static class FenriRioModelDartsInnerInstance{
		private static final FenriRioModel instance = new FenriRioModel();
	}

	public static FenriRioModel getFenriRioModelInstance() {
		return FenriRioModelDartsInnerInstance.instance;
	}

	/**
	 * Holds RevenueService3, which init registers under the RevenueService2 key.
	 */
	private static class RevenueServiceDartsInnerInstance{
		private static final RevenueService3 instance = new RevenueService3();
	}

	public static RevenueService3 getRevenueServiceInstance() {
		return RevenueServiceDartsInnerInstance.instance;
	}

	private static class SenderErrorDelegateDartsInnerInstance{
		private static final SenderErrorDelegate instance = new SenderErrorDelegate();
	}

	public static SenderErrorDelegate getSenderErrorDelegateInstance() {
		return SenderErrorDelegateDartsInnerInstance.instance;
	}

	private static class GiftFetchCoreImplDartsInnerInstance{
		private static final GiftFetchCoreImpl instance = new GiftFetchCoreImpl();
	}

	public static GiftFetchCoreImpl getGiftFetchCoreImplInstance() {
		return GiftFetchCoreImplDartsInnerInstance.instance;
	}

	/**
	 * DiveGiftFetchMonitor is registered under GiftCacheApi, while GiftFetchApi maps to
	 * GiftFetchCoreImpl.
	 */
	private static class DiveGiftFetchMonitorDartsInnerInstance{
		private static final DiveGiftFetchMonitor instance = new DiveGiftFetchMonitor();
	}

	public static DiveGiftFetchMonitor getDiveGiftFetchMonitorInstance() {
		return DiveGiftFetchMonitorDartsInnerInstance.instance;
	}

	private static class ObveToDelegateDartsInnerInstance{
		private static final ObveToDelegate instance = new ObveToDelegate();
	}

	public static ObveToDelegate getObveToDelegateInstance() {
		return ObveToDelegateDartsInnerInstance.instance;
	}

	private static class RoomQuadeLioCacheImplDartsInnerInstance{
		private static final RoomQuadeLioCacheImpl instance = new RoomQuadeLioCacheImpl();
	}

	public static RoomQuadeLioCacheImpl getRoomQuadeLioCacheImplInstance() {
		return RoomQuadeLioCacheImplDartsInnerInstance.instance;
	}

	/**
	 * Holds GiftLevelResolverImpl, which init registers under GiftLevelResolver through
	 * getIGiftDiffImplInstance.
	 */
	private static class IGiftDiffImplDartsInnerInstance{
		private static final GiftLevelResolverImpl instance = new GiftLevelResolverImpl();
	}

	public static GiftLevelResolverImpl getIGiftDiffImplInstance() {
		return IGiftDiffImplDartsInnerInstance.instance;
	}

	@Override
	public Map<Class, Darts> getDartsMap() {
		return mDartsMap;
	}

	public String getDartsFactoryName() {
		return "quadelio$$$DartsFactory$$$proxy";
	}
	
	/**
	 * Only the FenriRio entry is resolved inside this method. The other suppliers are not
	 * called here.
	 */
	private void init() {
		// Each factory instance gets its own map, but its Darts resolve to the static singletons
		// shared by every instance.
		mDartsMap = new HashMap<Class, Darts>();
		//init Darts<GiftLevelResolverImpl>
		Darts darts = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return quadelio$$$DartsFactory$$$proxy.getIGiftDiffImplInstance();
			}
		});
		mDartsMap.put(GiftLevelResolver.class, darts);  

		//init Darts<RoomQuadeLioCacheImpl>
		Darts darts1 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return quadelio$$$DartsFactory$$$proxy.getRoomQuadeLioCacheImplInstance();
			}
		});
		mDartsMap.put(GiftStore.class, darts1);  

		//init Darts<ObveToDelegate>
		Darts darts2 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return quadelio$$$DartsFactory$$$proxy.getObveToDelegateInstance();
			}
		});
		mDartsMap.put(ObveToDelegateApi.class, darts2);  

		//init Darts<DiveGiftFetchMonitor>
		Darts darts3 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return quadelio$$$DartsFactory$$$proxy.getDiveGiftFetchMonitorInstance();
			}
		});
		mDartsMap.put(GiftCacheApi.class, darts3);  

		//init Darts<GiftFetchCoreImpl>
		Darts darts4 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return quadelio$$$DartsFactory$$$proxy.getGiftFetchCoreImplInstance();
			}
		});
		mDartsMap.put(GiftFetchApi.class, darts4);  

		//init Darts<SenderErrorDelegate>
		Darts darts5 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return quadelio$$$DartsFactory$$$proxy.getSenderErrorDelegateInstance();
			}
		});
		mDartsMap.put(ActivityDelegate.class, darts5);  

		//init Darts<RevenueService3>
		Darts darts6 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return quadelio$$$DartsFactory$$$proxy.getRevenueServiceInstance();
			}
		});
		mDartsMap.put(RevenueService2.class, darts6);  

		//init Darts<FenriRioModel>
		Darts darts7 = new Darts(false, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return quadelio$$$DartsFactory$$$proxy.getFenriRioModelInstance();
			}
		});
		// This put runs before the instance is resolved below. At that moment the map holds
		// FenriRio and the seven earlier keys, but not the Hideable keys added after it.
		mDartsMap.put(FenriRio.class, darts7);  
		// Resolving here builds FenriRioModel while the factory is constructed, not on first
		// lookup.
		Object fenriRioModelInstance = darts7.getDartsInstance();
		// A null result, or one that is not a DartsTransfer, skips the callback entirely.
		if (fenriRioModelInstance != null && fenriRioModelInstance instanceof DartsTransfer) {
			DartsTransfer dartsTransfer = (DartsTransfer) fenriRioModelInstance;
			// compareAndSet succeeds only while state is still false, so onDartsCreated runs at
			// most once per object. FenriRioModel is a static singleton, so constructing a second
			// factory finds state already true and skips the callback.
			if (dartsTransfer.state.compareAndSet(false, true)) {
				// Runs synchronously inside the constructor, so an exception thrown here leaves
				// the constructor and no factory is produced.
				dartsTransfer.onDartsCreated();
			}
		}

		//init Darts<QuadeLioEngineDelegate>
		Darts darts8 = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return quadelio$$$DartsFactory$$$proxy.getQuadeLioEngineDelegateInstance();
			}
		});
		// Hideable and the key on the next line share this one Darts, so both resolve to the same
		// QuadeLioEngineDelegate. Replacing either key's entry later would not affect the other
		// key.
		mDartsMap.put(Hideable.class, darts8);  
		mDartsMap.put(gift.panel.effect.GiftEffectHideable.class, darts8);

	}
}
