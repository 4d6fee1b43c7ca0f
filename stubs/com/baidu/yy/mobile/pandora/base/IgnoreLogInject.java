// Stand-in for the host's log-injection marker (com.baidu.yy.mobile.pandora.base.IgnoreLogInject):
// a class or method so marked gets no injected logging.
package com.baidu.yy.mobile.pandora.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface IgnoreLogInject {
}
