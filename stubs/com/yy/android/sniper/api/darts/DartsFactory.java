// Stand-in for the sniper library's DartsFactory (com.yy.android.sniper.api.darts): the contract
// of the generated *$$$DartsFactory$$$proxy classes.
package com.yy.android.sniper.api.darts;

import java.util.Map;

public interface DartsFactory {
    String getDartsFactoryName();

    Map<Class, Darts> getDartsMap();
}
