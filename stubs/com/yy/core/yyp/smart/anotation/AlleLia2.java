// Stand-in for the smart protocol library's @AlleLia2 (com.yy.core.yyp.smart.anotation): marks a
// broadcast method of a SmartFlyper API; its subscriber gets what is broadcast on (max, min).
package com.yy.core.yyp.smart.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AlleLia2 {
    int appId() default 0;

    int max() default 0;

    int min() default 0;

}
