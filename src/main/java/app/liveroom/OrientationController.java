package app.liveroom;

import ServiceLocator2.BaseGameApi;

/**
 * 屏幕方向接口
 */
public interface OrientationController extends BaseGameApi {

    /**
     * 改变屏幕方向
     */
    void changeOrientation(int mState);
}
