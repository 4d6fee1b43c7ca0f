/*
 * Turns finger drags, flings and programmatic scrolls into integer vertical deltas for a
 * WheelScrollListener, plus start, justify and finish callbacks. Drags are reported straight from
 * onTouchEvent. Flings and startScroll run on a Scroller, and the handler steps it by re-posting
 * one message to itself until it finishes. A run that ends as MSG_SCROLL calls justify, whose own
 * message carries whatever scroll onJustify starts and then ends in notifyFinished. isStarted
 * pairs each onStarted with one onFinished.
 */
package com.yy.dreamer.pickerview.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {

    private static final int MSG_SCROLL = 0;

    // Messages
    private static final int MSG_FINISH = 1;
    /**
     * Shares the value 1 with MSG_FINISH, so clearMessages also drops pending justify steps.
     */
    public static final int MSG_JUSTIFY = 1;
    private static final int DEFAULT_DURATION = 400;

    private Context context;
    private Scroller scroller;//用于处理滚动的类
    private GestureDetector gestureDetector;//用于检测多种手势

    /**
     * Each scroll or fling restarts the Scroller at y 0, so this is reset to 0 there to keep the
     * first delta relative to that start.
     */
    private int lastScrollY;//上次view 滑动的位置y轴的位置
    private float lastTouchY;//上次触屏时 手指的在y轴的位置
    private boolean isStarted;//是否开始

    private WheelScrollListener listener;

    public WheelScroller(Context context, WheelScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);//不支持长按手势的检测
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    // Listener
    public interface WheelScrollListener {
        /**
         * 开始滚动
         * Callback method to be invoked when scrolling started.
         */
        void onStarted();

        /**
         * 滚动中
         * Callback method to be invoked every time when scrolling.
         *
         * @param delta distance of scrolling
         */
        void onScroll(int delta);

        void onJustify();

        /**
         * 滚动结束
         * Callback method to be invoked when scrolling ended.
         */
        void onFinished();
    }

    /**
     * 滚动中
     * 处理滚动效果  通过改变 scroller 的 y轴坐标值 从而实现显示滚动的那部分view
     */
    private Handler handler = new Handler() {
        // The delta is old minus new, the negative of the Scroller's movement: startScroll(100, 0)
        // moves currY from 0 to 100 and the listener gets deltas summing to -100. A fling negates
        // the velocity as well, so its deltas follow the finger's direction, as drags do.
        @Override
        public void handleMessage(Message msg) {
            //计算当前滚动位置
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();

            //两次滚动的距离
            int delta = lastScrollY - currY;
            //保存最近一次滚动到的位置
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScroll(delta);//通知滚动
            }

            //距离终点不足1时直接结束滚动
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }

            // 如果没有完成 立即发出消息继续处理
            if (!scroller.isFinished()) {
                // Re-posting msg.what keeps a scroll run a scroll run and a justify run a justify
                // run, which decides the branch taken when it ends.
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {//滚动结束后进行调整
                justify();//调整 调整基准轮的位置
            } else {
                notifyFinished();//回调结束
            }
        }
    };

    /**
     * 清除消息
     */
    private void clearMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_FINISH);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        //快速滑动
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling starts at y 0 with bounds of plus and minus Integer.MAX_VALUE, so
            // lastScrollY must start from the same 0.
            lastScrollY = 0;
            final int maxY = 0x7FFFFFFF;
            final int minY = -maxY;//-2 147 483 647
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, minY, maxY);
            sendMessage(MSG_SCROLL);//发送滚动消息进入处理
            // Returning true marks the release as handled, so onTouchEvent does not justify over
            // the fling.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    };

    /**
     * If onJustify calls startScroll, the MSG_JUSTIFY posted here replaces that call's MSG_SCROLL.
     * The correction then runs as a justify run and ends in notifyFinished rather than in another
     * justify.
     */
    private void justify() {
        listener.onJustify();
        sendMessage(MSG_JUSTIFY);
    }

    private void sendMessage(int msgWhat) {
        clearMessages();
        handler.sendEmptyMessage(msgWhat);
    }

    private void notifyStarted() {
        if (!isStarted) {
            isStarted = true;
            listener.onStarted();
        }
    }

    void notifyFinished() {
        if (isStarted) {
            listener.onFinished();
            isStarted = false;
        }
    }

    /**
     * 手势控制
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //保存 手指触屏的位置
                lastTouchY = event.getY();
                //请求终止滚动动画
                scroller.forceFinished(true);
                // Dropping queued steps along with the Scroller stops a running fling or justify
                // as soon as the finger lands, without onFinished, so the run stays marked
                // started.
                clearMessages();
                break;

            //移动滚动
            case MotionEvent.ACTION_MOVE:
                // 跟随手指的脚步
                int distanceY = (int) (event.getY() - lastTouchY);//滑动的距离
                // The int cast drops fractions, and lastTouchY only moves on a non-zero result.
                // For example, two moves of 0.6 px give 0 and then 1 (from 1.2), after which
                // lastTouchY jumps to the new y and the 0.2 remainder is lost.
                if (distanceY != 0) {
                    notifyStarted();
                    listener.onScroll(distanceY);//通知基准轮滑动了多少距离
                    lastTouchY = event.getY();
                }
                break;
        }
        //如果快速滑动 那么会直接回调到  onFling()
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();//回弹
        }

        return true;
    }

    /**
     * 滑动指定的间距
     *
     * @param distance 间距
     * @param time     持续时间
     */
    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);//请求终止当前滚动
        lastScrollY = 0;//相对距离
        // A time of 0 falls back to DEFAULT_DURATION, 400 ms.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : DEFAULT_DURATION);
        sendMessage(MSG_SCROLL);//发出滚动的消息
        notifyStarted();//通知滚动开始
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    public void stopScrolling() {
        // Only the Scroller is stopped; the next queued step sees it finished and goes on to
        // justify or notifyFinished as usual.
        scroller.forceFinished(true);
    }
}
