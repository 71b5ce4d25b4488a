package com.bradeno.wallet.library.model;

import java.io.Serializable;

/**
 * 实体类的基类: 实体会放入Bundle和Intent中传递, 因此可序列化
 */
public abstract class Info implements Serializable {
}
