// Stand-in for the channel core's slide core interface (com.garvato.core.channel.alvoria.AlvoRiaCore): the core
// that keeps the slide (swipe) list of rooms, registered in the registry; callers read its recommendation flag.
package com.garvato.core.channel.alvoria;

public interface AlvoRiaCore {
    int getRecommd();
}
