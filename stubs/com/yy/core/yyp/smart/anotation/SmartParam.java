// Stand-in for the smart protocol library's @SmartParam (com.yy.core.yyp.smart.anotation): the
// name under which a SmartFlyper API method's argument is sent.
package com.yy.core.yyp.smart.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface SmartParam {
    String value() default "";

    boolean isMutableList() default false;
}
