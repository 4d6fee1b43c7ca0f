// Stand-in for the host's A/B test switches of asynchronous live content (com.yy.mobile.abtest.asynccontent,
// imported as DialogManager): whether the live room loads content asynchronously and whether the
// welkin audio feature is on; both off unless the host's experiment turns them on.
package com.yy.mobile.abtest.asynccontent;

public final class DialogManager {

    public static final class AsyncContentConfig {
        public volatile boolean asyncContent;

        public boolean hasAsyncContent() {
            return asyncContent;
        }
    }

    public static final class WelkinFeature {
        public volatile boolean welkinAudioFeature;

        public boolean isWelkinAudioFeature() {
            return welkinAudioFeature;
        }
    }

    private static final AsyncContentConfig ASYNC_CONTENT = new AsyncContentConfig();
    private static final WelkinFeature WELKIN = new WelkinFeature();

    private DialogManager() {
    }

    public static AsyncContentConfig getAsyncContentConfig() {
        return ASYNC_CONTENT;
    }

    public static WelkinFeature getWelkinFeature() {
        return WELKIN;
    }
}
