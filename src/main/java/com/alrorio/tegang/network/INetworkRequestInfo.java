/*
 * Source of the app code and version handed to each RequestInterceptor.
 */
package com.alrorio.tegang.network;

public interface INetworkRequestInfo {

  String getAppCode();

  String getVersion();
}
