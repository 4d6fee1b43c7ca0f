/*
 * Resolves the class named in the componentName member of a ModuleConfigs or ModulePriorityConfigs
 * annotation to its fully qualified name during annotation processing. Both getters read the
 * member only to raise MirroredTypesException, then turn its first TypeMirror into a TypeElement
 * through asTypeElement and read the qualified name.
 */
package app.room.processor;

import com.duowan.mobile.entlive.annotation.ModuleConfigs;
import com.duowan.mobile.entlive.annotation.ModulePriorityConfigs;

import java.util.List;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.MirroredTypesException;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Types;

public class AnnotationTypeUtils {

  /**
   * Converts the mirror to its element through Types.asElement and casts the result to
   * TypeElement.
   */
  public static TypeElement asTypeElement(ProcessingEnvironment env, TypeMirror typeMirror) {
    Types typeUtils = env.getTypeUtils();
    return (TypeElement) typeUtils.asElement(typeMirror);
  }

  /**
   * 获取模块信息注解中的 Component 名字
   *
   * @param env 注解处理工具
   * @param configsAnnotation 模块信息注解
   * @return 对应的 Component 名字
   */
  public static String getModuleComponentName(ProcessingEnvironment env,
      ModuleConfigs configsAnnotation) {
    // While annotations are being processed, reading a Class-valued member throws
    // MirroredTypesException instead of returning classes, so the returned value is ignored and
    // the mirrors are taken from the exception.
    try {
      configsAnnotation.componentName();
    } catch (MirroredTypesException e) {
      List<? extends TypeMirror> types = e.getTypeMirrors();
      // Only the first mirror is used, because the loop returns on its first pass.
      for (TypeMirror typeMirror : types) {
        TypeElement typeElement = asTypeElement(env, typeMirror);
        return typeElement.getQualifiedName().toString();
      }
    }
    // Returned when no exception is raised or the exception carries no mirrors.
    return "";
  }

  /**
   * 获取模块信息注解中的 Component 名字
   *
   * @param env 注解处理工具
   * @param PriorityConfigsAnnotation 模块加载优先级注解
   * @return 对应的 Component 名字
   */
  public static String getPriorityComponentName(ProcessingEnvironment env,
      ModulePriorityConfigs PriorityConfigsAnnotation) {
    try {
      PriorityConfigsAnnotation.componentName();
    } catch (MirroredTypesException e) {
      List<? extends TypeMirror> types = e.getTypeMirrors();
      // Same first-mirror rule as the module getter, so extra classes in the member are ignored.
      for (TypeMirror typeMirror : types) {
        TypeElement typeElement = asTypeElement(env, typeMirror);
        return typeElement.getQualifiedName().toString();
      }
    }
    return "";
  }
}
