package app.module;

/**
 * @Description: 模块对象的接口
 */
public interface ModuleHandle{

}
