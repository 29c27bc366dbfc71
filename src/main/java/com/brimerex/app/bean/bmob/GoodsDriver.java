/*
 * Records one driver's response to a cargo listing: the linked DriverInfo, the driver's phone and
 * quote, truck and profile details, and whether the driver grabbed the order. Goods keeps a list
 * of these and finds entries by DriverInfo objectId, the same key that equals and hashCode use
 * here.
 */
package com.brimerex.app.bean.bmob;

import java.io.Serializable;

/**
 * 中转表，记录货源所对应的车主
 */

public class GoodsDriver implements Serializable {

    private DriverInfo driverInfo; // 抢单司机
    private String driverPhone; // 抢单司机联系方式
    private String driverQuote; // 司机报价

    // 车辆特有信息，
    private String licensePlateNumber; // 车牌号
    /**
     * These strings, like driverPhone, live on the entry itself; nothing here refreshes them from
     * driverInfo, so they keep whatever was set.
     */
    private String userName;// 车主
    private String load; // 载重
    private String truck; // 车型
    private String userPicUrl; // 用户头像
    private String truckPicUrl; // 车辆图片

    /**
     * Boxed Boolean, null until set. Goods counts an unset flag as not grabbed.
     */
    private Boolean isGrap; // 是否被该车主抢单

    /**
     * Sets only the driver link; every other field, isGrap included, starts null.
     */
    public GoodsDriver(DriverInfo driver) {
        this.driverInfo = driver;
    }

    /**
     * Leaves driverInfo null; set it before equals, hashCode or any Goods lookup, since all of
     * them read driverInfo.getObjectId().
     */
    public GoodsDriver() {

    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getDriverQuote() {
        return driverQuote;
    }

    public void setDriverQuote(String driverQute) {
        this.driverQuote = driverQute;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public Boolean getIsGrap() {
        return isGrap;
    }

    public void setIsGrap(Boolean isGrap) {
        this.isGrap = isGrap;
    }

    /**
     * Two entries for the same driver objectId are equal even when their quotes or flags differ,
     * so a list's contains or remove matches by driver alone. Any other type, null included, gives
     * false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GoodsDriver) {
            GoodsDriver other = (GoodsDriver) o;
            return this.driverInfo.getObjectId().equals(other.driverInfo.getObjectId());
        }
        return false;
    }

    /** Hashes the driver's objectId, as equals compares it. */
    @Override
    public int hashCode() {
        return driverInfo.getObjectId().hashCode();
    }

    public String getTruck() {
        return truck;
    }

    public void setTruck(String truck) {
        this.truck = truck;
    }

    public String getTruckPicUrl() {
        return truckPicUrl;
    }

    public void setTruckPicUrl(String truckPicUrl) {
        this.truckPicUrl = truckPicUrl;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
