// Stand-in for the room client event RoomClientOnChangeMobileChannelModeSuccessArgs: the channel's speak mode changed (com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs).
package com.yy.core.ent.peiwan.function;

import com.yy.core.channel.MobileChannelInfo;

public class RoomClientOnChangeMobileChannelModeSuccessArgs {
    public final MobileChannelInfo.SpeakModal speakModal;
    public final boolean b;

    public MobileChannelInfo.SpeakModal getSpeakModal() {
        return speakModal;
    }

    public boolean isB() {
        return b;
    }

    public RoomClientOnChangeMobileChannelModeSuccessArgs(MobileChannelInfo.SpeakModal speakModal, boolean b) {
        this.speakModal = speakModal;
        this.b = b;
    }

    @Override
    public String toString() {
        return "RoomClientOnChangeMobileChannelModeSuccessArgs{" + "speakModal=" + speakModal + ", " + "b=" + b + "}";
    }
}
