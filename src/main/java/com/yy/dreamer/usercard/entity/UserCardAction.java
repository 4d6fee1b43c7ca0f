package com.yy.dreamer.usercard.entity;

import com.yy.mobile.lib.dorviria.R;

@Deprecated
public class UserCardAction {
  public int iconRes = -1;
  public String text;
  public boolean enabled = true;
  public int layoutRes;
  public int textColor = -1;
  public UserCardAction.ClickListener clickListener;

  /**
   * Layout-only action: text stays null and textColor and iconRes stay -1.
   */
  public UserCardAction(int layoutRes, boolean enabled, ClickListener clickListener) {
    this.layoutRes = layoutRes;
    this.enabled = enabled;
    this.clickListener = clickListener;
  }

  public UserCardAction(String text, ClickListener clickListener) {
    // Text actions default to enabled.
    this(text, true, clickListener);
  }

  public UserCardAction(String text, boolean enabled, ClickListener clickListener) {
    this.text = text;
    this.enabled = enabled;
    // Text actions always use the text action layout, whatever the caller wants.
    this.layoutRes = R.layout.layout_user_card_action_text;
    this.clickListener = clickListener;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public void setClickListener(ClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public interface ClickListener {
    void onClick();
  }

}
