// Stand-in for the host's channel base info service (com.yy.mobile.base, imported as DialogManager):
// the room's game type, class tags and template. Implemented by the plug-in (ChannelBaseInfoImpl).
package com.yy.mobile.base;

public interface DialogManager {
    int getGameType();

    int getRoomClassTag();

    int getSubRoomClassTag();

    String getTemplateId();
}
