/*
 * Holds fixed build metadata: a debug flag, a library id, the build type, the version code and
 * name, and seven module ids. The boolean and String fields are compile-time constants, so code
 * that uses them gets the values copied in when it is compiled.
 */
package app.buildinfo;

/**
 *
 * @Description: 存放build信息的常量类
 */
public final class BuildConstants {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_ID = "com.duowan.mobile.livebizapi";

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_CODE = "20854";

    public static final String VERSION_NAME = "5.4.2";

    public static final String[] MODULE_IDS = {
        "basemediaarchandroidKINDSbasemediaarchandroid",
        "basemediaarchandroidKINDSapp",
        "basemediaarchandroidKINDSbasemediadeversityapi",
        "basemediaarchandroidKINDSbasemediadreamerimpl",
        "basemediaarchandroidKINDSlivebaseapi",
        "basemediaarchandroidKINDSlivebasemedia",
        "basemediaarchandroidKINDSlivebizmedia"
    };

}
