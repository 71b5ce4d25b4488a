/*
 * Holds a user's account and profile data as plain strings, each with a getter and setter pair
 * that does no validation or conversion. The one computed accessor is getShowname, which builds a
 * display name from other fields when none was set. Every other getter returns exactly what its
 * setter last stored, including null.
 */
package com.bradeno.wallet.library.model;

import android.text.TextUtils;

/**
 * Extends Info. All the state added here is the fifteen string fields below, and each stays null
 * until its setter runs.
 */
public class UserInfo extends Info
{
    private String accountNumber;

    private String avatar;

    private String createdate;

    private String email;

    private String helpcode;

    private String mobilenumber;

    private String operatorid;

    private String partyid;

    private String partyname;

    private String password;

    private String realname;

    private String recentdate;

    private String roletype;

    private String showname;

    private String source;

    public String getAccountNumber()
    {
        return accountNumber;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getCreatedate()
    {
        return createdate;
    }

    public String getEmail()
    {
        return email;
    }

    public String getHelpcode()
    {
        return helpcode;
    }

    public String getMobilenumber()
    {
        return mobilenumber;
    }

    public String getOperatorid()
    {
        return operatorid;
    }

    public String getPartyid()
    {
        return partyid;
    }

    public String getPartyname()
    {
        return partyname;
    }

    public String getPassword()
    {
        return password;
    }

    public String getRealname()
    {
        return realname;
    }

    public String getRecentdate()
    {
        return recentdate;
    }

    public String getRoletype()
    {
        return roletype;
    }

    /**
     * Falls back in a fixed order when showname is null or empty, since TextUtils.isEmpty treats
     * both alike: mobilenumber first, then partyname, then email, taking the first that is
     * non-empty. For example, showname "", mobilenumber null and partyname "abc" yield "abc"
     * without looking at email. If all four are empty, the stored showname is returned, so the
     * result can still be null or "".
     */
    public String getShowname()
    {
        if(TextUtils.isEmpty(showname))
        {
            if(!TextUtils.isEmpty(mobilenumber))
            {
                return mobilenumber;
            }
            if(!TextUtils.isEmpty(partyname))
            {
                return partyname;
            }
            if(!TextUtils.isEmpty(email))
            {
                return email;
            }
        }
        // Reached either when showname is non-empty or when every fallback field was empty too.
        return showname;
    }

    public String getSource()
    {
        return source;
    }

    public void setAccountNumber(String accountNumber)
    {
        this.accountNumber = accountNumber;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setCreatedate(String createdate)
    {
        this.createdate = createdate;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setHelpcode(String helpcode)
    {
        this.helpcode = helpcode;
    }

    public void setMobilenumber(String mobilenumber)
    {
        this.mobilenumber = mobilenumber;
    }

    public void setOperatorid(String operatorid)
    {
        this.operatorid = operatorid;
    }

    public void setPartyid(String partyid)
    {
        this.partyid = partyid;
    }

    public void setPartyname(String partyname)
    {
        this.partyname = partyname;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setRealname(String realname)
    {
        this.realname = realname;
    }

    public void setRecentdate(String recentdate)
    {
        this.recentdate = recentdate;
    }

    public void setRoletype(String roletype)
    {
        this.roletype = roletype;
    }

    /**
     * Stores the value as given. getShowname uses it only when it is non-empty, so setting ""
     * brings the fallbacks back into play.
     */
    public void setShowname(String showname)
    {
        this.showname = showname;
    }

    public void setSource(String source)
    {
        this.source = source;
    }
    
}
