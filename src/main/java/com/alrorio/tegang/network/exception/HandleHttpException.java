/*
 * Turns a Throwable from a request into a ResponseException that carries an int code and a Chinese
 * message for the user, which BaseObserver then passes to onFail. handle tests the error type in a
 * fixed order: HTTP errors, ServerException, JSON or parse failures, connection failure, SSL
 * handshake failure, the two timeout types, and last anything else. Local failures get codes from
 * the private Error table, while a ServerException keeps the server's own code.
 */
package com.alrorio.tegang.network.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 处理错误响应
 */

public class HandleHttpException {

    /**
     * The named HTTP statuses only serve as case labels in handle, and each one yields the same
     * message as any unlisted status.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    public static ResponseException handle(Throwable e) {
        ResponseException ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ResponseException(e, Error.HTTP_ERROR);
            // Every case falls through to default, so both a 404 and a 503 end as code 1003 with
            // the message 网络错误.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                case NOT_FOUND:
                default:
                    ex.msg = "网络错误";
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {
            ServerException resultException = (ServerException) e;
            // The server's own code and message pass through unchanged, so these codes can overlap
            // values in the Error table.
            ex = new ResponseException(resultException, resultException.code);
            ex.msg = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
            || e instanceof JSONException
            || e instanceof ParseException) {
            ex = new ResponseException(e, Error.PARSE_ERROR);
            ex.msg = "解析错误";
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ResponseException(e, Error.NETWORK_ERROR);
            ex.msg = "连接失败";
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseException(e, Error.SSL_ERROR);
            ex.msg = "证书验证失败";
            return ex;
        } else if (e instanceof ConnectTimeoutException) {
            ex = new ResponseException(e, Error.TIMEOUT_ERROR);
            ex.msg = "连接超时";
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponseException(e, Error.TIMEOUT_ERROR);
            ex.msg = "连接超时";
            return ex;
        } else {
            ex = new ResponseException(e, Error.UNKNOWN);
            ex.msg = "未知错误";
            return ex;
        }
    }

    /**
     * 约定异常
     */
    private static class Error {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 999999;
        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;

        /**
         * 连接超时
         */
        public static final int TIMEOUT_ERROR = 1006;
    }

    /**
     * The original Throwable is kept as the cause. Only handle sets msg, so an instance built
     * directly has a null msg.
     */
    public static class ResponseException extends Exception {
        public int code;
        public String msg;

        public ResponseException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * 服务器错误，包含code、message
     */
    public static class ServerException extends RuntimeException {
        /**
         * These public fields are separate from Throwable's own message, which the implicit no-arg
         * constructor leaves null. handle reads these fields, so whoever throws this exception
         * must set both of them.
         */
        public int code;
        public String message;
    }

}
