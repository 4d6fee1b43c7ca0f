/*
 * Declares a single method, getModule, which returns a ModuleHandle.
 */
package app.module;

/**
 * @Description: 提供模块对象
 */
public interface ModuleProvider {
    ModuleHandle getModule();
}
