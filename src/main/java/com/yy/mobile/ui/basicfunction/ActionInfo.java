/*
 * Describes one action button: tag, name, icon, show/hide state, placement in the business bar or
 * the settings page, ordering, weight, timeout, availability, optional custom view and click
 * callback. Identity rests on actionTag alone, since equals and hashCode ignore every other field,
 * so entries with the same tag count as one action in collections.
 */
package com.yy.mobile.ui.basicfunction;

import gather.view.ViewHolder;

import android.text.TextUtils;

public class ActionInfo {
    /**
     * 动作显示状态：显示
     */
    public static final int STATE_SHOW = 1;
    /**
     * 动作显示状态：隐藏
     */
    public static final int STATE_HIDE = 0;

    /**
     * ActionInfo显示的位置（业务底部）
     */
    public static final int POSITION_BIZ = 1;

    /**
     * ActionInfo显示的位置（设置里面）
     */
    public static final int POSITION_SETTING = 2;

    /**
     * action标识
     */
    public String actionTag;
    /**
     * action名字
     */
    public String actionName;
    /**
     * action图标
     */
    public int actionIconResId;
    /**
     * action状态
     */
    public int state = STATE_SHOW;
    /**
     * action位置  1在业务层最底部 2 在功能设置页
     */
    public int position = POSITION_BIZ;
    /**
     * action排列在业务层最底部的顺序
     */
    public int index;
    /**
     * ActionInfo按钮的权重
     */
    public int weight = 0;
    /**
     * ActionInfo 超时时间[默认为0]
     */
    public int timeOut;
    /**
     * action功能是否可用
     */
    public boolean enable;
    /**
     * 用户自定义view的接口
     */
    public ViewHolder mActionViewCallBack;

    /**
     * 点击接口
     */
    public ActionClickListener actionClickListener;

    public static interface ActionClickListener {
        void onClick();
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof ActionInfo) {
            ActionInfo vo = (ActionInfo) o;
            // Both tags must be non-null, and the other one non-empty, so an ActionInfo with a
            // null or empty tag is not even equal to itself.
            return vo.actionTag != null && !TextUtils.isEmpty(vo.actionTag)
                    && vo.actionTag.equals(this.actionTag);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null tag hashes to 0; equal objects always share a non-null tag, so this stays
        // consistent with equals.
        return actionTag != null ? actionTag.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Only tag, name, position and index are printed; state, weight and callbacks are left
        // out.
        return "[actionTag=" + actionTag + " actionName=" + actionName + " position=" + position + " index=" + index + "]";
    }
}
