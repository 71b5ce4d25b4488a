/*
 * Maps request failures to integer codes. Values below 100 are local error kinds, and getErrorCode
 * sorts IOExceptions from connecting or reading into TIMEOUT, SSL_ERROR or CONNECT_ERROR.
 */
package com.draleno.android.lazy.net.http.core;

import com.bradeno.library.net.HttpErrorMessages;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

/**
 * 请求错误码: 小于100的为本地错误类型, 其余为http状态码
 */
public class HttpError {
    /** 没有网络 */
    public static final int NO_NETWORK = 1;
    /** 连接失败(拒绝连接、找不到主机、连接中断) */
    public static final int CONNECT_ERROR = 2;
    /** 返回的数据无法解析 */
    public static final int DATA_ERROR = 3;
    /** 请求被取消 */
    public static final int CANCELLED = 7;
    /** 超时 */
    public static final int TIMEOUT = 9;
    /** 文件已存在 */
    public static final int FILE_EXISTS = 15;
    /** 需要上传的文件不存在 */
    public static final int FILE_NOT_FOUND = 16;
    /** SSL错误 */
    public static final int SSL_ERROR = 17;

    public static String getMessageByStatusCode(int statusCode) {
        return HttpErrorMessages.getErrorMessage(statusCode);
    }

    /**
     * 连接或读写时的异常对应的错误码
     */
    public static int getErrorCode(IOException e) {
        // Timeouts are checked first, then SSL failures. Every other IOException, such as an
        // unknown host or a reset connection, becomes CONNECT_ERROR.
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (e instanceof SSLException) {
            return SSL_ERROR;
        }
        return CONNECT_ERROR;
    }
}
