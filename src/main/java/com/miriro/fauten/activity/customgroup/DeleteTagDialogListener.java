/*
 * Confirm-dialog callback for deleting one tag. The right button shows a loading dialog and sends
 * a DeleteCustomRequest keyed by the tag's name, with DeleteTagCallback handling the reply. The
 * left button adds no action of its own.
 */
package com.miriro.fauten.activity.customgroup;

import android.view.View;

import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.http.customer.DeleteCustomRequest;
import com.miriro.fauten.http.model.Biaoqianmodel;

/**
 * 删除标签确认框的回调
 */

class DeleteTagDialogListener implements ConfirmDialog.ConfirmListener {

    final TagItemListener tagListener;

    /**
     * The tag that was swiped, kept so both the request and DeleteTagCallback can use its name.
     */
    final Biaoqianmodel model;

    DeleteTagDialogListener(TagItemListener tagItemListener, Biaoqianmodel biaoqianmodel) {
        this.tagListener =tagItemListener;
        this.model = biaoqianmodel;
    }

    @Override
    public void onLeftBtnClick(View view) {

    }

    @Override
    public void onRightBtnClick(View view) {
        tagListener.activity.showLoadingDialog();
        new DeleteCustomRequest(tagListener.activity,model.getName(), new DeleteTagCallback(this)).execute();
    }
}
