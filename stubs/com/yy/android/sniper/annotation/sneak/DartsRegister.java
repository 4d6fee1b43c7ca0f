// Stand-in for the sniper library's @DartsRegister (com.yy.android.sniper.annotation.sneak): marks
// a service implementation that a *$$$DartsFactory$$$proxy class registers under its keys.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DartsRegister {
    Class<?> dependent() default Object.class;

    Class<?>[] dependentArray() default {};

    boolean lazyLoad() default true;
}
