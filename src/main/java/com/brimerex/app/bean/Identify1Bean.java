/*
 * Carries a person's verification record: name, ID number, licence and authorization images, audit
 * date, and three insurance policies, each with a validity date, an amount and a photo URL. Every
 * field, dates and money included, is a String, so nothing here parses or checks formats and
 * callers decide what the text means. The class only stores and returns values: setters assign the
 * given reference and getters return it. The two constructors fill either all seventeen fields or
 * none.
 */
package com.brimerex.app.bean;

public class Identify1Bean {
	private String name;					//姓名
	private String id_number;				//身份证号
	private String idUrl;					//身份证图片
	/**
	 * Dates are kept as text in whatever form the caller gives, so any comparison or expiry check
	 * must parse them elsewhere.
	 */
	private String driverLicensedate;		//驾驶证有效时间
	private String driverLicenseUrl;		//驾驶证图片
	private String authorizationUrl;		//授权书
	private String auditDate;				//审核时间
	private String businessLicenseUrl;
	/**
	 * The three insurance groups share one layout: validity date, then amount, then photo URL.
	 */
	private String logistics_date;			//物流公共责任险有效时间
	/**
	 * Amounts are text too, so "100" and "100.00" are different values, and arithmetic needs a
	 * conversion first.
	 */
	private String log_insuranceMoney;		//物流公共责任险金额
	private String logisticsphotoUrl;		//物流保险单
	private String freightInsurance;		//运费险有效时间
	private String freight_insuranceMoney;	//运费险金额
	private String freightPhotoUrl;			//运费险的图片
	private String otherInsurance;			//其他保险有效时间
	private String otherInsuranceMoney;		//其他保险有效金额
	private String otherPhotoUrl;			//其他保险的图片
	/**
	 * The accessors below are plain pass-throughs with no trimming, validation or defaults, and
	 * any of them accepts null.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getId_number() {
		return id_number;
	}
	public void setId_number(String id_number) {
		this.id_number = id_number;
	}
	
	public String getIdUrl() {
		return idUrl;
	}
	public void setIdUrl(String idUrl) {
		this.idUrl = idUrl;
	}
	public String getDriverLicensedate() {
		return driverLicensedate;
	}
	public void setDriverLicensedate(String driverLicensedate) {
		this.driverLicensedate = driverLicensedate;
	}
	public String getDriverLicenseUrl() {
		return driverLicenseUrl;
	}
	public void setDriverLicenseUrl(String driverLicenseUrl) {
		this.driverLicenseUrl = driverLicenseUrl;
	}
	public String getAuthorizationUrl() {
		return authorizationUrl;
	}
	public void setAuthorizationUrl(String authorizationUrl) {
		this.authorizationUrl = authorizationUrl;
	}
	public String getAuditDate() {
		return auditDate;
	}
	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}
	
	public String getBusinessLicenseUrl() {
		return businessLicenseUrl;
	}
	public void setBusinessLicenseUrl(String businessLicenseUrl) {
		this.businessLicenseUrl = businessLicenseUrl;
	}
	public String getLogistics_date() {
		return logistics_date;
	}
	public void setLogistics_date(String logistics_date) {
		this.logistics_date = logistics_date;
	}
	public String getLog_insuranceMoney() {
		return log_insuranceMoney;
	}
	public void setLog_insuranceMoney(String log_insuranceMoney) {
		this.log_insuranceMoney = log_insuranceMoney;
	}
	public String getLogisticsphotoUrl() {
		return logisticsphotoUrl;
	}
	public void setLogisticsphotoUrl(String logisticsphotoUrl) {
		this.logisticsphotoUrl = logisticsphotoUrl;
	}
	public String getFreightInsurance() {
		return freightInsurance;
	}
	public void setFreightInsurance(String freightInsurance) {
		this.freightInsurance = freightInsurance;
	}
	public String getFreight_insuranceMoney() {
		return freight_insuranceMoney;
	}
	public void setFreight_insuranceMoney(String freight_insuranceMoney) {
		this.freight_insuranceMoney = freight_insuranceMoney;
	}
	public String getFreightPhotoUrl() {
		return freightPhotoUrl;
	}
	public void setFreightPhotoUrl(String freightPhotoUrl) {
		this.freightPhotoUrl = freightPhotoUrl;
	}
	public String getOtherInsurance() {
		return otherInsurance;
	}
	public void setOtherInsurance(String otherInsurance) {
		this.otherInsurance = otherInsurance;
	}
	public String getOtherInsuranceMoney() {
		return otherInsuranceMoney;
	}
	public void setOtherInsuranceMoney(String otherInsuranceMoney) {
		this.otherInsuranceMoney = otherInsuranceMoney;
	}
	public String getOtherPhotoUrl() {
		return otherPhotoUrl;
	}
	public void setOtherPhotoUrl(String otherPhotoUrl) {
		this.otherPhotoUrl = otherPhotoUrl;
	}
	//构造函数
	public Identify1Bean(String name, String id_number, String idUrl,
			String driverLicensedate, String driverLicenseUrl,
			String authorizationUrl, String auditDate,
			String businessLicenseUrl, String logistics_date,
			String log_insuranceMoney, String logisticsphotoUrl,
			String freightInsurance, String freight_insuranceMoney,
			String freightPhotoUrl, String otherInsurance,
			String otherInsuranceMoney, String otherPhotoUrl) {
		// The seventeen String parameters map one-to-one onto the fields in declaration order.
		// Because all share one type, two swapped arguments compile and quietly store values in
		// the wrong fields.
		super();
		this.name = name;
		this.id_number = id_number;
		this.idUrl = idUrl;
		this.driverLicensedate = driverLicensedate;
		this.driverLicenseUrl = driverLicenseUrl;
		this.authorizationUrl = authorizationUrl;
		this.auditDate = auditDate;
		this.businessLicenseUrl = businessLicenseUrl;
		this.logistics_date = logistics_date;
		this.log_insuranceMoney = log_insuranceMoney;
		this.logisticsphotoUrl = logisticsphotoUrl;
		this.freightInsurance = freightInsurance;
		this.freight_insuranceMoney = freight_insuranceMoney;
		this.freightPhotoUrl = freightPhotoUrl;
		this.otherInsurance = otherInsurance;
		this.otherInsuranceMoney = otherInsuranceMoney;
		this.otherPhotoUrl = otherPhotoUrl;
	}
	/**
	 * Every field starts null, so getters return null until the matching setter runs.
	 */
	public Identify1Bean() {
		super();
	}

}
