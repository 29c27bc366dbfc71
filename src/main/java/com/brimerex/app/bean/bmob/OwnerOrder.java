/*
 * Cloud-stored order record joining goods to one truck and a truck list, with a state code.
 */
package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobObject;

import java.util.List;

/**
 * 货主订单
 */
public class OwnerOrder extends BmobObject {
    private Integer state;// 状态
    private List<Truck> trucks;
    private Goods goods;
    private Truck truck;
}
