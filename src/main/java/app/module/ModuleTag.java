package app.module;

/**
 * @Description: 模块标记接口
 */
public interface ModuleTag {

}
