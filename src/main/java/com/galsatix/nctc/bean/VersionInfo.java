/*
 * Describes an available app version: id, version string, download URL and description as strings,
 * plus a mandatory flag, with no logic in any accessor.
 */
package com.galsatix.nctc.bean;

public class VersionInfo {

    private String appId;
    /**
     * Kept as a plain string; no version ordering is defined here.
     */
    private String appLatestVersion;
    private String downLoadUrl;
    /**
     * Read through getIsMandatory and false until set.
     */
    private boolean isMandatory;
    private String versionDesc;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppLatestVersion() {
        return appLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        this.appLatestVersion = appLatestVersion;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
