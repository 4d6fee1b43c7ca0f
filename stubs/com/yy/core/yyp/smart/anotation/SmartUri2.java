// Stand-in for the smart protocol library's @SmartUri2 (com.yy.core.yyp.smart.anotation): marks a
// request method of a SmartFlyper API; SmartFlyper.create sends it to (max, req).
package com.yy.core.yyp.smart.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SmartUri2 {
    int appId() default 0;

    int max() default 0;

    int req() default 0;

    int rsp() default 0;
}
