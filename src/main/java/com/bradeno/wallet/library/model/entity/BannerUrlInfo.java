/*
 * Holds one banner image's address, width and height, all as strings that callers must parse if
 * they need numbers.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

public class BannerUrlInfo implements Serializable
{
    private String height;

    private String imgurl;

    private String width;

    public BannerUrlInfo()
    {
        super();
    }

    public String getHeight()
    {
        return height;
    }

    public String getImgurl()
    {
        return imgurl;
    }

    public String getWidth()
    {
        return width;
    }

    public void setHeight(String height)
    {
        this.height = height;
    }

    public void setImgurl(String imgurl)
    {
        this.imgurl = imgurl;
    }

    public void setWidth(String width)
    {
        this.width = width;
    }
    
    /**
     * Package-private, so only classes in this package, such as BannerInfo, can build an entry
     * from an address alone. Width and height remain null.
     */
    BannerUrlInfo(String imgurl)
    {
        this.setImgurl(imgurl);
    }
}
