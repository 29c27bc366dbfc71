/*
 * Bmob cloud record of a company verification: company name plus business-licence date and picture
 * URL, held as strings behind plain getters and setters. Unlike the driver record it carries no
 * state code or user link.
 */
package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobObject;

public class IdentifyOwner extends BmobObject {
    private static final long serialVersionUID = 1L;

    private String companyName;// 公司名字
    private String businessLicenseDate;// 营业执照认证时间
    private String businessLicensePicUrl;// 营业执照认证图片url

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
        return businessLicensePicUrl;
    }

    public void setBusinessLicensePicUrl(String businessLicensePicUrl) {
        this.businessLicensePicUrl = businessLicensePicUrl;
    }

}
