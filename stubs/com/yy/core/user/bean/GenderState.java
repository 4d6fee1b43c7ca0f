// Stand-in for the user core's GenderState (com.yy.core.user.bean).
package com.yy.core.user.bean;

public enum GenderState {
    Female, Male, Unknown
}
