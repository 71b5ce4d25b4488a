/*
 * Holds mobile-binding data whose phone number arrives encrypted. The setter stores that
 * ciphertext unchanged, and the getter decrypts it with StringCipher on each call.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.loading.AppConfig;
import com.bradeno.library.statusbar.StringCipher;

import java.io.Serializable;

public class BindMobileInfo implements Serializable
{
    private String canbandingmobilenumber;

    private String canexchangemobilenumber;

    private String mobilenumber;

    public String getCanbandingmobilenumber()
    {
        return canbandingmobilenumber;
    }

    public String getCanexchangemobilenumber()
    {
        return canexchangemobilenumber;
    }

    /**
     * Keeps no plaintext copy, so the field always holds the text passed to setMobilenumber. The
     * result depends on StringCipher.decryptString with AppConfig.SECRET_N.
     */
    public String getMobilenumber()
    {
        // 手机号为密文，用私钥解密后返回
        return StringCipher.decryptString(mobilenumber,
                AppConfig.SECRET_N);
    }

    public void setCanbandingmobilenumber(String canbandingmobilenumber)
    {
        this.canbandingmobilenumber = canbandingmobilenumber;
    }

    public void setCanexchangemobilenumber(String canexchangemobilenumber)
    {
        this.canexchangemobilenumber = canexchangemobilenumber;
    }

    public void setMobilenumber(String mobilenumber)
    {
        this.mobilenumber = mobilenumber;
    }
    
}
