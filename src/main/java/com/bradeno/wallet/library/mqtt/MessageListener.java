/*
 * Callback contract through which received push message data, possibly null, reaches each
 * subscriber.
 */
package com.bradeno.wallet.library.mqtt;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface MessageListener {
    void onReceive(@Nullable Bundle res);
}
