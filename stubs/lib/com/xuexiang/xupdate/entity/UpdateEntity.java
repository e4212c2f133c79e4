// Stand-in for XUpdate's UpdateEntity (a parsed update check result, chainable setters).
package com.xuexiang.xupdate.entity;

/**
 * In this stub only hasUpdate and versionCode can be read back; XUpdate's own entity also offers
 * getters for the version name, content, download URL, size and ignorable flag.
 */
public class UpdateEntity {

    private boolean hasUpdate;
    private boolean ignorable;
    private int versionCode;
    private String versionName;
    private String updateContent;
    private String downloadUrl;
    private long size;

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public UpdateEntity setIsIgnorable(boolean ignorable) {
        this.ignorable = ignorable;
        return this;
    }

    public UpdateEntity setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public UpdateEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    /** Size of the package, as the server reports it. */
    public UpdateEntity setSize(long size) {
        this.size = size;
        return this;
    }

    @Override
    public String toString() {
        return "UpdateEntity{hasUpdate=" + hasUpdate + ", ignorable=" + ignorable
                + ", versionCode=" + versionCode + ", versionName=" + versionName
                + ", updateContent=" + updateContent + ", downloadUrl=" + downloadUrl
                + ", size=" + size + "}";
    }
}
