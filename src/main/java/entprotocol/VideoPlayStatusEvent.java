package entprotocol;

import com.yy.mobile.yyprotocol.core.Uint32;

/** A message of the entertainment protocol, known by its max and min type. */
public interface VideoPlayStatusEvent {
    Uint32 getMaxType();

    Uint32 getMinType();
}
