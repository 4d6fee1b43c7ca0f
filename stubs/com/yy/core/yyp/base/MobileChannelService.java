// Stand-in for the host's protocol message base (com.yy.core.yyp.base, imported under the name
// MobileChannelService): a message of the service channel, known by its max and min type.
package com.yy.core.yyp.base;

import com.yy.mobile.yyprotocol.core.Uint32;

public interface MobileChannelService {
    Uint32 getMaxType();

    Uint32 getMinType();
}
