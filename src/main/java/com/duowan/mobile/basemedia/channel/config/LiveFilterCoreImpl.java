/*
 * Implements ChannelConfig by caching fields of LiveChatFiltrationData from the config center and
 * answering the getters from that cache. The constructor binds bus events through
 * LiveFilterEventProxy, then subscribes to config updates after 2000 ms. Updates are delivered on
 * the main thread. A channel join, or a login with a positive uid, asks the config center to
 * refresh. The stop-bind-service flag is kept in preferences instead of a field, so its value
 * outlives the process.
 */
package com.duowan.mobile.basemedia.channel.config;

import app.live.event.ModelHolder;

import app.liveevent.LoginSucceedEvent;

import app.melvetec.channel.MelveTecChannelController;

import ServiceLocator2.ServiceLocator;

import android.annotation.SuppressLint;

import com.duowan.mobile.basemedia.api.channel.config.ChannelConfig;
import com.duowan.mobile.basemedia.api.channel.config.LiveChatFiltrationData;
import com.duowan.mobile.basemedia.utils.EntLivePluginUtils;
import com.example.configcenter.Publess;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefHelper;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.garvato.core.AbstractBaseCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DartsRegister(dependent = ChannelConfig.class)
public class LiveFilterCoreImpl extends AbstractBaseCore implements ChannelConfig {
    private static final String LOG_TAG = "LiveFilterCoreImpl";

    /**
     * The save and the read both use this preference key. Each defaults to false when nothing has
     * been written.
     */
    private static final String STOP_BIND_SERVICE_MODE_KEY = "IS_STOP_BINDSERVICE_MODE";
    private EventBinder eventBinder;
    @SuppressLint("UseSparseArrays")
	private Map<Long, Long> werewolfChannelMap = new HashMap<>();
	private boolean needClientFilter = true;
	/**
	 * No config update writes this field, so only setSensorSupport changes it.
	 */
	private boolean sensorSupport = true;
	private boolean h265Support = false;
	private int bulletScreenState = 0;
	private int newYYVideoLib = 0;
	private List<String> gameWhiteList = new ArrayList<>();
	/**
	 * These initializer values are what the getters return until the first config update arrives.
	 */
	private int gameMinBuffer = 4000;//默认4秒
    // 默认不开启
    private boolean serviceSwitchOpen = false;
	private boolean serviceSingleMode = false;
	private boolean stopKeepAlive = false;

