/*
 * Shared entry point to the HTTP API. init stores the app info, and getService builds or reuses a
 * Retrofit client whose OkHttp stack carries a RequestInterceptor with that info.
 * schedulersTransform runs a request on the io scheduler, turns a BaseBean with a non-success code
 * into an error, and delivers the results to the given observer on the main thread. init must run
 * before the first getService, because the interceptor captures whatever info is stored when the
 * client is built.
 */
package com.alrorio.tegang.network;

import com.alrorio.tegang.network.entity.base.BaseBean;
import com.alrorio.tegang.network.exception.HandleHttpException;
import com.alrorio.tegang.network.interceptor.RequestInterceptor;
import com.alrorio.tegang.utils.ConstantUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkRequestUtils {

  /** A BaseBean with this code is a success; any other code is the server's error. */
  public static final int SUCCESS_CODE = 200;
  private static final NetworkRequestUtils instance = new NetworkRequestUtils();

  private INetworkRequestInfo networkRequestInfo;
  private Retrofit retrofit;

  public static NetworkRequestUtils getInstance() {
    return instance;
  }

  public void init(INetworkRequestInfo networkRequestInfo) {
    this.networkRequestInfo = networkRequestInfo;
    // Dropping the client forces the next getService to rebuild it with the new info. Without
    // this, the old interceptor would keep the previous info.
    retrofit = null;
  }

  /** The server is ConstantUtils.BASE_URL unless the system property tegang.baseUrl names another. */
  public synchronized <T> T getService(Class<T> service) {
    String baseUrl = System.getProperty("tegang.baseUrl", ConstantUtils.BASE_URL);
    if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
      OkHttpClient client = new OkHttpClient.Builder()
          .addInterceptor(new RequestInterceptor(networkRequestInfo))
          .build();
      retrofit = new Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(client)
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
          .build();
    }
    return retrofit.create(service);
  }

  /**
   * Subscribes the observer to the request on the io scheduler and delivers on the main thread;
   * every error reaches it as a HandleHttpException.ResponseException.
   */
  public <T> ObservableTransformer<T, T> schedulersTransform(Observer<T> observer) {
    // The observer is subscribed inside the transformer, so compose alone starts the request.
    // Subscribing to the returned Observable as well would run the request a second time.
    return upstream -> {
      // checkServerCode runs before onErrorResumeNext, so a failing server code reaches the same
      // conversion as network errors.
      Observable<T> observable = upstream
          .map(NetworkRequestUtils::checkServerCode)
          .onErrorResumeNext(e -> Observable.error(HandleHttpException.handle(e)))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
      observable.subscribe(observer);
      return observable;
    };
  }

  /**
   * Results that are not a BaseBean pass through unchanged. For example, a BaseBean with code 500
   * and message "x" becomes a ServerException carrying 500 and "x", while code 200 returns the
   * bean as it is.
   */
  private static <T> T checkServerCode(T result) {
    if (result instanceof BaseBean && ((BaseBean<?>) result).getCode() != SUCCESS_CODE) {
      HandleHttpException.ServerException exception = new HandleHttpException.ServerException();
      exception.code = ((BaseBean<?>) result).getCode();
      exception.message = ((BaseBean<?>) result).getMessage();
      throw exception;
    }
    return result;
  }
}
