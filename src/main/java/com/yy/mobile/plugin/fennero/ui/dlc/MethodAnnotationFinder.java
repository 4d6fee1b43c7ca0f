/*
 * Uses reflection to list a class's methods that carry a given annotation, pairing each Method
 * with its annotation instance. The annotation needs runtime retention, as NewChildFragment has,
 * or getAnnotation never finds it.
 */
package com.yy.mobile.plugin.fennero.ui.dlc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MethodAnnotationFinder {
    /**
     * @param lookupInterface when true, public methods including inherited ones are searched;
     *                        otherwise only the methods declared by the class itself
     * @return nullable
     */
    @Nullable
    public static <A extends Annotation> List<MethodAnnotation<A>> getAnnotatedMethods(Class<?> clazz, boolean lookupInterface, Class<A> annotationClass) {
        // getDeclaredMethods includes private and protected methods but no inherited ones.
        // Reflection guarantees no ordering for either array, so the order of the results is not
        // fixed.
        Method[] methods;
        if (lookupInterface) {
            methods = clazz.getMethods();
        } else {
            methods = clazz.getDeclaredMethods();
        }
        // Stays null until the first match, so a class with no annotated methods yields null
        // rather than an empty list.
        List<MethodAnnotation<A>> result = null;
        for (Method method : methods) {
            A annotation = method.getAnnotation(annotationClass);
            if (annotation != null) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(new MethodAnnotation<>(method, annotation));
            }
        }
        return result;
    }

    public static final class MethodAnnotation<A extends Annotation> {
        @NonNull
        public Method method;
        @NonNull
        public A annotation;

        public MethodAnnotation(@NonNull Method method, @NonNull A annotation) {
            this.method = method;
            this.annotation = annotation;
        }

        @Override
        public String toString() {
            return "MethodAnnotation{" +
                    "method=" + method +
                    ", annotation=" + annotation +
                    '}';
        }
    }

}
