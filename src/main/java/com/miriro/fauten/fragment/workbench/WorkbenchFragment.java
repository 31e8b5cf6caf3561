package com.miriro.fauten.fragment.workbench;

import androidx.fragment.app.Fragment;

import com.miriro.fauten.base.BaseFragment;

/**
 * Workbench. Screens that change notepads, consumption, income or repeat entries call
 * {@link #setForceRefresh()} so that its next resume reloads. It has no content of its own yet,
 * so a resume only takes the request back.
 */
public class WorkbenchFragment extends BaseFragment {
    /**
     * Static, so it is shared by all instances and set even while no instance exists.
     */
    private static boolean sForceRefresh;

    public static Fragment newInstance() {
        return new WorkbenchFragment();
    }

    /**
     * Makes the next resume reload.
     */
    public static void setForceRefresh() {
        sForceRefresh = true;
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        sForceRefresh = false;
    }
}
