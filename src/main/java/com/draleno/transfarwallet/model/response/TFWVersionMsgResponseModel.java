/*
 * Holds the version-update reply as a single TFWVersionUpdateInforModel with a description,
 * version name, code, product, force-update flag, version and download address. Every field is
 * returned as stored except the download address. That address is kept enciphered and is decrypted
 * with StringCipher and AppConfig.SECRET_N on each read.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.wallet.library.loading.AppConfig;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.statusbar.StringCipher;

import java.io.Serializable;

public class TFWVersionMsgResponseModel extends BaseResponseModel {

    private TFWVersionUpdateInforModel data;

    public TFWVersionUpdateInforModel getData() {
        return data;
    }

    public void setData(TFWVersionUpdateInforModel data) {
        this.data = data;
    }

    /**
     * Static, nested and Serializable, so an instance can be serialized on its own without the
     * enclosing response. The flag and version values are strings, so any numeric comparison has
     * to parse them first.
     */
    public static class TFWVersionUpdateInforModel implements Serializable {
        private String description;
        private String versionname;
        private String code;
        private String product;
        private String isforceupdate;
        private String version;
        private String downloadurl;
        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getVersionname() {
            return versionname;
        }

        public void setVersionname(String versionname) {
            this.versionname = versionname;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getIsforceupdate() {
            return isforceupdate;
        }

        public void setIsforceupdate(String isforceupdate) {
            this.isforceupdate = isforceupdate;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * setDownloadurl stores the enciphered text unchanged and decryption happens only here, so
         * code that reads the field directly instead of through this getter sees the enciphered
         * form.
         */
        public String getDownloadurl() {
            return StringCipher.decryptString(this.downloadurl, AppConfig.SECRET_N);
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }
    }
}
