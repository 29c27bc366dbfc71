/*
 * Bmob cloud record of an owner's public profile: avatar and contact handles, company and identity
 * details, business-licence proof, an average review score, a completed-order count and a
 * verification state. It is a plain holder; every getter returns its field unchanged and every
 * setter overwrites it, with no checks.
 */
package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobObject;

public class OwnerInfo extends BmobObject {

    private String userPicUrl;  //头像
    private String qqNumber;     //qq号
    private String weixinNumber; //微信号
    private String companyName;//货主公司名称
    private String userName; //姓名
    private String IDCardNumber;//身份证号
    private String IDCardPicUrl;//身份证照片
    private String phone;//电话
    /**
     * Boxed numeric fields such as this score and the order count stay null until set, so callers
     * that unbox them must handle null first.
     */
    private Float avgCommentScore;//总体评分
    private Integer completedOrderCount;//完成货单数
    /**
     * Nullable Integer verification code; nothing in this class limits its range.
     */
    private Integer state;//认证状态
    private String businessLicenseDate;// 营业执照认证时间
    /**
     * Read and written by getBusinessLicensePicUrl and setBusinessLicensePicUrl, so the accessor
     * name and the field name differ; renaming either side must keep that pairing.
     */
    private String businessPicUrl;// 营业执照认证图片url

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

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBusinessLicenseDate() {
        return businessLicenseDate;
    }

    public void setBusinessLicenseDate(String businessLicenseDate) {
        this.businessLicenseDate = businessLicenseDate;
    }

    public String getBusinessLicensePicUrl() {
        return businessPicUrl;
    }

    public void setBusinessLicensePicUrl(String businessLicensePicUrl) {
        this.businessPicUrl = businessLicensePicUrl;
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

    public void setIDCardNumber(String IDCardNumber) {
        this.IDCardNumber = IDCardNumber;
    }

    public String getIDCardPicUrl() {
        return IDCardPicUrl;
    }

    public void setIDCardPicUrl(String IDCardPicUrl) {
        this.IDCardPicUrl = IDCardPicUrl;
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

}
