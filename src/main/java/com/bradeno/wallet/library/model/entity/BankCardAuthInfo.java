/*
 * Serializable holder of four string fields, each read and written through a getter and setter
 * with no checks or conversion.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

/**
 * Implements Serializable directly instead of extending Info. Every field is a String, so
 * instances serialize without extra handling.
 */
public class BankCardAuthInfo implements Serializable
{
    private String businessnumber;

    private String businessrecordnumber;

    private String channeldata;

    private String status;

    public String getBusinessnumber()
    {
        return businessnumber;
    }

    public String getBusinessrecordnumber()
    {
        return businessrecordnumber;
    }

    public String getChanneldata()
    {
        return channeldata;
    }

    public String getStatus()
    {
        return status;
    }

    public void setBusinessnumber(String businessnumber)
    {
        this.businessnumber = businessnumber;
    }

    public void setBusinessrecordnumber(String businessrecordnumber)
    {
        this.businessrecordnumber = businessrecordnumber;
    }

    /**
     * channeldata is kept as an opaque string, and nothing here parses it.
     */
    public void setChanneldata(String channeldata)
    {
        this.channeldata = channeldata;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
