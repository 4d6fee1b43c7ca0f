// Stand-in for the sniper library's @BusEvent (com.yy.android.sniper.annotation.inject): marks an
// event handler; the generated EventProxy classes do the binding, on the thread it declares (EventProxy).
package com.yy.android.sniper.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusEvent {
    int scheduler() default 0;

    boolean sync() default false;

    boolean mainThread() default false;

    String busName() default "";

    int busType() default 0;
}
