// Stand-in for the host app's H5 protocol subscription kinds (com.yy.dreamer.h5protocolservice.ServiceType).
package com.yy.dreamer.h5protocolservice;

public enum ServiceType {
    uri, appid
}
