/*
 * Response envelope of code, message and payload T. NetworkRequestUtils treats code 200 as
 * success.
 */
package com.alrorio.tegang.network.entity.base;

public class BaseBean<T> {

  private int code;
  private String message;
  private T data;

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public T getData() {
    return data;
  }
}
