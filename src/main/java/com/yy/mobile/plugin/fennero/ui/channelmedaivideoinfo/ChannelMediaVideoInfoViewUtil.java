/*
 * Decides whether the render-info debug panels appear for the audience or for the anchor. Each
 * check first logs its call through LogInjectManager. It then returns true only when the app
 * context reports debug enabled and a stored preference flag is set; that flag defaults to false.
 */
package com.yy.mobile.plugin.fennero.ui.channelmedaivideoinfo;

import preference.PreferenceHelper;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.common.util.AppContextHolder;

public class ChannelMediaVideoInfoViewUtil {
	/**
	 * 观众端是否显示渲染信息
	 * @return true 显示
	 */
	public static boolean shouldAudienceInfoShow() {
		LogInjectManager.info("Inject_ChannelMediaVideoInfoViewUtil", new Object[] { "shouldAudienceInfoShow" });
		// Because && short-circuits, the preference is read only when debug is enabled.
		return AppContextHolder.getAppContext().isDebugEnabled()
				&& PreferenceHelper.getInstance().getBoolean(
				"audience_watch_live_debug_switch", false);
	}

	/**
	 * 主播端是否显示渲染信息
	 * @return true 显示
	 */
	public static boolean shouldShowAnchorInfoPanel() {
		LogInjectManager.info("Inject_ChannelMediaVideoInfoViewUtil", new Object[] { "shouldShowAnchorInfoPanel" });

		return AppContextHolder.getAppContext().isDebugEnabled()
				&& PreferenceHelper.getInstance().getBoolean(
				"start_live_debug_switch", false);
	}
}
