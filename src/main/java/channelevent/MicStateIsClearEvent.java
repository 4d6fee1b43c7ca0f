package channelevent;

/** Posted when the mic queue has been cleared. */
public class MicStateIsClearEvent {
}
