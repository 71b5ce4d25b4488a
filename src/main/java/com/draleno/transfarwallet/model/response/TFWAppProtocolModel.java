/*
 * Serializable name and address of an agreement. TFWBaindCardProtocol reuses it for bind-card
 * agreements.
 */
package com.draleno.transfarwallet.model.response;

import java.io.Serializable;

/**
 * 应用协议: 名称与地址
 */
public class TFWAppProtocolModel implements Serializable {

    private String protocolName;
    /**
     * The name keeps its lowercase "url" as it stands.
     */
    private String protocolurl;

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolurl() {
        return protocolurl;
    }

    public void setProtocolurl(String protocolurl) {
        this.protocolurl = protocolurl;
    }
}
