/*
 * Bmob record linking a Goods listing to a Truck, with a public state code.
 */
package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobObject;

public class DriverOrder extends BmobObject {

    // 货源
    private Goods goods;

    // 当前车辆
    private Truck truck;

    // 状态
    public Integer state;
}
