package abc.mobile.pay;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Agricultural Bank of China mobile payment SDK (AbcMobilePay), which needs the
 * bank's app: it is never installed here, and startPay opens nothing. The result reaches the app
 * only when a test sends the intent with "from_bankabc_param".
 */
public final class AbcMobilePay {
    private AbcMobilePay() {
    }

    public static boolean isAppInstalled(Context context) {
        return false;
    }

    /**
     * All five arguments are ignored here.
     */
    public static void startPay(Activity activity, String callerPackage, String callerActivity, String method, String token) {
    }
}
