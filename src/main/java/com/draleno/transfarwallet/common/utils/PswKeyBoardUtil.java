/*
 * Applies one fixed configuration to a PassGuardEdit input: encryption on, a 20-character limit,
 * button press off, outside touches watched, and the server public key plus a fixed cipher key. It
 * then calls f().
 */
package com.draleno.transfarwallet.common.utils;

import com.bradeno.wallet.library.common.config.TFEnvironment;

import cn.passguard.PassGuardEdit;

/**
 * 密码安全键盘的统一配置(登录密码输入框)
 */
public class PswKeyBoardUtil {

    /**
     * 加密输入、最长20位、点击外部收起, 公钥取自环境配置, 密钥与支付密码键盘(PayPswView)相同; 配置后初始化键盘
     */
    public static void initPassGuardEdit(PassGuardEdit passGuardEdit) {
        passGuardEdit.setEncrypt(true);
        passGuardEdit.setMaxLength(20);
        passGuardEdit.setButtonPress(false);
        passGuardEdit.setWatchOutside(true);
        // Read from TFEnvironment on every call, so each input gets the key of the environment
        // current at that moment.
        passGuardEdit.setPublicKey(TFEnvironment.serverPublicKey);
        passGuardEdit.setCipherKey("e14fcd72fc01736928c70c08a0328de5");
        passGuardEdit.f();
    }
}
