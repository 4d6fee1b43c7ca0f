/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.yy.mobile.plugin.fennero.serviceforeground;

public interface ForegroundEventTarget {

}
