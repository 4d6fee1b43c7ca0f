package app.room.module;

/**
 * desc: 一个模块化组件
 *
 * @see ModuleProvider
 */
public interface RoomModule {
}
