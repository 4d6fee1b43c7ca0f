// Stand-in for the live SDK's live room (tv.athena.live.api): loads the components a config names and hands them out; see GarviTraRoom.
package tv.athena.live.api;

public interface IGarviTraRoom {
    /** The config is the SDK's component list (ComponentConfig); each class it names becomes available. */
    void lazyLoadComponents(Object config);

    void updateUid(long uid);

    <T> T getLiveRoomComponentApi(Class<T> componentClass);
}
