/*
 * Shows a list of albums as a full-width panel pinned to the bottom of the screen and reports the
 * album the user taps to a listener supplied by the caller. The constructor only stores the
 * albums, the category and the listener. The list, its adapter and the click handling are built in
 * onCreate, so the album list is handed to the adapter only when the dialog is first shown.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.adapter.ImageFolderAdapter;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.image.album.Album;
import com.miriro.fauten.listener.DebouncedItemClickListener;

import java.util.List;

public class PhotoTypeDialog extends Dialog {
    private PhotoTypeListener listener;
    List<Album> photoTypes;
    Context context;
    String category;

    public PhotoTypeDialog(@NonNull Context context, List<Album> photoTypes, String category, @NonNull PhotoTypeListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        this.photoTypes = photoTypes;
        this.context = context;
        this.category = category;
        // The back key does not close this dialog, and a selection does not close it either, so
        // dismissing it is left to the caller.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        setContentView(R.layout.dialog_select_phototype);//把这个弹框的布局设置给它

        ListView mobileListView = findViewById(R.id.listview);//用 Listview 来显示照片信息
        BaseListAdapter<Album> photoTypeAdapter = new ImageFolderAdapter(context, category);//这里是适配器
        mobileListView.setAdapter(photoTypeAdapter);
        // The adapter is attached first and then given the list, so the rows reflect whatever
        // photoTypes holds when onCreate runs.
        photoTypeAdapter.setData(photoTypes);   //这是把 photoTypes 的数据交给适配器处理
        mobileListView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes photoTypes directly, which works because the adapter was
                // given that same list. The dialog stays open after the call.
                listener.onTypeSelected(photoTypes.get(position));//点击对 Listview 中的某一行执行相应的操作
            }
        });
    }


    public interface PhotoTypeListener {//自定义接口
        void onTypeSelected(Album photoType);
    }
}
