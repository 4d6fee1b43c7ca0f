package app.room.module;

/**
 * desc: 模块提供
 *
 * @see RoomModule
 */
public interface ModuleProvider {
  /**
   * The interface fixes no rule about returning null or about caching the module.
   */
  public RoomModule getModule();
}
