// Stand-in for the host HTTP module's answer callback under the name the chat holders use
// (com.yy.common.http.base, imported as CommonAuthUnicastEventArgs): the same callback as
// ResponseCallback.
package com.yy.common.http.base;

public interface CommonAuthUnicastEventArgs<T> extends ResponseCallback<T> {
}
