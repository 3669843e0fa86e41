package com.velvovan.ppsKit;

/** What identifies the app and device to the server. */
public interface PPSAPICallProtocol {
	void setAppBundleId(String appid);

	void setAppBundleVersion(String ver);

	void setDeviceIdentifier(String udid);

	String appBundleId();

	String appBundleVersion();

	String deviceIdentifier();
}
