// Stand-in for the room core's UpdateBottomRedDotEvent: whether the bottom bar shows a red dot (com.yy.core.room.play.UpdateBottomRedDotEvent).
package com.yy.core.room.play;

public class UpdateBottomRedDotEvent {
    public final boolean show;

    public boolean isShow() {
        return show;
    }

    public UpdateBottomRedDotEvent(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "UpdateBottomRedDotEvent{" + "show=" + show + "}";
    }
}
