/*
 * Stores one driver's profile as a Bmob record. It holds contact details and the linked user
 * account, pictures and dates for identity, licence, permit and insurance documents, and running
 * figures for completed orders and average review score. Every member is a plain field with a
 * getter and setter, and nothing is validated or derived here. Goods and GoodsDriver match drivers
 * by the inherited objectId, and Comment reads userPicUrl and userName to show this driver as the
 * other side of a review.
 */
package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobObject;

public class DriverInfo extends BmobObject {

    /**
     * Comment returns this picture when asked with an OwnerInfo, that is, to show the driver to
     * the owner.
     */
    private String userPicUrl; // 用户头像

    private String phone;

    private MyUser user; // 关联用户

    private String qqNumber;// QQ
    private String weixinNumber;// 微信

    // 用户基本信息
    private String companyName; // 所属公司
    /**
     * Comment.getCommnetUserName returns this name when called with an OwnerInfo.
     */
    private String userName; // 姓名
    /**
     * Kept as a String, so leading zeros and any non-digit characters survive unchanged.
     */
    private String IDCardNumber; // 身份证
    private String IDCardPicUrl; // 身份证
    private String driverLicensePicUrl; // 驾驶证
    /**
     * All document and insurance dates in this class are plain strings with no format or range
     * check, so any expiry logic must parse them first.
     */
    private String driverLicenseDate; // 驾驶证
    private String drivingLicenseDate; // 行驶证
    private String drivingLicensePicUrl; // 行驶证
    private String affiliatedCompanyPicUrl; // 所属公司图片
    private String businessLicenceDate; // 营业执照检验日期
    private String businessLicencePicUrl; // 营业执照图片
    /**
     * The road transport permit pair sits with the other document fields, but its accessors come
     * near the end of the class.
     */
    private String roadTransportPermitDate; // 道路运输证
    private String roadTransportPermitPicUrl; // 道路运输证图片


    // 物流责任险
    private String logisticsLiabilityInsuranceDate;
    /**
     * Amounts are text as well, so any arithmetic needs parsing, and an empty or non-numeric value
     * is stored as given.
     */
    private String logisticsLiabilityInsuranceMoney;
    private String logisticsLiabilityInsurancePicUrl;

    // 货运保险信息
    private String cargoInsuranceDate;
    private String cargoInsuranceMoney;
    private String cargoInsurancePicUrl;

    // 其他保险
    private String otherInsuranceDate;
    private String otherInsuranceMoney;
    private String otherInsurancePicUrl;

    // 派送订单数
    private Integer completedOrderCount; // 完整的配送订单数

    /**
     * Boxed Float and null until set; this class never recomputes it from Comment scores, so it
     * holds whatever value was last stored.
     */
    private Float avgCommentScore; // 平均评分

    /**
     * This class gives the values no meaning and returns them unchanged.
     */
    private Integer state;

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getWeixinNumber() {
        return weixinNumber;
    }

