// Stand-in for the host's feature switches (com.yy.mobile.publess.SwitchConfig): off unless set.
package com.yy.mobile.publess;

public class SwitchConfig {
    public boolean isChannelMergeMsgEnable;
    public boolean isPlusChatCheckSensitiveWord;
}
