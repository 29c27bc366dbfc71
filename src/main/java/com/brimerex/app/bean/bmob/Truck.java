/*
 * Bmob cloud record of one vehicle: plate, model, size, load and capacity, a contact phone, and
 * dated licence and insurance proofs with picture URLs, plus a nullable review state and the
 * owning user. Review codes 1 to 3 sit in static int fields that static setters can overwrite at
 * runtime. The road-transport accessors map onto shorter field names, and every value besides
 * state and user is kept as text.
 */
package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobObject;

public class Truck extends BmobObject {
    private static final long serialVersionUID = 1L;
    /**
     * These are static and not final, so a call to setSTATE_Pending or its siblings changes the
     * value for every reader in the process; being static they belong to the class rather than to
     * any stored truck. They start equal to the pending, success and fail codes of IdentifyDriver,
     * which also defines 0 for not uploaded.
     */
    public static int STATE_Pending = 1;
    public static int STATE_SUCCESS = 2;
    public static int STATE_FAIL = 3;

    private MyUser user;
    private String licensePlateNumber;// 车牌号
    private String model;// 车型
    /**
     * Length, load and capacity are free text, so units and number format are not enforced here.
     */
    private String length;// 长度
    private String load;// 载重
    private String capacity; // 运能 T
    private String phone;// 运力联系电话
    private String drivingLicenseDate;// 行驶证时间
    /**
     * Reached through the RoadTransportLicense getters and setters, so searching for a
     * roadTransportLicense field finds nothing; the date and picture URL both use these shorter
     * names.
     */
    private String transportLicDate;// 道路运输证时间
    private String transportLicPicUrl;// 道路运输证图片url
    private String insuranceDate;// 保险时间
    private String insuranceMoney;// 保险金额
    private String insurancePicUrl;// 保险图片url
    private String drivingLicensePicUrl;// 驾驶证图片url

    private String truckPicUrl; // 车正面
    private String otherDiplomaPicUrl; // 其他证件

    /**
     * Nullable review code, null until set; nothing here checks it against the STATE_* values.
     */
    private Integer state;

    public static int getSTATE_Pending() {
        return STATE_Pending;
    }

    public static void setSTATE_Pending(int sTATE_Pending) {
        STATE_Pending = sTATE_Pending;
    }

    public static int getSTATE_SUCCESS() {
        return STATE_SUCCESS;
    }

    public static void setSTATE_SUCCESS(int sTATE_SUCCESS) {
        STATE_SUCCESS = sTATE_SUCCESS;
    }

    public static int getSTATE_FAIL() {
        return STATE_FAIL;
    }

    public static void setSTATE_FAIL(int sTATE_FAIL) {
        STATE_FAIL = sTATE_FAIL;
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getRoadTransportLicenseDate() {
        return transportLicDate;
    }

    public void setRoadTransportLicenseDate(String roadTransportLicenseDate) {
        this.transportLicDate = roadTransportLicenseDate;
    }

    public String getRoadTransportLicensePicUrl() {
        return transportLicPicUrl;
    }

    public void setRoadTransportLicensePicUrl(String roadTransportLicensePicUrl) {
        this.transportLicPicUrl = roadTransportLicensePicUrl;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public String getInsuranceMoney() {
        return insuranceMoney;
    }

    public void setInsuranceMoney(String insuranceMoney) {
        this.insuranceMoney = insuranceMoney;
    }

    public String getInsurancePicUrl() {
        return insurancePicUrl;
    }

    public void setInsurancePicUrl(String insurancePicUrl) {
        this.insurancePicUrl = insurancePicUrl;
    }

    /**
     * Static accessor that returns the serialization version constant declared at the top of the
     * class.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getTruckPicUrl() {
        return truckPicUrl;
    }

    public void setTruckPicUrl(String truckPicUrl) {
        this.truckPicUrl = truckPicUrl;
    }

    public String getOtherDiplomaPicUrl() {
        return otherDiplomaPicUrl;
    }

    public void setOtherDiplomaPicUrl(String otherDiplomaPicUrl) {
        this.otherDiplomaPicUrl = otherDiplomaPicUrl;
    }

}
