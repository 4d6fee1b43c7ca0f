/*
 * Registers one implementation, LiveStatisticsCallbackImpl, under LiveStatisticsCallback. It uses
 * the same pattern as the other factories: a lazily created static singleton, a getter, and a
 * Darts entry put into a HashMap when the constructor calls init.
 */
package com.yy.android.sniper.apt.darts;

import __3f__Q.LiveStatisticsCallbackImpl;

import app.live.statistic.LiveStatisticsCallback;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个文件是通过apt生成的。
 */
public final class livebaseapi$$$DartsFactory$$$proxy implements DartsFactory {

	private Map<Class, Darts> mDartsMap;
	private List<Darts> mDartsList;

	public livebaseapi$$$DartsFactory$$$proxy() {
		init();
	}
	
	private static class DefaultThunderCoreDartsInnerInstance{
		private static final LiveStatisticsCallbackImpl instance = new LiveStatisticsCallbackImpl();
	}

	public static LiveStatisticsCallbackImpl getDefaultThunderCoreInstance() {
		return DefaultThunderCoreDartsInnerInstance.instance;
	}

	@Override
	public Map<Class, Darts> getDartsMap() {
		return mDartsMap;
	}

	public String getDartsFactoryName() {
		return "livebaseapi$$$DartsFactory$$$proxy";
	}
	
	private void init() {
		mDartsMap = new HashMap<Class, Darts>();
		//init Darts<LiveStatisticsCallbackImpl>
		Darts darts = new Darts(true, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return livebaseapi$$$DartsFactory$$$proxy.getDefaultThunderCoreInstance();
			}
		});
		// The map ends with exactly one entry, so looking up any other interface class through
		// this factory finds nothing.
		mDartsMap.put(LiveStatisticsCallback.class, darts);  

	}
}
