/*
 * Holds one Bmob record that ties a linked user to another record through an id string. The record
 * also carries a status code, a licence plate, start and end places and a usual route. It is plain
 * data: each field has a getter and setter, and nothing is checked or derived.
 */
package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobObject;

public class Attention extends BmobObject {

    /**
     * Boxed Integer, null until set; this class never interprets its values.
     */
    private Integer state;// 发送状态

    /**
     * A bare id string rather than an object reference, so nothing here records which kind of
     * record it points to.
     */
    private String infoId;// 需要申请的工作卡片，车主或货主

    private MyUser user;

    private String licensePlateNumber;// 车牌号

    private String srcGoods;// 起始位置

    private String destGoods;// 目的位置

    private String route;// 常跑路线

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public MyUser getUser() {
        return user;
    }

    public void setUser(MyUser user) {
        this.user = user;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getSrcGoods() {
        return srcGoods;
    }

    public void setSrcGoods(String srcGoods) {
        this.srcGoods = srcGoods;
    }

    public String getDestGoods() {
        return destGoods;
    }

    public void setDestGoods(String destGoods) {
        this.destGoods = destGoods;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
