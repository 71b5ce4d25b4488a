/*
 * Maps an integer error type to a fixed message string through a single switch. The method is
 * static and keeps no state. It never returns null, because every path, including default, assigns
 * a message before the return.
 */
package com.bradeno.library.net;

public class HttpErrorMessages {
    public static String getErrorMessage(int errorType) {
        String errorMessage;
        // Java rejects duplicate case labels, so each value can appear in only one group below.
        switch (errorType) {
            // Types 1, 2, 3 and 9 fall through to one shared message.
            case 1:
            case 2:
            case 3:
            case 9:
                errorMessage = "\u7f51\u7edc\u4e0d\u7ed9\u529b\u5440\uff5e";
                break;
            // Types 7, 15, 16 and 17 each get a distinct message.
            case 7:
                errorMessage = "\u7528\u6237\u53d6\u6d88\u4e86\u8bf7\u6c42";
                break;
            case 15:
                errorMessage = "\u6587\u4ef6\u5df2\u5b58\u5728";
                break;
            case 16:
                errorMessage = "\u9700\u8981\u4e0a\u4f20\u7684\u6587\u4ef6\u4e0d\u5b58\u5728";
                break;
            case 17:
                errorMessage = "SSL\u9519\u8bef";
                break;
            // From here through 402, each listed value has its own message. 204, 205, 206 and 301
            // are not in this run; they belong to the shared group below.
            case 200:
                errorMessage = "(\u6210\u529f)\u670d\u52a1\u5668\u5df2\u6210\u529f\u5904\u7406\u4e86\u8bf7\u6c42";
                break;
            case 201:
                errorMessage = "(\u5df2\u521b\u5efa)\u8bf7\u6c42\u6210\u529f\u5e76\u4e14\u670d\u52a1\u5668\u521b\u5efa\u4e86\u65b0\u7684\u8d44\u6e90";
                break;
            case 202:
                errorMessage = "(\u5df2\u63a5\u53d7)\u670d\u52a1\u5668\u5df2\u63a5\u53d7\u8bf7\u6c42\uff0c\u4f46\u5c1a\u672a\u5904\u7406";
                break;
            case 203:
                errorMessage = "(\u975e\u6388\u6743\u4fe1\u606f)\u670d\u52a1\u5668\u5df2\u6210\u529f\u5904\u7406\u4e86\u8bf7\u6c42\uff0c\u4f46\u8fd4\u56de\u7684\u4fe1\u606f\u53ef\u80fd\u6765\u81ea\u53e6\u4e00\u6765\u6e90";
                break;
            // This run covers 300 and 302 through 307; 301 is handled by the shared group further
            // down.
            case 300:
                errorMessage = "(\u591a\u79cd\u9009\u62e9)\u9488\u5bf9\u8bf7\u6c42\uff0c\u670d\u52a1\u5668\u53ef\u6267\u884c\u591a\u79cd\u64cd\u4f5c";
                break;
            case 302:
                errorMessage = "(\u4e34\u65f6\u79fb\u52a8)\u670d\u52a1\u5668\u76ee\u524d\u4ece\u4e0d\u540c\u4f4d\u7f6e\u7684\u7f51\u9875\u54cd\u5e94\u8bf7\u6c42\uff0c\u4f46\u8bf7\u6c42\u8005\u5e94\u7ee7\u7eed\u4f7f\u7528\u539f\u6709\u4f4d\u7f6e\u6765\u54cd\u5e94\u4ee5\u540e\u7684\u8bf7\u6c42";
                break;
            case 303:
                errorMessage = "(\u67e5\u770b\u5176\u4ed6\u4f4d\u7f6e)\u8bf7\u6c42\u8005\u5e94\u5f53\u5bf9\u4e0d\u540c\u7684\u4f4d\u7f6e\u4f7f\u7528\u5355\u72ec\u7684 GET \u8bf7\u6c42\u6765\u68c0\u7d22\u54cd\u5e94\u65f6\uff0c\u670d\u52a1\u5668\u8fd4\u56de\u6b64\u4ee3\u7801";
                break;
            case 304:
                errorMessage = "(\u672a\u4fee\u6539)\u81ea\u4ece\u4e0a\u6b21\u8bf7\u6c42\u540e\uff0c\u8bf7\u6c42\u7684\u7f51\u9875\u672a\u4fee\u6539\u8fc7";
                break;
            case 305:
                errorMessage = "(\u4f7f\u7528\u4ee3\u7406)\u8bf7\u6c42\u8005\u53ea\u80fd\u4f7f\u7528\u4ee3\u7406\u8bbf\u95ee\u8bf7\u6c42\u7684\u7f51\u9875";
                break;
            case 306:
                errorMessage = "(\u672a\u4f7f\u7528)";
                break;
            case 307:
                errorMessage = "(\u4e34\u65f6\u91cd\u5b9a\u5411)\u670d\u52a1\u5668\u76ee\u524d\u4ece\u4e0d\u540c\u4f4d\u7f6e\u7684\u7f51\u9875\u54cd\u5e94\u8bf7\u6c42\uff0c\u4f46\u8bf7\u6c42\u8005\u5e94\u7ee7\u7eed\u4f7f\u7528\u539f\u6709\u4f4d\u7f6e\u6765\u54cd\u5e94\u4ee5\u540e\u7684\u8bf7\u6c42";
                break;
            // 400, 401 and 402 have distinct messages, while 403 and above go to the shared group.
            case 400:
                errorMessage = "(\u9519\u8bef\u8bf7\u6c42)\u670d\u52a1\u5668\u4e0d\u7406\u89e3\u8bf7\u6c42\u7684\u8bed\u6cd5";
                break;
            case 401:
                errorMessage = "(\u672a\u6388\u6743)\u8bf7\u6c42\u8981\u6c42\u8eab\u4efd\u9a8c\u8bc1";
                break;
            case 402:
                errorMessage = "\u9700\u8981\u4ed8\u6b3e,\u8868\u793a\u8ba1\u8d39\u7cfb\u7edf\u5df2\u6709\u6548";
                break;
            // Every value in this run returns the same message, the small types and the listed
            // values from 204 to 505 alike. To give one of them its own text, move it out of this
            // run into a separate case.
            case 4:
            case 5:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
            case 22:
            case 23:
            case 204:
            case 205:
            case 206:
            case 301:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
            case 408:
            case 409:
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
            case 416:
            case 417:
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
                errorMessage = "\u670d\u52a1\u5668\u5f00\u4e86\u4e2a\u5c0f\u5dee\uff5e";
                break;
            // Any unlisted value reaches this default, for example 0, 6, 19, 418 or any negative
            // number.
            default:
                errorMessage = "\u672a\u77e5\u9519\u8bef";
        }
        // Example: getErrorMessage(1) and getErrorMessage(9) return the same text, while
        // getErrorMessage(6) returns the default.
        return errorMessage;
    }
}
