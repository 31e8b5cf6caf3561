/*
 * Runs after the server answers a tag delete request. On failure it hides the loading dialog and
 * shows the server message, leaving local data untouched. On success it removes local records for
 * the tag's name, flags CustomerFragment to reload, and redraws the tag list, reaching the
 * activity through the dialog listener and its TagItemListener.
 */
package com.miriro.fauten.activity.customgroup;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;

/**
 * 删除标签之后的回调
 */

class DeleteTagCallback extends SimpleHttpCallback<String, Void> {

    final DeleteTagDialogListener dialogListener;

    DeleteTagCallback(DeleteTagDialogListener  tagListener) {
            this.dialogListener = tagListener;
    }

    @Override
    public void onFail(String code, String msg) {
        dialogListener.tagListener.activity.dismissLoadingDialog();
        dialogListener.tagListener.activity.showToast(msg);
    }

    @Override
    public void onSuccess(String code, Void data, String msg) {
        dialogListener.tagListener.activity.dismissLoadingDialog();
        // The tag is looked up by name, so it uses the name from the model the dialog was opened
        // for.
        dialogListener.tagListener.activity.tagManager.deleteCustomMsgByTitle((dialogListener.model.getName()));
        CustomerFragment.setForceRefresh();
        dialogListener.tagListener.activity.refreshTagList();
    }
}
