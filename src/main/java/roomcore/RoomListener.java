package roomcore;

/** The room session core, under the key the room's listeners look it up by. */
public interface RoomListener {
}
