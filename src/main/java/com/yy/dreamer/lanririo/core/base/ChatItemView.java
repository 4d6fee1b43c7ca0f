package com.yy.dreamer.lanririo.core.base;

import android.view.View;

/**
 * 每个Item的具体处理逻辑
 */
public interface ChatItemView {

    /**
     * onCreate方法
     */
    public void onCreate();

    /**
     * onDestroy方法
     */
    public void onDestroy();

    /**
     * 获取相应的View
     * @return
     */
    public View getView();
}
