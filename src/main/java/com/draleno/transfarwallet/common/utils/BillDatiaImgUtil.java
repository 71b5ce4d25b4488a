/*
 * Picks a message-list icon resource for a bill from its type text, and uses the remark only to
 * tell kinds of transfer apart.
 */
package com.draleno.transfarwallet.common.utils;

import android.text.TextUtils;

import com.draleno.transfarwallet.R;

public class BillDatiaImgUtil {

    /***
     * @param billType 类型
     * @param billRemark 中间词语
     * @return 资源文件
     */
    public  static int getBillDatiaImg(String billType,String billRemark){
        // Unknown types keep this avatar icon, and so do transfers whose remark matches neither
        // red-packet word.
        int resId= R.mipmap.login_user_avatar;
        // A switch on a null String throws NullPointerException, so billType must not be null.
        switch (billType){
            case "消费":
                resId=R.mipmap.message_consumption;
                break;
            case "担保交易":
                resId=R.mipmap.message_deal_img;
                break;
            case "转账":
                if(!TextUtils.isEmpty(billRemark)){
                    // 口令红包 is tested first, so a remark containing both words gets the password
                    // red-packet icon.
                    if(billRemark.contains("口令红包")){
                        resId=R.mipmap.message_red_password;
                    }else   if(billRemark.contains("红包雨")){
                        resId=R.mipmap.message_red_rain;
                    }
                }
                break;
            case "充值":
                resId=R.mipmap.message_recharge_img;
                break;
            case "预授权":
                resId=R.mipmap.message_power_img;
                break;
            case "代付":
            case "代扣":
                resId=R.mipmap.message_consumption;
                break;
            default:
                break;
        }
        return resId;
    }

}
