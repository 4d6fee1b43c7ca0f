/*
 * Mutable pair of a priority level and a view resource id, kept per config class in the container
 * templates' configs maps.
 */
package com.duowan.mobile.basemedia.watchlive.template.generate;

/**
 * 保存组件在容器中优先级和使用时的资源Id
 *
 */
public class LevelIdHolder {
    // 优先级
    private int level;
    private int resId;

    public LevelIdHolder(int level, int resId) {
        this.level = level;
        this.resId = resId;
    }

    public int getLevel() {
        return level;
    }

    public int getResId() {
        return resId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
