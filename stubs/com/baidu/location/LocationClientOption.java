package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's LocationClientOption: holds the
 * settings the app gives a {@link LocationClient}; the stand-in client does
 * not act on them (it has no positioning of its own).
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType = "gcj02";
	private int scanSpan;
	private boolean isNeedAddress;
	private boolean openGps;
	private boolean locationNotify;
	private boolean ignoreKillProcess = true;
	private String addrType;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public LocationMode getLocationMode() {
		return locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getCoorType() {
		return coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
