/*
 * Represents one driver's verification submission as a Bmob cloud record. It holds identity card,
 * driving licence, affiliated-company and business-licence proofs, plus three insurance types that
 * each carry a date, an amount and a picture URL, all kept as strings. Values are only stored and
 * returned through plain getters and setters, with no validation, parsing or upload logic here.
 * Review progress lives in the nullable state field, whose codes are the STATE_* constants, and
 * those codes also serve as indexes into STATES for display text. The user reference ties each
 * record to an account.
 */
package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobObject;

public class IdentifyDriver extends BmobObject {
    /**
     * Display labels indexed by the state code, so the array order must match the STATE_* values:
     * STATES[STATE_PENDING] is STATES[1], the pending-review label. Indexing with a code outside 0
     * to 3 throws ArrayIndexOutOfBoundsException.
     */
    public final static String[] STATES = {"未上传", "待审核", "审核通过", "审核未通过"};
    /**
     * The four codes run 0 to 3 with no gaps, so each one is a valid STATES index; adding a state
     * means appending both a new code and a matching label.
     */
    public final static int STATE_NOT_UPLOAD = 0;
    public final static int STATE_PENDING = 1;
    public final static int STATE_SUCCESS = 2;
    public final static int STATE_FAIL = 3;

    /**
     * Account this submission belongs to; the userName field below is a separate value and nothing
     * in this class fills it from here.
     */
    private MyUser user;
    private String userName;// 姓名
    private String IDCardNumber;// 身份证号
    private String IDCardPicUrl;// 身份证图片url
    private String drivingLicenseDate;// 驾驶证时间
    private String drivingLicensePicUrl;// 驾驶证图片url
    private String affiliatedCompanyPicUrl;// 所属公司图片url
    private String businessLicenceDate;// 工商时间
    private String businessLicencePicUrl;// 工商图片url
    private String logisticsLiabilityInsuranceDate;// 物流责任险时间
    /**
     * Amounts are held as text, so any arithmetic or comparison on them needs parsing first; the
     * same holds for every date and money field in this record.
     */
    private String logisticsLiabilityInsuranceMoney;// 物流责任险金额
    private String logisticsLiabilityInsurancePicUrl;// 物流责任险图片
    private String cargoInsuranceDate;// 货运险时间
    private String cargoInsuranceMoney;// 货运险金额
    private String cargoInsurancePicUrl;// 货运险图片
    private String otherInsuranceDate;// 其他险时间
    private String otherInsuranceMoney;// 其他险金额
    private String otherInsurancePicUrl;// 其他险图片
    /**
     * Boxed Integer, so it is null until set; a null here is distinct from STATE_NOT_UPLOAD, and
     * using it directly as a STATES index unboxes it and throws NullPointerException.
     */
    private Integer state;// 认证状态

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
     * Parameter and field differ only in the case of the first letter, so the bare assignment
     * writes the field without needing this.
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

}
