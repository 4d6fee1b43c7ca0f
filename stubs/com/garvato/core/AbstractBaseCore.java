// Stand-in for the core base class under the name the media cores extend (com.garvato.core.AbstractBaseCore;
// also imported as com.yy.core.base.AbstractBaseCore): the same base as com.yy.core.base.BaseCore.
package com.garvato.core;

import com.yy.core.base.BaseCore;

public abstract class AbstractBaseCore extends BaseCore {
}
