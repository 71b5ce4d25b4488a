/*
 * Serializable response body holding result, msg and code strings; its code getter maps several
 * success forms to 0000.
 */
package com.bradeno.library.net;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 网络请求响应的基类，实现获取默认的code和获取msg的功能。
 */

public class BaseResponseModel implements Serializable {

    public boolean isEmpty() {
        return false;
    }

    private String result;

    private String msg;

    private String code;

    private boolean isRunGetCode;


    /**
     * code为200或C00001，或result为success时，统一转换为0000。
     */
    public String getCode() {
        /**
         * 如果code为空并且result字段有值，转化对应的code。
         */
        if (TextUtils.isEmpty(code)) {
            // This block runs only when code is null or empty. The result is compared ignoring
            // case, and any other result leaves code unchanged.
            if ("success".equalsIgnoreCase(result)) {
                code = "0000";
            } else if ("error".equalsIgnoreCase(result)) {
                code = "0001";
            } else if ("exception".equalsIgnoreCase(result)) {
                code = "0002";
            }
        }

        /**
         * 其他表示成功的code，转化为正常code。
         */
        if ("200".equals(code)
                || "C00001".equals(code)
                || "success".equals(result)) {
            // The normalized value is written back to code, so later calls return it directly. For
            // example, code 200 with result fail yields 0000.
            code = "0000";
        }
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
