package channelevent;

/** Posted when what was kept for the channel left is to be cleared. */
public class LeaveChannelClearEvent {
}
