package room;

/** The room the user is in: its top and sub channel. */
public interface RoomSessionInfo {
    long getRoomTopSid();

    long getRoomSubSid();
}
