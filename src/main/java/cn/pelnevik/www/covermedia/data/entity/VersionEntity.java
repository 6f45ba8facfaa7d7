/*
 * Holds version-check data: version code and name, download link, description, and whether the
 * version is the latest or must be installed. Each is read through a getter.
 */
package cn.pelnevik.www.covermedia.data.entity;

/**
 * 版本信息
 */

public class VersionEntity {
    private String version;
    private String version_name;
    private String download_url;
    private String desc;
    /**
     * Read through is_latest() and written by setIs_latest.
     */
    private boolean is_latest;
    private boolean is_force;

    public String getDesc() {
        return desc;
    }

    public String getDownload_url() {
        return download_url;
    }

    /**
     * Returns is_force, false by default.
     */
    public boolean getIsForce(){
        return is_force;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return version_name;
    }

    public boolean is_latest() {
        return is_latest;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setIs_latest(boolean is_latest) {
        this.is_latest = is_latest;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
