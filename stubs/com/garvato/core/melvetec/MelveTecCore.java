// Stand-in for the live core's MelveTecCore (com.garvato.core.melvetec): whether the signed-in
// user is the one broadcasting.
package com.garvato.core.melvetec;

public interface MelveTecCore {
    boolean isLoginUserMelveTec();
}
