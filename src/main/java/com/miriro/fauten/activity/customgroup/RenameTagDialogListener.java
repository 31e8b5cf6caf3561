/*
 * Button callback for the rename input dialog. The right button checks the typed name, shows a
 * loading dialog and sends an EditCustomRequest carrying both the new and the old tag name.
 * RenameTagCallback then finishes the update. The left button adds no action of its own.
 */
package com.miriro.fauten.activity.customgroup;

import android.view.View;

import com.miriro.fauten.dialog.TextInputDialog;
import com.miriro.fauten.http.customer.EditCustomRequest;
import com.miriro.fauten.http.model.Biaoqianmodel;

/**
 * 修改标签名称输入框的回调
 */

class RenameTagDialogListener implements TextInputDialog.ButtonClickListener {

    final TagItemListener tagListener;

    final Biaoqianmodel model;

    RenameTagDialogListener(TagItemListener tagItemListener, Biaoqianmodel biaoqianmodel) {
        this.tagListener =tagItemListener;
        this.model = biaoqianmodel;
    }

    @Override
    public void onLeftBtnClick(View view) {

    }
    @Override
    public void onRightBtnClick(View view, String text) {
        // Null or empty input is rejected with a toast before any loading dialog or request;
        // whitespace is not trimmed.
        if (text == null || text.equals("")) {
            tagListener.activity.showToast("请输入标签名称");
            return;
        }

        tagListener.activity.showLoadingDialog();
        // The typed text goes both into the request and into the callback, which needs it to
        // rename the local record.
        new EditCustomRequest(tagListener.activity, text,model.getName(), new RenameTagCallback(this, text)).execute();
    }
}
