/*
 * Relays four bus events to a RechargeDelegate. bindEvent subscribes to four event types through
 * the shared mProjectConsumer: gift currency query results, recharge results, and single and
 * multiple send-gift results. projectEventConsume passes each event it receives to the delegate
 * callback that matches the event's runtime type. The invoke flag guards both steps, so events
 * that arrive before binding are dropped.
 */
package app.channelevent;

import channel.gift.event.ChannelGiftQueryCurrencyEventArgs;

import app.event.money.RechargeResultEvent;

import app.gift.event2.MultipleSendGiftResultEvent;
import app.gift.event2.SingleSendGiftResultEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelEventHandler extends EventProxy<RechargeDelegate> {
    @Override
    public void bindEvent(RechargeDelegate target) {
        // compareAndSet lets only the first call bind, so a second bindEvent keeps the first
        // target and adds no duplicate subscriptions. Each Disposable goes into
        // mSniperDisposableList.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            //添加礼物查询的订阅
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(ChannelGiftQueryCurrencyEventArgs.class, true).subscribe(this.mProjectConsumer));
            //添加充值结果通知
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(RechargeResultEvent.class, false).subscribe(this.mProjectConsumer));
            //添加单次送礼的结果
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(SingleSendGiftResultEvent.class, false).subscribe(this.mProjectConsumer));
            //添加多次送礼的结果
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(MultipleSendGiftResultEvent.class, false).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // The type checks are separate ifs, not else-if, so every check runs for each event. While
        // the flag is false, nothing is dispatched.
        if (invoke.get()) {
            //礼物查询的结果通知
            if (event instanceof ChannelGiftQueryCurrencyEventArgs) {
                target.onChannelGiftQueryCurrencyEventArgs((ChannelGiftQueryCurrencyEventArgs) event);
            }
            //充值结果通知
            if (event instanceof RechargeResultEvent) {
                target.onRechargeResultEvent((RechargeResultEvent) event);
            }
            //单次送礼的结果
            if (event instanceof SingleSendGiftResultEvent) {
                target.onReceiveSingleSendGiftResult((SingleSendGiftResultEvent) event);
            }
            //多次送礼的结果
            if (event instanceof MultipleSendGiftResultEvent) {
                target.onReceiveMultipleSendGiftResult((MultipleSendGiftResultEvent) event);
            }
        }
    }
}
