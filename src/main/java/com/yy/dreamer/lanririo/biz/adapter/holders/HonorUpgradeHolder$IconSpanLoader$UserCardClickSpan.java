/*
 * Clickable text span that opens the channel user card for its IconSpanLoader's uid, using the
 * tapped view's FragmentActivity and that activity's support FragmentManager.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;

class HonorUpgradeHolder$IconSpanLoader$UserCardClickSpan extends ClickableSpan {
    /**
     * The uid is read from this loader at click time, not when the span is built.
     */
    final HonorUpgradeHolder.IconSpanLoader loader;

    HonorUpgradeHolder$IconSpanLoader$UserCardClickSpan(HonorUpgradeHolder.IconSpanLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View widget) {
        Logger.debug("HonorUpgradeHolder", "onClick: 6666666666666666666");
        if (widget.getContext() == null) return;
        // Without a FragmentActivity there is no support FragmentManager to pass on, so the click
        // does nothing.
        if (!(widget.getContext() instanceof FragmentActivity)) return;
        FragmentActivity activity = (FragmentActivity) widget.getContext();
        FragmentManager fragmentManager = ((FragmentActivity) widget.getContext()).getSupportFragmentManager();
        // The card API is looked up from CoreApiManager on each click.
        CoreApiManager.getInstance().getApi(IChannelUserCardApi.class).show(activity, fragmentManager, this.loader.uid);
    }
}
