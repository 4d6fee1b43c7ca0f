/*
 * Binds a LantaRenNobleServiceImpl target to five channel event types on the shared EventBus and
 * passes each received event to the matching handler on that target. bindEvent stores the target
 * and registers the subscriptions, keeping every returned disposable in mSniperDisposableList.
 * projectEventConsume then routes an object by its type while the invoke flag is set.
 */
package app.channel.event;

import channelreceive.ChannelReceiveEvent;

import channel.SubChannelChangeArgs;
import channelevent.JoinChannelSuccessEvent;
import channel.JoinSameChannelEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelEventProxy extends EventProxy<LantaRenNobleServiceImpl> {
    @Override
    public void bindEvent(LantaRenNobleServiceImpl target) {
        // compareAndSet lets only the first call bind, so later calls keep the original target and
        // add no duplicate subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // 注意这一行是公共事件，后面的注册的才是项目事件
            this.mSniperDisposableList.add(EventBus.getDefault().register(ChannelReceiveEvent.class, true).subscribe(this.mProjectConsumer));

            // These project events share mProjectConsumer with ChannelReceiveEvent, so
            // projectEventConsume handles all five types.
            this.mSniperDisposableList.add(EventBus.getDefault().register(JoinChannelSuccessEvent.class, false).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().register(JoinSameChannelEvent.class, false).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().register(SubChannelChangeArgs.class, false).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().register(LeaveChannelEvent.class, false).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Objects that arrive while invoke is false are dropped. The checks are separate ifs
        // rather than else-if, so an object that is an instance of several of these types reaches
        // every matching handler.
        if (this.invoke.get()) {
            if (o instanceof ChannelReceiveEvent) {
                ((LantaRenNobleServiceImpl) this.target).onReceive((ChannelReceiveEvent) o);
            }
            // 加入一个频道成功
            if (o instanceof JoinChannelSuccessEvent) {
                ((LantaRenNobleServiceImpl) this.target).onJoinChannelSuccess((JoinChannelSuccessEvent) o);
            }
            // 在同一个频道
            if (o instanceof JoinSameChannelEvent) {
                ((LantaRenNobleServiceImpl) this.target).onJoinSameChannel((JoinSameChannelEvent) o);
            }
            // 切换子频道之前
            if (o instanceof SubChannelChangeArgs) {
                ((LantaRenNobleServiceImpl) this.target).onChangeSubChannelBefore((SubChannelChangeArgs) o);
            }
            // 离开当前频道
            if (o instanceof LeaveChannelEvent) {
                ((LantaRenNobleServiceImpl) this.target).onLeaveCurrentChannel((LeaveChannelEvent) o);
            }
        }
    }
}
