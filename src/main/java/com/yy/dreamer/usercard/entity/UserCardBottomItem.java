/*
 * Holds the data for one bottom item of a user card: text, two colours, a layout resource, an
 * autoClose flag and a click callback. The text constructors use the layout_user_card_action_text
 * layout. The layout constructor takes any resource and leaves text null. Each setter logs through
 * LogInjectManager and then assigns, without further checks.
 */
package com.yy.dreamer.usercard.entity;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.lib.dorviria.R;

@Deprecated
public class UserCardBottomItem {

    public String text;
    public int textColor = -1;
    public int backgroundColor = -1;
    //自定义布局，使用R.layout.layout_user_card_action_text则为文字
    public int layoutRes;
    public boolean autoClose = true;
    public ItemClickListener clickListener;

    /**
     * autoClose defaults to true in this form.
     */
    public UserCardBottomItem(String text, ItemClickListener clickListener) {
        this(text, true, clickListener);
    }

    public UserCardBottomItem(String text, boolean autoClose, ItemClickListener clickListener) {
        this.text = text;
        this.autoClose = autoClose;
        layoutRes = R.layout.layout_user_card_action_text;
        this.clickListener = clickListener;
    }

    /**
     * In this custom-layout form, text stays null and both colours stay at -1 unless set later.
     */
    public UserCardBottomItem(int layoutRes, boolean autoClose, ItemClickListener clickListener) {
        this.layoutRes = layoutRes;
        this.autoClose = autoClose;
        this.clickListener = clickListener;
    }

    public void setAutoClose(boolean autoClose) {
        LogInjectManager.info("Inject_UserCardBottomItem", new Object[]{"setAutoClose", new Boolean(autoClose)});
        this.autoClose = autoClose;
    }

    public void setBackgroundColor(int backgroundColor) {
        LogInjectManager.info("Inject_UserCardBottomItem", new Object[]{"setBackgroundColor", new Integer(backgroundColor)});
        this.backgroundColor = backgroundColor;
    }

    public void setClickListener(ItemClickListener clickListener) {
        LogInjectManager.info("Inject_UserCardBottomItem", new Object[]{"setClickListener", clickListener});
        this.clickListener = clickListener;
    }

    public void setText(String text) {
        LogInjectManager.info("Inject_UserCardBottomItem", new Object[]{"setText", text});
        this.text = text;
    }

    public void setTextColor(int textColor) {
        LogInjectManager.info("Inject_UserCardBottomItem", new Object[]{"setTextColor", new Integer(textColor)});
        this.textColor = textColor;
    }

    /**
     * The callback takes no arguments, so the item is not passed to it.
     */
    public interface ItemClickListener {
        void onClick();
    }
}
