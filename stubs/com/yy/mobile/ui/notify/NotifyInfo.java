// Stand-in for the host app's push notification info (com.yy.mobile.ui.notify.NotifyInfo), handed to the
// plug-in in a start bundle.
package com.yy.mobile.ui.notify;

import java.io.Serializable;

public class NotifyInfo implements Serializable {
    public String pushTitle;
    public String pushtext;
    public boolean isPushRoomCard;
}
