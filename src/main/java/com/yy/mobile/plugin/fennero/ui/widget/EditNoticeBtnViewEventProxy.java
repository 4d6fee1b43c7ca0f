/*
 * Binds an EditNoticeBtnView to the EventBus so that UidListEventArgs events are passed to its
 * channel user-info handler. Binding happens at most once, and forwarding happens only after
 * binding has set invoke.
 */
package com.yy.mobile.plugin.fennero.ui.widget;

import app.channel.admin.UidListEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class EditNoticeBtnViewEventProxy extends EventProxy<EditNoticeBtnView> {
    @Override
    public void bindEvent(EditNoticeBtnView object) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(UidListEventArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }


    public void projectEventConsume(Object object) {
        // Events of any other type, or events that arrive before binding, are ignored.
        if (this.invoke.get() && (object instanceof UidListEventArgs)) {
            ((EditNoticeBtnView) this.target).onChannelUserInfoUpdateEvent((UidListEventArgs) object);
        }
    }

}
