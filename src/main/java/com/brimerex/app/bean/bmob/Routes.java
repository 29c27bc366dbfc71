/*
 * Bmob cloud record of a transport route: origin and destination each given as province, city and
 * district strings, plus loading date, price fields, a rate, two Address objects, a truck and the
 * owning user. Besides plain accessors it builds a display string for each end by joining the
 * non-empty parts. Those builders read only the split string fields, never srcAddr or descAddr.
 */
package com.brimerex.app.bean.bmob;

import android.text.TextUtils;

import cn.bmob.v3.BmobObject;

import com.brimerex.app.bean.Address;

/**
 * 路线
 */
public class Routes extends BmobObject {
    private String srcProvince; // 出发地省
    private String srcCity; // 出发地市
    private String srcDistrict; // 出发地区县

    private String destProvince; // 目的地省
    private String destCity; // 目的地市
    private String destDistrict; // 目的地县

    private String loadingDate;// 装货时间
    /**
     * Prices and the rate are strings, so no numeric format is enforced here.
     */
    private String loadPrice;// 运费
    private String capacityPrice;// 运力价值
    private String rate;// 运费浮动费率
    private Address srcAddr; // 出发地
    private Address descAddr; // 目的地
    private Truck truck; // 车

    private MyUser user;

    public String getSrcProvince() {
        return srcProvince;
    }

    public void setSrcProvince(String srcProvince) {
        this.srcProvince = srcProvince;
    }

    public String getSrcCity() {
        return srcCity;
    }

    public void setSrcCity(String srcCity) {
        this.srcCity = srcCity;
    }

    public String getSrcDistrict() {
        return srcDistrict;
    }

    public void setSrcDistrict(String srcDistrict) {
        this.srcDistrict = srcDistrict;
    }

    public String getDestProvince() {
        return destProvince;
    }

    public void setDestProvince(String destProvince) {
        this.destProvince = destProvince;
    }

    public String getDestCity() {
        return destCity;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public String getDestDistrict() {
        return destDistrict;
    }

    public void setDestDistrict(String destDistrict) {
        this.destDistrict = destDistrict;
    }

    public MyUser getUser() {
        return user;
    }

    public void setUser(MyUser user) {
        this.user = user;
    }

    public Address getSrcAddr() {
        return srcAddr;
    }

    public void setSrcAddr(Address srcAddr) {
        this.srcAddr = srcAddr;
    }

    public Address getDescAddr() {
        return descAddr;
    }

    public void setDescAddr(Address descAddr) {
        this.descAddr = descAddr;
    }

    public Truck getTruck() {
        return truck;
    }

    public void setTruck(Truck truck) {
        this.truck = truck;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getLoadingDate() {
        return loadingDate;
    }

    public void setLoadingDate(String loadingDate) {
        this.loadingDate = loadingDate;
    }

    public String getLoadPrice() {
        return loadPrice;
    }

    public void setLoadPrice(String loadPrice) {
        this.loadPrice = loadPrice;
    }

    public String getCapacityPrice() {
        return capacityPrice;
    }

    public void setCapacityPrice(String capacityPrice) {
        this.capacityPrice = capacityPrice;
    }

    /**
     * Joins the origin parts in province, city, district order, skipping any that
     * TextUtils.isEmpty reports as null or empty, and putting " | " before city and district only.
     * Example: province "P", city null, district "D" gives "P | D"; province empty and city "C"
     * gives " | C" with a leading separator; all three empty gives "".
     */
    public String getSrcAddress(){
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(srcProvince)) {
            sb.append(srcProvince);
        }
        if(!TextUtils.isEmpty(srcCity)) {
            sb.append(" | ");
            sb.append(srcCity);
        }
        if(!TextUtils.isEmpty(srcDistrict)) {
            sb.append(" | ");
            sb.append(srcDistrict);
        }
        return sb.toString();
    }

    /**
     * Same joining rule as getSrcAddress applied to the destination fields, e.g. "P", "C", "D"
     * gives "P | C | D"; the two methods must change together to keep both ends formatted alike.
     */
    public String getDestAddress(){
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(destProvince)) {
            sb.append(destProvince);
        }
        if(!TextUtils.isEmpty(destCity)) {
            sb.append(" | ");
            sb.append(destCity);
        }
        if(!TextUtils.isEmpty(destDistrict)) {
            sb.append(" | ");
            sb.append(destDistrict);
        }
        return sb.toString();
    }

}
