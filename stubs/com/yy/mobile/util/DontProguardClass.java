// Stand-in for the host's ProGuard keep marker (com.yy.mobile.util.DontProguardClass); it only marks.
package com.yy.mobile.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DontProguardClass {
}
