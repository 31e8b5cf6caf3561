/*
 * Builds the about screen: the version line is filled once in onCreate, and four rows each open a
 * web page through ActivityRouter with a URL taken from ImageUrlUtils. A single listener instance
 * serves all four rows and chooses the page by the id of the clicked view.
 */
package com.miriro.fauten.activity.mine.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.utils.ActivityRouter;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.listener.DebouncedClickListener;

/**
 * 关于我们: the app's name and version, with links to the agreement, the privacy policy and the
 * help pages.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView versionView = findViewById(R.id.tv_version);
        // The version name becomes the format argument of f_version; versionName() returns an
        // empty string instead of null, so a missing version leaves the argument blank rather than
        // printing "null".
        versionView.setText(getString(R.string.f_version, versionName()));

        // A clicked view whose id has no case does nothing. A new row needs both a case here and
        // its own setOnClickListener call below.
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_user_agreement:
                        ActivityRouter.open(getActivity(), ImageUrlUtils.userAgreementUrl());
                        break;
                    case R.id.ll_privacy_policy:
                        ActivityRouter.open(getActivity(), ImageUrlUtils.privacyPolicyUrl());
                        break;
                    case R.id.ll_use_help:
                        ActivityRouter.open(getActivity(), ImageUrlUtils.getUseHelpUrl());
                        break;
                    case R.id.ll_soft_feature:
                        ActivityRouter.open(getActivity(), ImageUrlUtils.getSoftFeatureUrl());
                        break;
                }
            }
        };
        findViewById(R.id.ll_user_agreement).setOnClickListener(listener);
        findViewById(R.id.ll_privacy_policy).setOnClickListener(listener);
        findViewById(R.id.ll_use_help).setOnClickListener(listener);
        findViewById(R.id.ll_soft_feature).setOnClickListener(listener);
    }

    /**
     * Looks up this app's own package with flags 0. Both a null versionName and a
     * NameNotFoundException give "", so callers never get null.
     */
    private String versionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
