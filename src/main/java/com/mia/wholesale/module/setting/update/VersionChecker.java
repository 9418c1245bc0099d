/*
 * Requests version info from the server and shows an UpgradeDialog when the response marks an
 * upgrade. A static flag is shared across calls so an automatic check runs until one succeeds,
 * while manual checks always run. Manual checks also show a progress dialog, surface errors and
 * give a tip when no upgrade is offered.
 */
package com.mia.wholesale.module.setting.update;

import android.app.Activity;

import com.mia.wholesale.R;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.dto.VersionInfoDTO;
import com.mia.wholesale.model.VersionInfo;
import com.mia.wholesale.uiwidget.MYProgressDialog;

public class VersionChecker {

    /**
     * Set after a successful automatic check. While it is true, automatic calls do nothing until
     * reset clears it.
     */
    private static boolean checking;

    public static void reset() {
        checking = false;
    }

    public static void checkVersion(final Activity activity, final boolean manually) {
        // An automatic check sets the flag only in onSuccess, so a failed one is retried on the
        // next automatic call.
        if (manually || !checking) {
            MYProgressDialog progressDialog = null;
            if (manually) {
                progressDialog = new MYProgressDialog(activity);
                progressDialog.setMessage("检查新版本...");
                progressDialog.show();
            }
            final MYProgressDialog finalProgressDialog = progressDialog;
            UserService.getVersionInfo(new ResultCallback<VersionInfoDTO>() {
                @Override
                public void onSuccess(VersionInfoDTO dto) {
                    VersionInfo versionInfo = dto.data;
                    if (!manually) {
                        checking = true;
                    }

                    if (versionInfo != null && versionInfo.upgrade) {
                        UpgradeDialog upgradeDialog = new UpgradeDialog(activity);
                        upgradeDialog.setVersionInfo(versionInfo);
                        upgradeDialog.show();
                    } else {
                        if (manually) {
                            CommonUtils.showToastRes(R.string.setting_version_last_tip);
                        }
                    }
                }

                @Override
                protected boolean shouldShowError() {
                    // Errors are surfaced only for manual checks.
                    return manually;
                }

                @Override
                public void onFinish() {
                    // Closes the manual check's dialog; automatic checks create none.
                    if (finalProgressDialog != null) {
                        finalProgressDialog.dismiss();
                    }
                }
            });
        }

    }

}
