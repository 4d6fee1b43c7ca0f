// Stand-in for the channel core's balance service (com.yy.core.channel, imported as DialogManager):
// the user's gold diamond balance. Implemented by the plug-in (ChannelBalanceCoreImpl).
package com.yy.core.channel;

import io.reactivex.Observable;

public interface DialogManager {
    Observable<Double> queryGoldDiamondBalance();
}
