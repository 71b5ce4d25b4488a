/*
 * Serializable holder of three string flags and a color that set up a web view's back control,
 * navigation bar and status bar. The note above the fields gives what each value means. A getter
 * returns null for any field never set.
 */
package com.draleno.transfarwallet.model.entity;

import java.io.Serializable;

public class TFWWebViewConfigInfor implements Serializable {
    /**
     * controlBack : 1表示h5控制左上角返回
     * hideNavigationBar : 1表示客户端隐藏后续点击跳转的标题栏
     * hideStatusBar : 1表示客户端隐藏状态栏
     * statusBarColor : 业务方传的状态栏颜色
     */

    private String controlBack;
    /**
     * The flags are kept as strings rather than booleans; per the note above, the value 1 turns
     * each behaviour on.
     */
    private String hideNavigationBar;
    private String hideStatusBar;
    private String statusBarColor;

    public String getControlBack() {
        return controlBack;
    }

    public String getHideNavigationBar() {
        return hideNavigationBar;
    }

    public String getHideStatusBar() {
        return hideStatusBar;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setControlBack(String controlBack) {
        this.controlBack = controlBack;
    }

    public void setHideNavigationBar(String hideNavigationBar) {
        this.hideNavigationBar = hideNavigationBar;
    }

    public void setHideStatusBar(String hideStatusBar) {
        this.hideStatusBar = hideStatusBar;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }
}
