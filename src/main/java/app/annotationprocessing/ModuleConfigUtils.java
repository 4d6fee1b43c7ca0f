/*
 * Recovers the fully qualified class name given in the componentName element of module annotations
 * while annotation processing runs. At that stage, reading a Class-valued element throws
 * MirroredTypesException instead of returning a Class. So each getter calls the element only to
 * trigger that exception, then resolves the TypeMirror it carries to a TypeElement through
 * asTypeElement.
 */
package app.annotationprocessing;

import com.duowan.mobile.entlive.annotation.ModuleConfigs;
import com.duowan.mobile.entlive.annotation.ModulePriorityConfigs;

import java.util.List;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.MirroredTypesException;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Types;

/**
 * @Description: 从模块注解中读取componentName的类名.
 * 注解处理时读取Class值会抛出MirroredTypesException, 类名从其中的TypeMirror取得; 取不到时返回空串
 */
public class ModuleConfigUtils {

    public static TypeElement asTypeElement(ProcessingEnvironment processingEnv, TypeMirror type) {
        Types TypeUtils = processingEnv.getTypeUtils();
        return (TypeElement) TypeUtils.asElement(type);
    }

    public static String getComponentClassName(ProcessingEnvironment processingEnv, ModuleConfigs config) {
        String componentName = "";
        try {
            // The return value is unused; if the call returns normally instead of throwing,
            // componentName stays empty.
            config.componentName();
        } catch (MirroredTypesException e) {
            List<? extends TypeMirror> types = e.getTypeMirrors();
            // The break means only the first mirror is used, and an empty mirror list also leaves
            // the result empty.
            for (TypeMirror classTypeMirror: types) {
                TypeElement classTypeElement = asTypeElement(processingEnv, classTypeMirror);
                componentName = classTypeElement.getQualifiedName().toString();
                break;
            }
        }
        return componentName;
    }

    /**
     * Same steps as getComponentClassName, for ModulePriorityConfigs.
     */
    public static String getPriorityComponentClassName(ProcessingEnvironment processingEnv, ModulePriorityConfigs config) {
        String componentName = "";
        try {
            config.componentName();
        } catch (MirroredTypesException e) {
            List<? extends TypeMirror> types = e.getTypeMirrors();
            for (TypeMirror classTypeMirror: types) {
                TypeElement classTypeElement = asTypeElement(processingEnv, classTypeMirror);
                componentName = classTypeElement.getQualifiedName().toString();
                break;
            }
        }
        return componentName;
    }

}
