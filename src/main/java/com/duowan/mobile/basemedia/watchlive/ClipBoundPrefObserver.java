/*
 * Holds one lazily created, shared on/off flag for clip bound, read from preferences on first use,
 * defaulting to on, and written back as a boolean only when it changes.
 */
package com.duowan.mobile.basemedia.watchlive;

import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefHelper;

/**
 * clip bound 开关控制。
 *
 */
public class ClipBoundPrefObserver {
	private static final String TAG = "ClipBoundPrefObserver";
	/**
	 * 配置开关KEY
	 */
	private static final String PREF_KEY = "CLIP_BOUND_PREF_KEY";
	private static ClipBoundPrefObserver instance;

	private boolean isOpen;

	private ClipBoundPrefObserver(boolean isOpen) {
		this.isOpen = isOpen;
		Logger.infoFormat(TAG, "current ClipBoundPrefObserver isopen = %b", isOpen);
	}

	public static ClipBoundPrefObserver getInstance() {
		if (instance == null) {
			// A missing or empty stored value is treated as "true", so the flag stays on until
			// setOpen(false) is saved.
			String strVal = PrefHelper.getInstance().get(PREF_KEY);
			if (NumberUtil.isEmpty(strVal)) {
				strVal = "true";
			}
			boolean open = "true".equals(strVal);
			instance = new ClipBoundPrefObserver(open);
		}
		return instance;
	}

	public boolean isClipBoundEnabled() {
		return true;
	}

	public void setOpen(boolean open) {
		// An unchanged value returns here, so nothing is written to preferences or logged.
		if (open == isOpen) {
			return;
		}
		PrefHelper.getInstance().putBoolean(PREF_KEY, open);
		this.isOpen = open;
		Logger.infoFormat(TAG, "current ClipBoundPrefObserver isopen = %b", open);
	}

}
