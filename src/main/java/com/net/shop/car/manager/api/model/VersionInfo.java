/*
 * Holds one app version record: name, ids, download address, creation and change dates and version
 * code, all kept as strings with no parsing or checks. Callers must convert values themselves
 * before comparing or using them as numbers or dates.
 */
package com.net.shop.car.manager.api.model;

public class VersionInfo extends BaseBean {
	private String VERSION_NAME;
	private String ID;
	private String VERSION_ID;
	private String VERSION_URL;
	private String CREATE_DATE;
	private String MODIFY_DATE;
	/**
	 * Kept as a string, so comparing two codes with compareTo is textual: "10" sorts before "9".
	 */
	private String VERSION_CODE;

	public String getVERSION_NAME() {
		return VERSION_NAME;
	}

	public void setVERSION_NAME(String vERSION_NAME) {
		VERSION_NAME = vERSION_NAME;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getVERSION_ID() {
		return VERSION_ID;
	}

	public void setVERSION_ID(String vERSION_ID) {
		VERSION_ID = vERSION_ID;
	}

	public String getVERSION_URL() {
		return VERSION_URL;
	}

	public void setVERSION_URL(String vERSION_URL) {
		VERSION_URL = vERSION_URL;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}

	public String getMODIFY_DATE() {
		return MODIFY_DATE;
	}

	public void setMODIFY_DATE(String mODIFY_DATE) {
		MODIFY_DATE = mODIFY_DATE;
	}

	public String getVERSION_CODE() {
		return VERSION_CODE;
	}

	public void setVERSION_CODE(String vERSION_CODE) {
		VERSION_CODE = vERSION_CODE;
	}

}
