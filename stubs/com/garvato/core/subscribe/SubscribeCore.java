// Stand-in for the subscribe core's SubscribeCore (com.garvato.core.subscribe): asks whether the
// signed-in user follows the given user.
package com.garvato.core.subscribe;

public interface SubscribeCore {
    void querySubscribe(long uid);
}
