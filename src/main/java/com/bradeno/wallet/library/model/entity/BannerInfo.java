/*
 * Describes one banner as string attributes plus a list of image entries. The no-argument
 * constructor leaves everything null, including imageList. The single-argument constructor builds
 * a minimal banner whose list holds one BannerUrlInfo for the given image address.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerInfo implements Serializable
{
    private String advertisementname;

    private String effectivedate;

    /**
     * Null after the no-argument constructor, so callers must check for null before iterating.
     */
    private List<BannerUrlInfo> imageList;

    private String invalidate;

    private String linkname;

    private String linkurl;

    private String showorder;

    private String showtimes;

    private String userscene;

    public BannerInfo()
    {
        super();
    }

    public String getAdvertisementname()
    {
        return advertisementname;
    }

    public String getEffectivedate()
    {
        return effectivedate;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this banner.
     */
    public List<BannerUrlInfo> getImageList()
    {
        return imageList;
    }

    public String getInvalidate()
    {
        return invalidate;
    }

    public String getLinkname()
    {
        return linkname;
    }

    public String getLinkurl()
    {
        return linkurl;
    }

    public String getShoworder()
    {
        return showorder;
    }

    public String getShowtimes()
    {
        return showtimes;
    }

    public String getUserscene()
    {
        return userscene;
    }

    public void setAdvertisementname(String advertisementname)
    {
        this.advertisementname = advertisementname;
    }

    public void setEffectivedate(String effectivedate)
    {
        this.effectivedate = effectivedate;
    }

    /**
     * Keeps the caller's list reference instead of copying it.
     */
    public void setImageList(List<BannerUrlInfo> imageList)
    {
        this.imageList = imageList;
    }

    public void setInvalidate(String invalidate)
    {
        this.invalidate = invalidate;
    }

    public void setLinkname(String linkname)
    {
        this.linkname = linkname;
    }

    public void setLinkurl(String linkurl)
    {
        this.linkurl = linkurl;
    }

    public void setShoworder(String showorder)
    {
        this.showorder = showorder;
    }

    public void setShowtimes(String showtimes)
    {
        this.showtimes = showtimes;
    }

    public void setUserscene(String userscene)
    {
        this.userscene = userscene;
    }
    /**
     * 构建默认banner<br> 
     * @param imgurl
     */
    public BannerInfo(String imgurl)
    {
        // The list must exist before the add on the next line, which would otherwise throw a
        // NullPointerException. An ArrayList keeps the banner serializable.
        setImageList(new ArrayList<BannerUrlInfo>());
        // Uses BannerUrlInfo's package-private constructor, so width and height stay null. For
        // example, BannerInfo(u) gives a one-entry list whose only image has imgurl u.
        getImageList().add(new BannerUrlInfo(imgurl));
    }
}
