// Stand-in for the smart protocol library's @SmartJson (com.yy.core.yyp.smart.anotation): marks
// an argument that is the whole JSON body of the request.
package com.yy.core.yyp.smart.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface SmartJson {
}
