/*
 * Scans a class's methods by reflection and pairs each method carrying a given annotation type
 * with that annotation instance. Callers get both the Method to invoke and the annotation's values
 * in one MethodAnnotation holder.
 */
package com.yy.mobile.plugin.fennero.ui.dlc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AnnotationUtils {
    public static final class MethodAnnotation<A extends Annotation> {
        @NonNull
        public Method method;
        @NonNull
        public A annotation;

        public MethodAnnotation(@NonNull final Method method, @NonNull final A annotation) {
            this.method = method;
            this.annotation = annotation;
        }

        @Override
        public String toString() {
            return "MethodAnnotation{"
                + "method="
                + this.method
                + ", annotation="
                + this.annotation
                + '}';
        }
    }

    @Nullable
    public static <A extends Annotation> List<MethodAnnotation<A>> findMethodsByAnnotation(
        final Class<?> cls,
        final boolean isPublic,
        final Class<A> targetAnnotation) {

        LogInjectManager.info("Inject_AnnotationUtils", new Object[]{"findMethodsByAnnotation", cls, new Boolean(isPublic), targetAnnotation});

        // getMethods returns public methods including inherited ones, while getDeclaredMethods
        // returns every access level but only methods declared on cls itself, so isPublic picks
        // between these two sets.
        final Method[] methods = isPublic
            ? cls.getMethods()
            : cls.getDeclaredMethods();
        // The list is created on the first match, so a class with no annotated methods yields null
        // rather than an empty list, and callers must null-check.
        List<MethodAnnotation<A>> adapters = null;

        A a;
        for (final Method method : methods) {
            if ((a = method.getAnnotation(targetAnnotation)) != null) {
                if (adapters == null) {
                    adapters = new ArrayList<>();
                }
                adapters.add(new MethodAnnotation<>(method, a));
            }
        }
        return adapters;
    }
}
