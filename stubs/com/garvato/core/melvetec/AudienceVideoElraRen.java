// Stand-in for the host's live-tools core under the name AudienceVideoElraRen
// (com.garvato.core.melvetec): whether the signed-in user streams with the live tools, and the
// current live tools' info. Handed in by the host; not rebuilt here.
package com.garvato.core.melvetec;

public interface AudienceVideoElraRen extends MelveTecApi {
    MelveTecInfo getCurrentMelveTecInfo();
}
