/*
 * Shows a grid of picked photos plus one trailing "add" tile while fewer than maxCount photos
 * exist. getCount reports the extra slot and getItem returns null for it, which getView uses to
 * draw the add icon and hide the delete mark. Tapping a photo's delete mark removes its record
 * through CustomerDao, tells the PhotoDeleteListener and drops it from the list. The adapter also
 * serves as the callback for its CustomerDao and DataUploader. On a "1" error it shows a login
 * prompt and on any other message a toast, each on a thread it gives a looper.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.account.LoginActivity;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.callback.ListErrorCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.TipDialog;
import com.miriro.fauten.http.DataUploader;
import com.miriro.fauten.http.model.Image;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoPickerAdapter extends BaseListAdapter<Image> implements ListCallback, ListErrorCallback {
    /**
     * Read from the "vip" preferences in the constructor. Both default to an empty string when
     * unset.
     */
    public String vipExpireTime;
    public String userId;
    int sourceType;
    Context context;
    CustomerDao database;
    DataUploader imageClient;
    private int subjectId;
    private int categoryId;
    private int imageSize;
    private int maxCount;

    /**
     * Static, so constructing another adapter replaces the listener used by every instance.
     */
    private static PhotoDeleteListener deleteListener;

    public PhotoPickerAdapter(@NonNull Context context, PhotoDeleteListener listener, int categoryId, int subjectId, int imageSize, int maxCount, int sourceType) {
        super(context);
        this.context = context;
        this.imageSize = imageSize;
        this.maxCount = maxCount;
        this.sourceType = sourceType;
        this.categoryId = categoryId;
        this.subjectId = subjectId;
        deleteListener = listener;

        SharedPreferences sp = context.getSharedPreferences("vip", Context.MODE_PRIVATE);
        userId = sp.getString("uid", "");
        vipExpireTime = sp.getString("time", "");
        // Both helpers are given this adapter, whose success and error callbacks are the methods
        // below.
        database = new CustomerDao(this);
        imageClient = new DataUploader(this);
    }

    @Override
    public int getCount() {
        int count = getBaseCount();
        // For example, with maxCount 9, three photos give a count of 4, where position 3 is the
        // add tile. Nine photos give 9 with no add tile.
        if (count < maxCount) {
            return count + 1;
        }
        return count;
    }

    public int getBaseCount() {
        return super.getCount();
    }

    @Override
    public Image getItem(int position) {
        // Positions at or past the real data are the add tile and return null.
        if (position < super.getCount()) {
            return super.getItem(position);
        }
        return null;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder viewHolder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_photo_picker);
            viewHolder = new PhotoViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.sdv_image);
            viewHolder.deleteView = convertView.findViewById(R.id.iv_delete);
            // The tile is sized to a square imageSize once, at inflation. Recycled tiles keep that
            // size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
            viewHolder.imageView.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }

        final Image image = getItem(position);
        // A null image marks the add tile. Real images load from their URL or from a local file
        // depending on fromUrl.
        if (image != null) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            if (image.fromUrl()) {
                FrescoImageLoader.loadUri(viewHolder.imageView, image.getUrl());
            } else {
                //读取本地图片
                FrescoImageLoader.loadFile(viewHolder.imageView, image.getFile());
            }
        } else {
            // INVISIBLE keeps the mark's space in the layout but stops it from taking taps, so the
            // delete handler below only runs for real images.
            viewHolder.deleteView.setVisibility(View.INVISIBLE);
            viewHolder.imageView.setImageURI("");
            FrescoImageLoader.loadResource(getContext(),viewHolder.imageView, R.drawable.ic_add_photo);
        }

        viewHolder.deleteView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                try{
                    // Errors from the database delete are swallowed, so the listener and the list
                    // removal still run.
                    database.deleteImage(image.getImageId(), sourceType, categoryId, subjectId);
                }catch (Exception e){
                }
                if (deleteListener != null) {
                    // The listener is told before removeData, while the position still points at
                    // the deleted image.
                    deleteListener.onDeleteClick(position, String.valueOf(image.getImageId()));
                }
                removeData(position);
            }
        });
        return convertView;
    }

    /**
     * The message "1" shows a dialog whose confirm action opens LoginActivity; any other message
     * shows a sync-failure toast. Looper.prepare gives the calling thread a looper so the dialog
     * or toast can be created there. It throws if that thread already has one, so this must not
     * run on a thread with a looper. Looper.loop then runs until the dialog's button is tapped,
     * or for the toast until the pending messages are handled.
     */
    @Override
    public void showErrorInfo(String message) {
        if (message.equals("1")) {
            Looper.prepare();

            TipDialog tipDialog = new TipDialog(context, new TipDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Ends the Looper.loop below so that the calling thread can go on after
                    // confirm.
                    Looper.myLooper().quitSafely();
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            });
            tipDialog.setMessage(String.valueOf(Html.fromHtml(context.getString(R.string.h_to_long))));
            if (!tipDialog.isShowing()) {
                try {
                    tipDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Looper.loop();  // 进入loop中的循环，查看消息队列
        } else {
            Looper.prepare();
            Toast.makeText(context, "数据同步失败，请重试", Toast.LENGTH_LONG).show();
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    /**
     * The no-argument error and the success result are ignored by this adapter.
     */
    @Override
    public void showErrorInfo() {

    }

    @Override
    public void success(ArrayList<HashMap<String, String>> re) {

    }


    private static class PhotoViewHolder {
        SimpleDraweeView imageView;
        ImageView deleteView;
    }

    public interface PhotoDeleteListener {
        void onDeleteClick(int position,String imageId);
    }

}
