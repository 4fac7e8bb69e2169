/*
 * Adds the app code, version and login token headers to every outgoing OkHttp request, then passes
 * the request down the chain.
 */
package com.alrorio.tegang.network.interceptor;

import com.alrorio.tegang.network.INetworkRequestInfo;
import com.alrorio.tegang.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

  private INetworkRequestInfo networkRequestInfo;

  public RequestInterceptor(INetworkRequestInfo networkRequestInfo) {
    this.networkRequestInfo = networkRequestInfo;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request.Builder builder = chain.request().newBuilder();
    builder.addHeader("appCode", networkRequestInfo.getAppCode());
    builder.addHeader("versionNo", networkRequestInfo.getVersion());
    // The token is read from preferences on every request, so a new login takes effect on the next
    // call without rebuilding the client. The same value is sent under two header names.
    builder.addHeader("token", PreferenceUtils.getInstance().getLoginToken());
    builder.addHeader("accessToken", PreferenceUtils.getInstance().getLoginToken());
    return chain.proceed(builder.build());
  }
}
