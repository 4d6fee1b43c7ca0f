/*
 * Base for chat input bars: it holds the listener, the feature list and an activity field, and
 * turns keyboard show and hide requests into listener calls on the subclass's edit box. Subclasses
 * supply the edit box and text insertion. The keyboard methods have no effect until
 * setChatPrimaryMenuListener has stored a listener.
 */
package com.yy.dreamer.privatechat.biz.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.List;

public abstract class PrivateChatMenuBase extends RelativeLayout {
    protected ChatPrimaryMenuListener listener;
    protected List<Feature> features;
    protected Activity activity;

    public PrivateChatMenuBase(Context context) {
        super(context);
    }

    public PrivateChatMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivateChatMenuBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 具备的类型
     */
    public enum Feature {
        /**
         * Each constant carries an int code returned by value(), which here equals its declaration
         * position. For example, IMAGE gives 3.
         */
        EMOTICON(0), // 表情
        CHANNELAIRTICKET(1),
        GROUPTICKET(2),
        IMAGE(3), // 图片
        VOICE(4);

        private int feature;

        private Feature(int feature) {
            this.feature = feature;
        }

        public int value() {
            return feature;
        }
    }

    /**
     * 获取文字输入框
     */
    public abstract EditText getEditText();

    /**
     * 插入到笑脸到文字编辑框
     */
    public abstract void insertText(CharSequence text);

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Keyboard work is handed to the listener along with the box from getEditText(), and with
        // no listener nothing happens.
        if (listener != null) {
            listener.delegateHideKeyBoard(getEditText());
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        if (listener != null) {
            listener.delegateShowKeyBoard(getEditText());
        }
    }

    /**
     * 设置聊天菜单栏监听
     */
    public void setChatPrimaryMenuListener(ChatPrimaryMenuListener listener) {
        this.listener = listener;
    }

    /**
     * 设置具有的类型
     */
    public void setFeatures(List<Feature> features) {
        // Stores the list reference as given. PrivateChatMenu checks it for null before rendering
        // rich text.
        this.features = features;
    }

    public interface ChatPrimaryMenuListener {

        void onEditTextClicked(); //输入框被点击的回调

        void onSendBtnClicked(String message); //发送

        void delegateShowKeyBoard(EditText ed);

        void delegateHideKeyBoard(EditText ed);

        void onToggleEmojiBtnClicked();

        void onTyping(CharSequence s, int start, int before, int count); //输入中的回调
    }

}
