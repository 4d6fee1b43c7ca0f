package alvorio;

/** Posted when the room's mic is opened or closed: 1 when open. */
public class MicStateInfoEvent {
    public final int openState;

    public MicStateInfoEvent(int openState) {
        this.openState = openState;
    }
}
