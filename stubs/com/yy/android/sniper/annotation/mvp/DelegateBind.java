// Stand-in for the sniper library's @DelegateBind (com.yy.android.sniper.annotation.mvp): names the
// presenter class of a view.
package com.yy.android.sniper.annotation.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DelegateBind {
    Class<?> presenter();
}
