/*
 * Response model whose data holds an identity certificate number and a mobile number in the form
 * received. Each getter decrypts its field with StringCipher and the shared key on every call,
 * while the setters store the text unchanged.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.wallet.library.loading.AppConfig;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.statusbar.StringCipher;

import java.io.Serializable;

/**
 * 身份证件和手机号返回实体类
 */
public class IdCardMobilResModel extends BaseResponseModel {

    // RSA private key used to decrypt the returned fields
    private static final String RSA_KEY_DECKEY = AppConfig.SECRET_N;

    private IdCardMobilInfo data;

    public IdCardMobilInfo getData() {
        return data;
    }

    public void setData(IdCardMobilInfo data) {
        this.data = data;
    }


    public class IdCardMobilInfo implements Serializable{

        private String certificatenumber;
        private String mobile;

        /**
         * Decrypts on each call rather than once; the field keeps the encrypted form, so plain
         * text set here would still be passed to decryptString.
         */
        public String getCertificatenumber() {
            return StringCipher.decryptString(certificatenumber,RSA_KEY_DECKEY);
        }

        public String getMobile() {
            return StringCipher.decryptString(mobile,RSA_KEY_DECKEY);
        }

        public void setCertificatenumber(String certificatenumber) {
            this.certificatenumber = certificatenumber;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
