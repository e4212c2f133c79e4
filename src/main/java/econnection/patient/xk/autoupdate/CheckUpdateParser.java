/*
 * Turns the update-check JSON into an XUpdate UpdateEntity by mapping the CustomResult fields. The
 * entity is returned only when its version code is above the installed app's version. In every
 * other case it returns null, and a toast is shown only when the version is not newer.
 */
package econnection.patient.xk.autoupdate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.utils.UpdateUtils;

import econnection.patient.xk.entity.CustomResult;
import econnection.patient.xk.main.application.SettingApplication;
import econnection.patient.xk.utils.ToastUtil;

public class CheckUpdateParser implements IUpdateParser {
    @Override
    public UpdateEntity parseJson(String json) throws Exception {

        Gson gson = new Gson();
        // Gson returns null for a null or empty string, which leads to the silent null branch
        // below.
        CustomResult result = gson.fromJson(json, new TypeToken<CustomResult>() {
        }.getType());

        if (result != null) {
            UpdateEntity updateEntity = new UpdateEntity()
                    .setHasUpdate(result.hasUpdate)
                    .setIsIgnorable(result.isIgnorable)
                    .setVersionCode(result.versionCode)
                    .setVersionName(result.versionName)
                    .setUpdateContent(result.updateLog)
                    .setDownloadUrl(result.apkUrl)
                    .setSize(result.apkSize);

            // For example, a server code of 12 against an installed 11 returns the entity. With 11
            // against 11 it shows a toast and returns null.
            if (updateEntity.getVersionCode() > UpdateUtils.getVersionCode(SettingApplication.getInstances())) {
                return updateEntity;
            } else {
                ToastUtil.showToast("当前已是最新版本");
                return null;
            }
        } else {
            // With no parsed result it reports no update and shows no toast.
            return null;
        }
    }
}