    /**
     * Events are bound first, so joins and logins are handled at once. Config loading waits 2000
     * ms, so the getters return the defaults for at least that long.
     */
    public LiveFilterCoreImpl() {
        onEventBind();
        YYTaskExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                loadConfig();
            }
        }, 2000L);
    }

    private void loadConfig() {
        // observeOn places every field write from an update on the Android main thread.
        Publess.of(LiveChatFiltrationData.class).concern().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LiveChatFiltrationData>() {
            public void onUpdate(LiveChatFiltrationData data) {
                Logger.log(LOG_TAG, "[ConfigListener] [onUpdate]:" + data);
                needClientFilter = data.isNeedClientFilter;
                // The map and the list are taken from data by reference and may be null. The
                // getters that use them check for null.
                werewolfChannelMap = data.werewolfChannelMap;
                h265Support = data.isH265Support;
                gameWhiteList = data.whiteList;
                int userNewYYVideoLib = data.useNewYYVideoLib;
                int bullet = data.bulletScreenState;
                // The controller is notified only when the state changes and the plugin core
                // exists. For example, a stored 0 and an incoming 1 trigger
                // updateBulletScreenState. That call runs before the new value is stored below.
                if (bulletScreenState != bullet) {
                	if (EntLivePluginUtils.getEntLivePluginCore() != null) {
						((MelveTecChannelController)ServiceLocator.get(MelveTecChannelController.class)).updateBulletScreenState();
					}
				}
                bulletScreenState = data.bulletScreenState;
                // The log entry is written only on a change. It prints %b of the value equal to 1,
                // so 1 logs true and any other value logs false.
                if (newYYVideoLib != userNewYYVideoLib) {
                	newYYVideoLib = userNewYYVideoLib;
                	Logger.logFormat(LOG_TAG, "set userNewVideo lib = %b", new Object[]{newYYVideoLib == 1});
                }
                gameMinBuffer = data.gameMinBuffer;
				serviceSwitchOpen = data.isServiceSwitchOpen;
				serviceSingleMode = data.isServiceSingleMode;
				stopKeepAlive = data.stopKeelAlive;
				saveStopBindServiceMode(data);
            }

            @Override
            public void accept(LiveChatFiltrationData data) {
                onUpdate(data);
            }
        }, RxUtils.errorConsumerWithMessage(LOG_TAG, "LiveChatFiltrationData error"));
    }

    private void saveStopBindServiceMode(LiveChatFiltrationData data) {
        // The preference is written only when the incoming value differs from the stored one.
        boolean current = PrefHelper.getInstance().getBoolean(STOP_BIND_SERVICE_MODE_KEY, false);
        if (current != data.isStopBindServiceMode) {
            PrefHelper.getInstance().putBoolean(STOP_BIND_SERVICE_MODE_KEY, data.isStopBindServiceMode);
        }
    }

    @BusEvent
	public void onJoinChannelSuccess(ModelHolder modelHolder) {
    	// Each channel join asks the config center for a fresh LiveChatFiltrationData.
    	requestChatClientFilterState();
	}

	@BusEvent
	public void onLoginSucceed(LoginSucceedEvent event) {
    	long uid = event.getUid();
    	Logger.log(LOG_TAG, "onLoginSucceed, uid:" + uid);
		// A uid of 0 or less skips the refresh.
		if (uid > 0) {
			Publess.of(LiveChatFiltrationData.class).update();
		}
	}

	@Override
	public int getBulletScreenState() {
		return bulletScreenState;
	}

	@Override
	public int getGameMinBuffer() {
		return gameMinBuffer;
	}

	@Override
	public List<String> getGameWhiteList() {
		return gameWhiteList;
	}

	@Override
	public int getNewYYVideoLib() {
		return newYYVideoLib;
	}

	@Override
	public boolean isForegroundServiceSingleMode() {
		return serviceSingleMode;
	}

	@Override
	public boolean isForegroundServiceStopKeepAlive() {
		return stopKeepAlive;
	}

	@Override
	public boolean isForegrounndServiceSwitchOpen() {
		return serviceSwitchOpen;
	}

	@Override
	public boolean isGameWhiteListRoom(String gameId) {
		// A null list gives false. Otherwise this is an exact string match against the whitelist.
		return gameWhiteList != null && gameWhiteList.contains(gameId);
	}

	@Override
	public boolean isH265Support() {
		return h265Support;
	}

	@Override
	public boolean isInWereWolfChannel(long uid, long subsid) {
		// Only the uid is looked up as a key; subsid does not affect the result.
		return (werewolfChannelMap != null && werewolfChannelMap.containsKey(uid));
	}

	@Override
	public boolean isNeedClientFilter() {
		return needClientFilter;
	}

	@Override
	public boolean isSensorSupport() {
		return sensorSupport;
	}

	@Override
	public boolean isStopBindServiceMode() {
        // The preference is read on every call, so the last saved value is returned even before
        // this session's config arrives.
        return PrefHelper.getInstance().getBoolean(STOP_BIND_SERVICE_MODE_KEY, false);
    }

	@Override
	public void onEventBind() {
		super.onEventBind();
		// The binder is created once and reused when binding again.
		if (eventBinder == null) {
			eventBinder = new LiveFilterEventProxy();
		}
		eventBinder.bindEvent(this);
	}

	@Override
	public void onEventUnBind() {
		super.onEventUnBind();
		// The null check lets an unbind happen before any bind without failing.
		if (eventBinder != null) {
			eventBinder.unBindEvent();
		}
	}

	@Override
    public void requestChatClientFilterState() {
		Logger.log(LOG_TAG, "requestChatClientFilterState");
		Publess.of(LiveChatFiltrationData.class).update();
    }

    @Override
	public void setSensorSupport(boolean sensorSupport) {
    	this.sensorSupport = sensorSupport;
	}
}
