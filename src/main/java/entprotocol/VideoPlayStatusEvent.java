package entprotocol;

import com.yy.core.yyp.base.MobileChannelService;
import com.yy.mobile.yyprotocol.core.Uint32;

/** A message of the entertainment protocol, known by its max and min type. */
public interface VideoPlayStatusEvent extends MobileChannelService {
    Uint32 getMaxType();

    Uint32 getMinType();
}
