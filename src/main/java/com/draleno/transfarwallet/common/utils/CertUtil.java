/*
 * Helpers around the application's IKey implementation and a ClientForAndroid. They remove locally
 * listed certificates, build a single-line certificate request, and match local entries against
 * server CertInfo records. All IKey access goes through WalletApplication.instance(), so the
 * application must be initialised first.
 */
package com.draleno.transfarwallet.common.utils;

import android.text.TextUtils;

import com.draleno.android.utils.FileLogger;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.obrenor.raapi.implement.ClientForAndroid;
import com.bradeno.wallet.library.model.entity.CertInfo;

import java.util.List;

public class CertUtil {
    /**
     * <p>Title:deleteLocalCert</p> <p>Description:删除本地可删除证书</p>
     */
    public static void deleteLocalCert(){
        // Each entry returned by a(...) is passed through g and then c. A return of 0 from c is
        // logged as success; anything else is logged along with the value of d().
        String certSnArr[]=WalletApplication.instance().getIKeyImpl().a("","","",
                0,0);
        if(certSnArr.length>0) {
            for (int i = 0; i < certSnArr.length; i++) {
                FileLogger.debug("cert"+certSnArr[i]);

                String userCert=WalletApplication.instance().getIKeyImpl().g(certSnArr[i]);
                if (0 == WalletApplication.instance().getIKeyImpl().c(userCert)) {
                    FileLogger.debug("cert删除成功");
                } else {
                    FileLogger.debug("cert删除失败"+WalletApplication.instance().getIKeyImpl().d());
                }
            }
        }
    }
    //证书申请前调用提前生产证书请求文件
    public static String genCsrWithRSA(ClientForAndroid mClientForAndroid) {
        // Stays empty when the client is null or returns nothing, so callers must check for an
        // empty result.
        String csr = "";
        if (mClientForAndroid != null) {
            //以RSA为例
            csr = mClientForAndroid.a("示例应用", "@demo.example", "示例研发部",
                    "示例公司", 2048, "RSA");
        }
        if (!TextUtils.isEmpty(csr)) {
            // Strips every CR and LF so the request comes back as one line.
            csr = csr.replaceAll("\r|\n", "");
        }
        return csr;
    }

    /**
     * 获取一个有用的证书信息
     * @return  true   有用证书
     *          false  无用证书
     */
    public static boolean hasUsfulCert(String certSnArr[],List<CertInfo> certInfoList){
        // Becomes true when any record's serial equals g of any entry. The loops don't stop at the
        // first match, so g runs once per pair. An empty list or array gives false.
        boolean hasUserCert = false;
        for (int i = 0; i < certInfoList.size(); i++) {
            CertInfo certInfo=certInfoList.get(i);
            for (int j = 0; j < certSnArr.length; j++) {
                String content=WalletApplication.instance().getIKeyImpl().g(certSnArr[j]);
                if (certInfo.getCertserialnumber().equals(content)) {
                    hasUserCert=true;
                }
            }
        }
        return hasUserCert;
    }
}
