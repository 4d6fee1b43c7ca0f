// Stand-in for the home core's IHomeUserCore (com.yy.core.home): whether the signed-in user is new.
package com.yy.core.home;

public interface IHomeUserCore {
    boolean isNewUser();
}