    public void setWeixinNumber(String weixinNumber) {
        this.weixinNumber = weixinNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIDCardNumber() {
        return IDCardNumber;
    }

    /**
     * The parameter name differs from the field only in case, so a plain assignment reaches the
     * field without this.
     */
    public void setIDCardNumber(String iDCardNumber) {
        IDCardNumber = iDCardNumber;
    }

    public String getIDCardPicUrl() {
        return IDCardPicUrl;
    }

    public void setIDCardPicUrl(String iDCardPicUrl) {
        IDCardPicUrl = iDCardPicUrl;
    }

    public String getDriverLicensePicUrl() {
        return driverLicensePicUrl;
    }

    public void setDriverLicensePicUrl(String driverLicensePicUrl) {
        this.driverLicensePicUrl = driverLicensePicUrl;
    }

    public String getDriverLicenseDate() {
        return driverLicenseDate;
    }

    public void setDriverLicenseDate(String driverLicenseDate) {
        this.driverLicenseDate = driverLicenseDate;
    }

    public String getDrivingLicenseDate() {
        return drivingLicenseDate;
    }

    public void setDrivingLicenseDate(String drivingLicenseDate) {
        this.drivingLicenseDate = drivingLicenseDate;
    }

    public String getDrivingLicensePicUrl() {
        return drivingLicensePicUrl;
    }

    public void setDrivingLicensePicUrl(String drivingLicensePicUrl) {
        this.drivingLicensePicUrl = drivingLicensePicUrl;
    }

    public String getAffiliatedCompanyPicUrl() {
        return affiliatedCompanyPicUrl;
    }

    public void setAffiliatedCompanyPicUrl(String affiliatedCompanyPicUrl) {
        this.affiliatedCompanyPicUrl = affiliatedCompanyPicUrl;
    }

    public String getBusinessLicenceDate() {
        return businessLicenceDate;
    }

    public void setBusinessLicenceDate(String businessLicenceDate) {
        this.businessLicenceDate = businessLicenceDate;
    }

    public String getBusinessLicencePicUrl() {
        return businessLicencePicUrl;
    }

    public void setBusinessLicencePicUrl(String businessLicencePicUrl) {
        this.businessLicencePicUrl = businessLicencePicUrl;
    }

    public String getLogisticsLiabilityInsuranceDate() {
        return logisticsLiabilityInsuranceDate;
    }

    public void setLogisticsLiabilityInsuranceDate(String logisticsLiabilityInsuranceDate) {
        this.logisticsLiabilityInsuranceDate = logisticsLiabilityInsuranceDate;
    }

    public String getLogisticsLiabilityInsuranceMoney() {
        return logisticsLiabilityInsuranceMoney;
    }

    public void setLogisticsLiabilityInsuranceMoney(String logisticsLiabilityInsuranceMoney) {
        this.logisticsLiabilityInsuranceMoney = logisticsLiabilityInsuranceMoney;
    }

    public String getLogisticsLiabilityInsurancePicUrl() {
        return logisticsLiabilityInsurancePicUrl;
    }

    public void setLogisticsLiabilityInsurancePicUrl(String logisticsLiabilityInsurancePicUrl) {
        this.logisticsLiabilityInsurancePicUrl = logisticsLiabilityInsurancePicUrl;
    }

    public String getCargoInsuranceDate() {
        return cargoInsuranceDate;
    }

    public void setCargoInsuranceDate(String cargoInsuranceDate) {
        this.cargoInsuranceDate = cargoInsuranceDate;
    }

    public String getCargoInsuranceMoney() {
        return cargoInsuranceMoney;
    }

    public void setCargoInsuranceMoney(String cargoInsuranceMoney) {
        this.cargoInsuranceMoney = cargoInsuranceMoney;
    }

    public String getCargoInsurancePicUrl() {
        return cargoInsurancePicUrl;
    }

    public void setCargoInsurancePicUrl(String cargoInsurancePicUrl) {
        this.cargoInsurancePicUrl = cargoInsurancePicUrl;
    }

    public String getOtherInsuranceDate() {
        return otherInsuranceDate;
    }

    public void setOtherInsuranceDate(String otherInsuranceDate) {
        this.otherInsuranceDate = otherInsuranceDate;
    }

    public String getOtherInsuranceMoney() {
        return otherInsuranceMoney;
    }

    public void setOtherInsuranceMoney(String otherInsuranceMoney) {
        this.otherInsuranceMoney = otherInsuranceMoney;
    }

    public String getOtherInsurancePicUrl() {
        return otherInsurancePicUrl;
    }

    public void setOtherInsurancePicUrl(String otherInsurancePicUrl) {
        this.otherInsurancePicUrl = otherInsurancePicUrl;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getCompletedOrderCount() {
        return completedOrderCount;
    }

    public void setCompletedOrderCount(Integer completedOrderCount) {
        this.completedOrderCount = completedOrderCount;
    }

    public Float getAvgCommentScore() {
        return avgCommentScore;
    }

    public void setAvgCommentScore(Float avgCommentScore) {
        this.avgCommentScore = avgCommentScore;
    }

    public String getRoadTransportPermitDate() {
        return roadTransportPermitDate;
    }

    public void setRoadTransportPermitDate(String roadTransportPermitDate) {
        this.roadTransportPermitDate = roadTransportPermitDate;
    }

    public String getRoadTransportPermitPicUrl() {
        return roadTransportPermitPicUrl;
    }

    public void setRoadTransportPermitPicUrl(String roadTransportPermitPicUrl) {
        this.roadTransportPermitPicUrl = roadTransportPermitPicUrl;
    }

    /**
     * Returns the linked account object as held; this class does not load it.
     */
    public MyUser getUser() {
        return user;
    }

    public void setUser(MyUser user) {
        this.user = user;
    }
}
