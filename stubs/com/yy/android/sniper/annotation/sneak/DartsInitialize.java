// Stand-in for the sniper library's @DartsInitialize (com.yy.android.sniper.annotation.sneak):
// marks the method that passes the Darts factories to DartsApi.init.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface DartsInitialize {
}
