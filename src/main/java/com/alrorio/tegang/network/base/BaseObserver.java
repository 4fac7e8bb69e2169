/*
 * Base subscriber for API Observables: it logs every emitted value as JSON and passes it to
 * onSuccess, and it hands errors to onFail as a ResponseException.
 */
package com.alrorio.tegang.network.base;

import com.alrorio.tegang.network.exception.HandleHttpException;
import com.alrorio.tegang.utils.LogUtils;
import com.google.gson.Gson;

import io.reactivex.rxjava3.observers.DisposableObserver;

public abstract class BaseObserver<T> extends DisposableObserver<T> {

  @Override
  public void onNext(T t) {
    LogUtils.logInfo("result: " + new Gson().toJson(t));
    onSuccess(t);
  }

  @Override
  public void onError(Throwable e) {
    // Errors must already be HandleHttpException.ResponseException, as produced by
    // HandleHttpException.handle, because any other Throwable fails this cast.
    onFail((HandleHttpException.ResponseException) e);
  }

  @Override
  public void onComplete() {

  }

  public abstract void onSuccess(T t);

  public abstract void onFail(HandleHttpException.ResponseException error);
}
