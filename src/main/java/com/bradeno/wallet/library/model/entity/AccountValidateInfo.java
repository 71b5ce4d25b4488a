/*
 * Carries an account's level, authentication flag and score as strings. It translates the level
 * text either into the AccountLevel enum or into the name of the following level.
 */
package com.bradeno.wallet.library.model.entity;

import android.text.TextUtils;

import com.bradeno.wallet.library.model.entity.emun.AccountLevel;

import java.io.Serializable;

/**
 * 
 * 用户账号等级验证信息<br>
 * 
 */
public class AccountValidateInfo implements Serializable
{
    /**
     * 是否需要认证
     */
    private String needAuth;
    
    /**
     * 账号级别
     */
    private String level;
    
    /**
     * 信用值
     */
    private String score;
    
    /**
     * Matches level exactly against the three literals "一类", "二类" and "三类". Null, empty or any
     * other text falls through to Level1, so callers cannot tell an unknown level from the first
     * one.
     */
    public AccountLevel getAccountLevel()
    {
        if(!TextUtils.isEmpty(level))
        {
            if(level.equals("一类"))
            {
                return AccountLevel.Level1;
            }
            else if(level.equals("二类"))
            {
                return AccountLevel.Level2;
            }
            else if(level.equals("三类"))
            {
                return AccountLevel.Level3;
            }
        }
        
        return AccountLevel.Level1;
    }
    
    public String getLevel()
    {
        return level;
    }
    
    /**
     * Returns the level after the current one, capped at the last: "一类" gives "二类", "二类" gives
     * "三类", and "三类" gives itself. Null, empty or unmatched text gives "" rather than null.
     */
    public String getLevelString()
    {
        if(!TextUtils.isEmpty(level))
        {
            if(level.equals("一类"))
            {
                return "二类";
            }
            else if(level.equals("二类"))
            {
                return "三类";
            }
            else if(level.equals("三类"))
            {
                return "三类";
            }
        }
        
        return "";
    }
    
    public String getNeedAuth()
    {
        return needAuth;
    }
    
    public String getScore()
    {
        return score;
    }
    
    public void setLevel(String level)
    {
        this.level = level;
    }
    
    public void setNeedAuth(String needAuth)
    {
        this.needAuth = needAuth;
    }
    
    public void setScore(String score)
    {
        this.score = score;
    }
    
}
