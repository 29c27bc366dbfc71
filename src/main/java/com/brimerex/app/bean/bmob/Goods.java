/*
 * Models one cargo listing stored through Bmob. It holds the route split into parts at both ends,
 * the load and truck needs, price and contact, and a status code whose named values are the STATE_
 * constants. Each driver who responds is a GoodsDriver entry in drivers, carrying an isGrap flag.
 * The lookup and count methods scan that list and match drivers by DriverInfo objectId. A single
 * driverInfo link, a separate id list and two Comment links sit beside the list.
 */
package com.brimerex.app.bean.bmob;

import android.text.TextUtils;

import cn.bmob.v3.BmobObject;

import java.util.ArrayList;
import java.util.List;

public class Goods extends BmobObject {

    /**
     * Named values for state; the state field is a plain Integer that this class never compares
     * with them. STATE_0, STATE_1 and STATE_3 carry no label here.
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_CONFIRMED = 2; // 货主已经确认
    public static final int STATE_3 = 3;
    public static final int STATE_DILIVERY = 4; // 配送中
    public static final int STATE_DONE = 5; // 到达结束
    public static final int STATE_CANCEL = 6; // 运单取消
    public static final int STATE_SIGNED = 7; // 运单签收

    private MyUser user; // 关联用户

    private Integer state;

    private String srcProvince; // 起始地
    private String srcCity;
    private String srcDistrict;
    /**
     * getSrcAddress leaves this part out and joins only province, city and district.
     */
    private String srcDetall;

    private String destProvince; // 目的地
    private String destCity;
    private String destDistrict;
    private String destDetall;

    /**
     * A plain string, so no date format is enforced.
     */
    private String loadingDate; // 运输时间

    private String type; // 货物
    private String weightOrVolume; // 装载量
    private String turckModel; // 车型
    private String turckLength; // 车长

    /**
     * A price kept as text, neither parsed nor range-checked here.
     */
    private String quotedPrice; // 报价
    private String phone;
    private String ps;
    private String goodsPicUrl;

    /**
     * A single driver link kept apart from the drivers list; nothing in this class keeps the two
     * in agreement.
     */
    private DriverInfo driverInfo;// 抢单司机

    /**
     * Each entry must hold a DriverInfo with an objectId, because isGrap, getGoodsDriver and the
     * list lookups read it directly.
     */
    private List<GoodsDriver> drivers;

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

    public String getLoadingDate() {
        return loadingDate;
    }

    public void setLoadingDate(String loadingDate) {
        this.loadingDate = loadingDate;
    }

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

    public String getSrcDetall() {
        return srcDetall;
    }

    public void setSrcDetall(String srcDetall) {
        this.srcDetall = srcDetall;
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

    public String getDestDetall() {
        return destDetall;
    }

    public void setDestDetall(String destDetall) {
        this.destDetall = destDetall;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeightOrVolume() {
        return weightOrVolume;
    }

    public void setWeightOrVolume(String weightOrVolume) {
        this.weightOrVolume = weightOrVolume;
    }

    public String getTurckModel() {
        return turckModel;
    }

    public void setTurckModel(String turckModel) {
        this.turckModel = turckModel;
    }

    public String getTurckLength() {
        return turckLength;
    }

    public void setTurckLength(String turckLength) {
        this.turckLength = turckLength;
    }

    public String getQuotedPrice() {
        return quotedPrice;
    }

    public void setQuotedPrice(String quotedPrice) {
        this.quotedPrice = quotedPrice;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public List<GoodsDriver> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<GoodsDriver> dirvers) {
        this.drivers = dirvers;
    }

    // 辅助获取抢单司机id
    private List<String> driverIds;

    /**
     * The methods here never fill this list from drivers; it holds only what setDriverIds stored.
     */
    public List<String> getDriverIds() {
        return driverIds;
    }

    public void setDriverIds(List<String> driverIds) {
        this.driverIds = driverIds;
    }

    public String getSrcAddress() {
        // TextUtils.isEmpty treats null and "" alike, so a missing part is skipped. For example,
        // province "A", no city and district "C" give "A | C", while an empty province with city
        // "B" gives " | B".
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(srcProvince)) {
            address.append(srcProvince);
        }
        if (!TextUtils.isEmpty(srcCity)) {
            address.append(" | ").append(srcCity);
        }
        if (!TextUtils.isEmpty(srcDistrict)) {
            address.append(" | ").append(srcDistrict);
        }

        return address.toString();
    }

    public String getDestAddress() {
        // Uses the same joining rule as getSrcAddress on the destination fields, again leaving out
        // the detail.
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(destProvince)) {
            address.append(destProvince);
        }
        if (!TextUtils.isEmpty(destCity)) {
            address.append(" | ").append(destCity);
        }
        if (!TextUtils.isEmpty(destDistrict)) {
            address.append(" | ").append(destDistrict);
        }

        return address.toString();
    }

