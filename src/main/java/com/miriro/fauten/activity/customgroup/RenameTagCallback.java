/*
 * Runs after the server answers a tag rename request. The reply carries no data (Void), so the new
 * name is kept from the dialog input. On success the local tag goes from the model's old name to
 * that new name, CustomerFragment is flagged to reload and the list is redrawn. On failure only
 * the loading dialog is hidden and the message shown.
 */
package com.miriro.fauten.activity.customgroup;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;

/**
 * 修改标签之后的回调
 */

class RenameTagCallback extends SimpleHttpCallback<String, Void> {

    final RenameTagDialogListener dialogListener;

    final String newName;

    RenameTagCallback(RenameTagDialogListener dialogListener, String newName) {
        this.dialogListener = dialogListener;
        this.newName = newName;
    }

    @Override
    public void onFail(String code, String msg) {
        dialogListener.tagListener.activity.dismissLoadingDialog();
        dialogListener.tagListener.activity.showToast(msg);
    }

    @Override
    public void onSuccess(String code, Void data, String msg) {
        dialogListener.tagListener.activity.dismissLoadingDialog();
        // Argument order is new name first, then the old name taken from the model.
        dialogListener.tagListener.activity.tagManager.renameCustom(newName, dialogListener.model.getName());
        CustomerFragment.setForceRefresh();
        dialogListener.tagListener.activity.refreshTagList();
    }
}
