package micreward;

/**
 * Posted by the room page as it finishes (finishing true), before it lets the room go: the mic
 * reward list is done with this room.
 */
public class MicRewardListEvent {

    public final boolean finishing;

    public MicRewardListEvent(boolean finishing) {
        this.finishing = finishing;
    }
}
