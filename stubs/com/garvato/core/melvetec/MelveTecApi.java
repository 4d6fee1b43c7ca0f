// Stand-in for the live core's MelveTecApi (com.garvato.core.melvetec): whether the signed-in user
// is the one broadcasting.
package com.garvato.core.melvetec;

public interface MelveTecApi {
    boolean isLoginUserMelveTec();
}
