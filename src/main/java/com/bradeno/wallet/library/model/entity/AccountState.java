package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

/**
 * 
 * 账号状态 <br> 
 */
public class AccountState extends Info
{
}
