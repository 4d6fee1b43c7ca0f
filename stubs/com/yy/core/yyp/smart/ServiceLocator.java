// Stand-in for the smart protocol library's API factory (com.yy.core.yyp.smart.ServiceLocator):
// what SmartFlyper.registerFactory takes; it hands out the API implementations it holds.
package com.yy.core.yyp.smart;

public interface ServiceLocator {
    Object getApi(Class<?> cls);

    boolean removeApi(Class<?> cls);
}
