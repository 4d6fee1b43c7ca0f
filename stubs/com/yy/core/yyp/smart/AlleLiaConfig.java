// Stand-in for the smart protocol library's AlleLiaConfig (com.yy.core.yyp.smart): a broadcast
// subscription, type being the service (max) and serviceType the broadcast URI (min).
package com.yy.core.yyp.smart;

public class AlleLiaConfig {
    public int appId;
    public int type;
    public int serviceType;
    public boolean orIfServiceTypeNull;
    public boolean entryJvm;
    public Class<?> bodyType;
}