    public boolean isGrap(DriverInfo driver) {
        // A null list or a null driver counts as not grabbed.
        if (this.drivers == null || driver == null)
            return false;
        boolean isGrap = false;
        String driverId = driver.getObjectId();
        // Stops at the first entry with the driver's objectId, and that entry's flag decides, with
        // null read as false. A driver missing from the list gives false.
        for (GoodsDriver gd : drivers) {
            String did = gd.getDriverInfo().getObjectId();
            if (did.equals(driverId)) {
                isGrap = Boolean.TRUE.equals(gd.getIsGrap());
                break;
            }
        }
        return isGrap;
    }

    public GoodsDriver getGoodsDriver(String driverId) {
        if (this.drivers == null)
            return null;
        // Returns the first entry whose DriverInfo objectId equals driverId, or null if none does;
        // a null driverId never matches, because equals(null) is false.
        GoodsDriver ret = null;
        for (GoodsDriver gd : drivers) {
            if (gd.getDriverInfo().getObjectId().equals(driverId)) {
                ret = gd;
                break;
            }
        }
        return ret;
    }

    public int getGrapCount() {
        int grapCount = 0;
        if (this.drivers == null) {
            ; // nothing to do
        } else {
            // Entries must be non-null here. For example, flags TRUE, null, FALSE, TRUE give a
            // count of 2, and a null list gives 0.
            for (GoodsDriver gd : drivers) {
                if (Boolean.TRUE.equals(gd.getIsGrap()))
                    grapCount++;
            }
        }
        return grapCount;
    }

    /**
     * 该方法没有执行drivers.size判空，需要判断以后才能使用该方法
     */
    public List<GoodsDriver> getGrapDrivers() {
        // Returns null only when drivers is null; otherwise a new list, possibly empty, of the
        // entries flagged TRUE, with null entries skipped.
        List<GoodsDriver> grapDrivers = null;
        if (drivers == null) {
            ;
        } else {
            grapDrivers = new ArrayList<GoodsDriver>();
            for (GoodsDriver driver : drivers) {
                if (driver != null && Boolean.TRUE.equals(driver.getIsGrap())) {
                    grapDrivers.add(driver);
                }
            }
        }
        return grapDrivers;
    }

    /**
     * Starts false rather than null on a new object, though setPushed can still store null.
     */
    private Boolean pushed = false;

    public Boolean getPushed() {
        return pushed;
    }

    public void setPushed(Boolean pushed) {
        this.pushed = pushed;
    }

    private Comment commentToOwnder; // 车主给货主的评论

    public Comment getCommentToOwnder() {
        return commentToOwnder;
    }

    public void setCommentToOwnder(Comment commentDriverToOwnder) {
        this.commentToOwnder = commentDriverToOwnder;
    }

    private Comment commentToDriver; // 货主给车主的评论

    public Comment getCommentToDriver() {
        return commentToDriver;
    }

    public void setCommentToDriver(Comment commentOwnerToDriver) {
        this.commentToDriver = commentOwnerToDriver;
    }

}
