/*
 * Captures two info-visibility flags, a ChannelNavigator, the hosting FragmentActivity and a
 * BubblePopup when it is built. On each click it passes them, together with the clicked view, to
 * the static ChannelNavigator.handleNoticeClick. All fields are final, so a given listener always
 * forwards the same values.
 */
package com.yy.mobile.plugin.fennero.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.yy.android.bubbleview.BubblePopup;

public final class ChannelNavigatorClickListener implements
		View.OnClickListener {
	public final boolean showAudienceInfo;
	public final boolean showAnchorInfo;
	public final ChannelNavigator navigator;
	public final FragmentActivity activity;
	public final BubblePopup widget;

	public ChannelNavigatorClickListener(boolean showAudienceInfo,
			boolean showAnchorInfo, ChannelNavigator navigator,
			FragmentActivity activity, BubblePopup widget) {
		this.showAudienceInfo = showAudienceInfo;
		this.showAnchorInfo = showAnchorInfo;
		this.navigator = navigator;
		this.activity = activity;
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		ChannelNavigator.handleNoticeClick(showAudienceInfo, showAnchorInfo,
				navigator, activity, widget, view);
	}
}
