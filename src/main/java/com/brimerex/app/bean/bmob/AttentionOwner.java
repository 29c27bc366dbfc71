/*
 * The same three private fields as AttentionDriver, again without accessors.
 */
package com.brimerex.app.bean.bmob;

import java.io.Serializable;

public class AttentionOwner implements Serializable {

    private String 车牌号;

    private String 常跑路线;

    private MyUser driverUser;
}
