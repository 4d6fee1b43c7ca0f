// Stand-in for the sniper library's @WelreNixApi (com.yy.android.sniper.annotation.welrenix): a
// marker for service interfaces, with the flavor they cross to.
package com.yy.android.sniper.annotation.welrenix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface WelreNixApi {
    String crossedFlavor() default "";
}
