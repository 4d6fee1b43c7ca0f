/*
 * Contract for a view that can start and stop a loading animation.
 */
package app.loading;

public interface LoadingAnimationView {

    /**
     * 开始加载动画
     */
    void startLoadingAnimation();

    /**
     * 停止加载动画
     */
    void stopLoadingAnimation();
}
