// Stand-in for the stream SDK wrapper's client type (com.yy.mobile.sdkwrapper.flowmanagement) of a video's publisher.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public enum ClientType {
    UNKNOWN,
    MOBILE,
    PC
}
