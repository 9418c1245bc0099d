package com.mia.wholesale.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mia.commons.display.DeviceInfo;
import com.mia.commons.widget.CommonHeader;
import com.mia.wholesale.R;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.setting.update.VersionChecker;

import java.util.Calendar;

public class VersionInfoActivity extends BaseActivity {

    private ImageView iconView;
    private TextView versionText;
    private TextView wechatText;
    private TextView copyrightText;
    private TextView checkVersionButton;

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(R.string.setting_version_title);
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.icon);
        versionText = (TextView) findViewById(R.id.version);
        versionText.setText(getString(R.string.setting_version_code, DeviceInfo.getVersionName()));
        wechatText = (TextView) findViewById(R.id.wechat);
        // The year comes from the device clock each time the screen is created, so it is not fixed
        // in the string resource.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        copyrightText = (TextView) findViewById(R.id.setting_version_copyright);
        copyrightText.setText(getString(R.string.setting_version_copyright_content, year));
        checkVersionButton = (TextView) findViewById(R.id.check_version);
        checkVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes the check run even after an automatic check has been done. It
                // also shows a progress dialog and any errors, and gives a tip when no upgrade is
                // offered.
                VersionChecker.checkVersion(VersionInfoActivity.this, true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_version_update_activity);
        initHeader();
        initViews();
    }
}
