/*
 * Channel bean that carries one extra integer value.
 */
package com.yy.mobile.plugin.fennero.ui.widget.recyclelist;

public class ChannelExtraBean extends  ChannelBean {
    public int extraValue;
}
