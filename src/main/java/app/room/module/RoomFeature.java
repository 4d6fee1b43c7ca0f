package app.room.module;

/**
 * desc: 功能Feature
 */
public interface RoomFeature {
}
