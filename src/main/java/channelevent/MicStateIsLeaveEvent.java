package channelevent;

/** Posted when the user has left the mic queue. */
public class MicStateIsLeaveEvent {
}
