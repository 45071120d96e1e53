/*
 * Holds an app update response parsed by Gson, with each field bound to its JSON key by
 * @SerializedName. Gson fills the fields directly, so the accessor names, which mostly echo the
 * JSON keys, play no part in parsing. The nested binary object is parsed into a Binary.
 */
package com.renlevo.appupdate.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 表示从fir.im获取的应用更新信息。
 */
public class GetFirAppUpdateResult {
	
	/**
	 * 应用名称。
	 */
	@SerializedName("name")
	private String mName;
	
	/**
	 * 版本名。
	 */
	@SerializedName("version")
	private String mVersion;
	
	/**
	 * 本版更新描述。
	 */
	@SerializedName("changelog")
	private String mChangeLog;
	
	/**
	 * 更新时间。
	 */
	@SerializedName("updated_at")
	private int mUpdatedAt;
	
	/**
	 * 版本短名。
	 */
	@SerializedName("versionShort")
	private String mVersionShort;
	
	/**
	 * 版本号。
	 */
	@SerializedName("build")
	private String mBuild;
	
	/**
	 * 下载页面。
	 */
	@SerializedName("installUrl")
	private String installUrl;
	
	/**
	 * 下载页面。
	 */
	@SerializedName("install_url")
	private String mInstallUrl;
	
	/**
	 * 下载地址。
	 */
	@SerializedName("direct_install_url")
	private String mDirectInstallUrl;
	
	/**
	 * 应用更新描述页面。
	 */
	@SerializedName("update_url")
	private String mUpdateUrl;
	
	/**
	 * 二进制文件信息。
	 */
	@SerializedName("binary")
	private Binary mBinary;

	public void setName(String name) {
		this.mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setVersion(String version) {
		this.mVersion = version;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setChangelog(String changeLog) {
		this.mChangeLog = changeLog;
	}

	public String getChangelog() {
		return mChangeLog;
	}

	public void setUpdated_at(int updatedAt) {
		this.mUpdatedAt = updatedAt;
	}

	/**
	 * The value is held as int, so parsing succeeds only when the JSON updated_at value is a whole
	 * number that fits in an int.
	 */
	public int getUpdated_at() {
		return mUpdatedAt;
	}

	public void setVersionShort(String versionShort) {
		this.mVersionShort = versionShort;
	}

	public String getVersionShort() {
		return mVersionShort;
	}

	public void setBuild(String build) {
		this.mBuild = build;
	}

	public String getBuild() {
		return mBuild;
	}

	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

	/**
	 * Returns the field filled from the key installUrl, which is separate from install_url. A
	 * response may carry either key, both or neither, and each getter returns null when its key is
	 * absent.
	 */
	public String getInstallUrl() {
		return installUrl;
	}

	public void setInstall_url(String installUrl) {
		this.mInstallUrl = installUrl;
	}

	public String getInstall_url() {
		return mInstallUrl;
	}

	public void setDirect_install_url(String directInstallUrl) {
		this.mDirectInstallUrl = directInstallUrl;
	}

	public String getDirect_install_url() {
		return mDirectInstallUrl;
	}

	public void setUpdate_url(String updateUrl) {
		this.mUpdateUrl = updateUrl;
	}

	public String getUpdate_url() {
		return mUpdateUrl;
	}

	public void setBinary(Binary binary) {
		this.mBinary = binary;
	}

	/**
	 * Returns null when the response has no binary object.
	 */
	public Binary getBinary() {
		return mBinary;
	}
	
}
