// Stand-in for the host's live framework (com.yy.zalvanix): the video size last seen, kept so a layout can be restored.
package com.yy.zalvanix.ath.stream;

import kotlin.Pair;

public final class VideoSizeStore {
    public static final VideoSizeStore INSTANCE = new VideoSizeStore();
    private int width;
    private int height;

    private VideoSizeStore() {
    }

    public synchronized Pair<Integer, Integer> getSize() {
        return new Pair<>(width, height);
    }

    public synchronized void resetSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
