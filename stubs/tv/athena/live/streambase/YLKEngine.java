// Stand-in for the live SDK's stream base engine (tv.athena.live.streambase): the app id and scene id the media runs under.
package tv.athena.live.streambase;

public class YLKEngine {
    private static final YLKEngine INSTANCE = new YLKEngine();
    private int curAppId;
    private int sceneId;

    public static YLKEngine getInstance() {
        return INSTANCE;
    }

    public synchronized int getCurAppId() {
        return curAppId;
    }

    public synchronized int getSceneId() {
        return sceneId;
    }

    /** Sets both ids; 0 is success, -1 refuses ids below zero. */
    public synchronized int setAppIds(int appId, int sceneId) {
        if (appId < 0 || sceneId < 0) {
            return -1;
        }
        this.curAppId = appId;
        this.sceneId = sceneId;
        return 0;
    }
}
