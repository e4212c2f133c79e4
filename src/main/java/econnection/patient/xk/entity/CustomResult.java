/*
 * Public fields with no logic: update flags, version code and name, change log, package link and
 * package size as a long.
 */
package econnection.patient.xk.entity;

/** Version check reply read by the update parser. */
public class CustomResult {

    public boolean hasUpdate;
    public boolean isIgnorable;
    public int versionCode;
    public String versionName;
    public String updateLog;
    public String apkUrl;
    public long apkSize;
}
