// Stand-in for the stream SDK wrapper's play status listener (com.yy.mobile.sdkwrapper.flowmanagement); its callback takes the plug-in's own play info type, so VideoPlayStatusEventHandlerImpl calls it by name.
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus;

public interface VideoPlayStatusListener {
}
