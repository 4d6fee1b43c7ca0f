// Stand-in for the host app's experiment annotation (com.duowan.mobile.main.annotation.KindsItemTest): the test
// value a variant class stands for.
package com.duowan.mobile.main.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KindsItemTest {
    int value();
}
