/*
 * Provides one process-wide BasePref backed by the private SharedPreferences file named by
 * PREF_NAME, created lazily from the application context on the first getInstance call.
 */
package com.duowan.mobile.basemedia.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.pref.PrefHelper;
import com.yy.mobile.util.pref.BasePref;

public class ChannelLinkPref extends BasePref {


    private static final String PREF_NAME = "ChannelLinkPref";

    /**
     * Volatile so that the double-checked lock in getInstance hands a fully constructed instance
     * to threads that skip the synchronized block.
     */
    private static volatile ChannelLinkPref instance;

    public static ChannelLinkPref getInstance() {
        if (instance == null) {
            synchronized (ChannelLinkPref.class) {
                if (instance == null) {
                    instance = new ChannelLinkPref(PrefHelper.getSharedPreferences(AppContextHolder.getInstance().getContext(), PREF_NAME, Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to build one.
     */
    private ChannelLinkPref(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }
}
