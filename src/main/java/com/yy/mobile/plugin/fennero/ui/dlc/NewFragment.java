package com.yy.mobile.plugin.fennero.ui.dlc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the static method that creates a component; kept at runtime so that
 * {@link DynamicLoadComponent} can find it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NewFragment {
}
