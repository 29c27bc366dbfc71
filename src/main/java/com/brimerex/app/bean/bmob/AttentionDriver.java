/*
 * Serializable holder of a plate number, route and linked user, without accessors.
 */
package com.brimerex.app.bean.bmob;

import java.io.Serializable;

public class AttentionDriver implements Serializable {
    // 车牌号
    private String 车牌号;

    // 常跑路线
    private String 常跑路线;

    private MyUser driverUser;
}
