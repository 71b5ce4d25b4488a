/*
 * Holds the reply to an authentication check, wrapping a single ValidAuthModel. The real name and
 * certificate number arrive enciphered. The setters store the raw text, and only the getters
 * decrypt it with StringCipher and the AppConfig.SECRET_N key, so decryption runs on every read.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.statusbar.StringCipher;
import com.bradeno.wallet.library.loading.AppConfig;

import java.io.Serializable;

public class TFWValidAuthResponseModel  extends BaseResponseModel {

    public static class ValidAuthModel implements Serializable {

        private String canauthflag;
        private String realname;
        private String iscertificateauthed;
        private String certificatenumber;

        public String getCanauthflag() {
            return canauthflag;
        }

        public void setCanauthflag(String canauthflag) {
            this.canauthflag = canauthflag;
        }

        /**
         * Decrypts on each call rather than once when the value is set, so the field, and any
         * serialized copy of the object, keeps the enciphered form.
         */
        public String getRealname() {
            return StringCipher.decryptString(realname, AppConfig.SECRET_N);
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getIscertificateauthed() {
            return iscertificateauthed;
        }

        public void setIscertificateauthed(String iscertificateauthed) {
            this.iscertificateauthed = iscertificateauthed;
        }

        public String getCertificatenumber() {
            return StringCipher.decryptString(certificatenumber, AppConfig.SECRET_N);
        }

        public void setCertificatenumber(String certificatenumber) {
            this.certificatenumber = certificatenumber;
        }
    }


    private ValidAuthModel data;

    public ValidAuthModel getData() {
        return data;
    }

    public void setData(ValidAuthModel data) {
        this.data = data;
    }

    /**
     * Only a missing data object counts as empty; the flags inside it are not inspected.
     */
    @Override
    public boolean isEmpty() {
        return data == null;
    }
}
