/*
 * A chat list view that hands message display to a chat manager, picked once at construction by a
 * config switch. Its public methods forward to that manager and do nothing once release() has run.
 * Touch handling works with the setOverScrollMode override: while an ACTION_UP is passed to the
 * superclass, over-scroll is turned off and horizontal scrolling is allowed, then both are put
 * back. The saved over-scroll mode is restored at the start of the next touch event.
 */
package com.yy.dreamer.lanririo.core.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.dreamer.lanririo.core.base.BaseChatAdapter;
import com.yy.dreamer.lanririo.core.base.ChatManager;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.plugin.fennero.ui.widget.slip.RoomRecyclerView;

import ConfigModule.ConfigService;

import java.util.List;

import ServiceLocator2.ServiceLocator;

public class SimpleChatView<T extends BaseChatAdapter> extends RoomRecyclerView {

    private static final String TAG = "SimpleChatView";

    private ChatManager chatManager;

    // -1 表示尚未保存 overScrollMode
    private int savedOverScrollMode = -1;

    /**
     * True only while an ACTION_UP is inside super.onTouchEvent, so mode changes made in that
     * window do not replace the saved mode.
     */
    private boolean isHandlingTouchUp = false;

    public SimpleChatView(Context context) {
        this(context, null);
    }

    public SimpleChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        boolean isChannelMergeMsgEnable = ((ConfigService) ServiceLocator.getService(ConfigService.class)).getZWSwitchConfig().isChannelMergeMsgEnable;
        // The choice is made once per view and reads the config switch at construction time.
        chatManager = isChannelMergeMsgEnable? new SimpleChatManagerV2(context, this) : new SimpleChatManager(context,this);
        setEnableHorizontalSlide(true);
        setEnableVerticalSlide(false);
        // Field initializers run after the superclass constructor, so any mode saved during
        // super() was reset to -1; reading it here makes the saved value match the view again.
        savedOverScrollMode = getOverScrollMode();
    }

    public void clearMessages() {
        if (null != chatManager) {
        	chatManager.clear();
        }
    }

    public boolean isKeyboardShowing() {
        if (null != chatManager) {
            return chatManager.isKeyBoardShow();
        }
        return false;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (null != chatManager) {
            chatManager.release();
            // Clearing the reference makes every later forwarding call a no-op, so a released view
            // cannot be set up again.
            chatManager = null;
        }
    }

    public void scrollToBottom() {
        if (null != chatManager) {
            chatManager.runToBottom();
        }
    }

    public void sendMultiMsg(List<ChannelMessage> msgList, boolean enableScrollToBottom) {
        if (null != chatManager) {
            chatManager.sendMultiMsg(msgList, enableScrollToBottom);
        }
    }

    public void sendSingleMsg(ChannelMessage msg, boolean isForward) {
        if (null != chatManager) {
            chatManager.sendSingleMsg(msg, isForward);
        }
    }

    public SimpleChatView setChatAdapter(T adapter) {
        if (null != chatManager) {
            chatManager.setAdapter(adapter);
        }
        // Returns this for chaining even when the manager is already released.
        return this;
    }

    public SimpleChatView setBufferTime(@IntRange(from = 0) int bufferTime) {
        if (null != chatManager) {
            chatManager.setBufferTime(bufferTime);
        }
        return this;
    }

    public void setUp() {
        if (null != chatManager) {
            chatManager.setUp();
        }
    }

    public void updateSingleMsg(ChannelMessage msg) {
        if (null != chatManager) {
            chatManager.updateSingleMsg(msg);
        }
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // A strength of zero means no fading edge is drawn at the bottom.
        return 0;
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // 处理事件前恢复保存的 overScrollMode
        if (savedOverScrollMode != -1) {
            setOverScrollMode(savedOverScrollMode);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 抬起时临时关闭 overScroll，并在处理期间允许横向滚动
            isHandlingTouchUp = true;
            setOverScrollMode(OVER_SCROLL_NEVER);
            if (null != chatManager) {
                chatManager.setCanScrollHorizontally(true);
            }
            // The superclass handles the up event, such as starting a fling, while the manager
            // allows horizontal scrolling.
            boolean b = super.onTouchEvent(ev);
            if (null != chatManager) {
                chatManager.setCanScrollHorizontally(false);
            }
            isHandlingTouchUp = false;
            return b;
        } else {
            return super.onTouchEvent(ev);
        }
    }


    public void setKeyBoardShow(boolean isShow) {
        if (null != chatManager) {
            chatManager.setKeyBoardShow(isShow);
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        // Example: on ACTION_UP the mode becomes OVER_SCROLL_NEVER, but the saved mode keeps its
        // earlier value, and the next touch event restores it.
        if (!isHandlingTouchUp) {
            savedOverScrollMode = mode;
        }
    }
}
