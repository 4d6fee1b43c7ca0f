/*
 * Keeps one remote-config flag in memory, read by callers through isDelayOnSlideChannel. The
 * single instance is built lazily and its constructor subscribes to updates of
 * JoinSignalDelayConfig. Each emitted config overwrites the cached boolean.
 */
package com.duowan.mobile.basemedia.channel.config;

import com.example.configcenter.Publess;
import com.example.configcenterannotation.BssConfig;
import com.example.configcenterannotation.BssValue;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;

import io.reactivex.functions.Consumer;

/**
 * 承载上下滑频道信令延迟解除配
 *
 */
public class JoinSignalDelayConfigManager {
    private static final String TAG = "JoinSignalDelayConfigManager";
    private JoinSignalDelayConfigManager() {
        // The subscription is made once, when getInstance is first called. Every later config
        // emission replaces the flag. Errors go to the RxUtils error consumer tagged with TAG.
        Publess.of(JoinSignalDelayConfig.class).concern().subscribe(new Consumer<JoinSignalDelayConfig>() {
            @Override
            public void accept(JoinSignalDelayConfig joinSignalDelayConfig) {
                Logger.log(TAG, "accept called with: joinSignalDelayConfig = " + joinSignalDelayConfig);
                delayOnSlideChannel = joinSignalDelayConfig.enableDelayOnSlideChannel;
            }
        }, RxUtils.errorConsumer(TAG));
    }

    private static class SingletonHolder {
        /**
         * Class initialization runs the private constructor exactly once, on the first access to
         * INSTANCE.
         */
        private static final JoinSignalDelayConfigManager INSTANCE = new JoinSignalDelayConfigManager();
    }

    public static JoinSignalDelayConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This is false until the first config emission reaches the subscriber.
     */
    private boolean delayOnSlideChannel;

    public boolean isDelayOnSlideChannel() {
        return delayOnSlideChannel;
    }

    @BssConfig(bssCode = "mobyy-base", name = "JoinSignalDelayConf")
    public static class JoinSignalDelayConfig {

        /**
         * When the key is absent, the field keeps its initializer value of false.
         */
        @BssValue(key = "enableDelayOnSlideChannel", property = "join_signal_delay")
        public boolean enableDelayOnSlideChannel = false;

        @Override
        public String toString() {
            return "JoinSignalDelayConfig{" +
                    "enableDelayOnSlideChannel=" + enableDelayOnSlideChannel +
                    '}';
        }
    }
}
