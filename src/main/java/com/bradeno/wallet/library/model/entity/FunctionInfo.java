/*
 * Home-screen entry with a type, a name and an optional address; the Info base lets it travel
 * between pages in a Bundle or Intent.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

/**
 * 首页功能入口: 类型、名称与跳转地址
 */
public class FunctionInfo extends Info {

    private String type;
    private String interfacename;
    private String url;

    public FunctionInfo() {
    }

    public FunctionInfo(String type, String interfacename) {
        // The two-argument form leaves url null, for entries that carry no address.
        this(type, interfacename, null);
    }

    public FunctionInfo(String type, String interfacename, String url) {
        this.type = type;
        this.interfacename = interfacename;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInterfacename() {
        return interfacename;
    }

    public void setInterfacename(String interfacename) {
        this.interfacename = interfacename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
