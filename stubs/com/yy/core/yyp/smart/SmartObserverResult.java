// Stand-in for the smart protocol library's SmartObserverResult (com.yy.core.yyp.smart): the broadcast
// subscriber under another name, a BaseSubscriber.
package com.yy.core.yyp.smart;

public abstract class SmartObserverResult<T> extends BaseSubscriber<T> {
}
