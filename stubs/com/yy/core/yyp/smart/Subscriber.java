// Stand-in for the smart protocol library's Subscriber (com.yy.core.yyp.smart): the broadcast
// subscriber under another name, a BaseSubscriber.
package com.yy.core.yyp.smart;

public abstract class Subscriber<T> extends BaseSubscriber<T> {
}
