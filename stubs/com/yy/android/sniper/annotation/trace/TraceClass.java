// Stand-in for the sniper library's @TraceClass (com.yy.android.sniper.annotation.trace): a marker
// for classes whose methods a build tool traced.
package com.yy.android.sniper.annotation.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface TraceClass {
}
