/*
 * Turns tag row actions from TagAdapter into screens and dialogs on the owning
 * CustomeTitleActivity. A row click opens CustomerBiaoqianActivity with the tag's name in the
 * "name" extra. Delete asks for confirmation through a ConfirmDialog wired to
 * DeleteTagDialogListener. Change opens a TextInputDialog prefilled with the current name and
 * wired to RenameTagDialogListener. The dialog listeners and callbacks reach the activity through
 * the activity field held here.
 */
package com.miriro.fauten.activity.customgroup;

import android.content.Intent;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customgroup.adapter.TagAdapter;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.TextInputDialog;
import com.miriro.fauten.http.model.Biaoqianmodel;

/**
 * 标签列表项操作的回调
 */

class TagItemListener implements TagAdapter.TagActionListener {

    final CustomeTitleActivity activity;

    TagItemListener(CustomeTitleActivity context) {
        this.activity = context;
    }

    @Override
    public void onItemClick(int position, Biaoqianmodel model) {
        // Closing the open swipe menu first keeps the row from staying slid open when the user
        // returns.
        activity.tagListView.closeSwipeMenu();
        Intent intent = new Intent(activity, CustomerBiaoqianActivity.class);
        intent.putExtra("name", model.getName());
        activity.startActivity(intent);
    }

    @Override
    public void onDeleteClick(int position, Biaoqianmodel model) {
        // The swipe menu is closed before the confirmation appears; the dialog is built on
        // activity.getActivity() and shown through showDialogSafety.
        activity.tagListView.closeSwipeMenu();
        ConfirmDialog dialog = new ConfirmDialog(activity.getActivity(), new DeleteTagDialogListener(this, model));
        dialog.setContent(R.string.sure_to_delete_biqoqian);
        dialog.setLeftText(R.string.wrong_click);
        dialog.setRightText(R.string.confirm);
        activity.showDialogSafety(dialog);
    }

    @Override
    public void onChangeClick(int position, Biaoqianmodel model) {
        TextInputDialog dialog = new TextInputDialog(activity, new RenameTagDialogListener(this, model));
        // Prefilling with the current name lets the user edit it rather than retype it.
        dialog.setText(model.getName());
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("确定");
        dialog.show();
    }
}
