/*
 * Lists image albums, each row showing the album name with its picture count, a thumbnail of the
 * album's first path loaded with Glide, and an icon marking the album whose name equals
 * selectedName. Both binding blocks swallow any exception, so a failure leaves that row partly
 * bound instead of stopping the list.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.image.album.Album;

public class ImageFolderAdapter extends BaseListAdapter<Album> {

    Context context;
    /**
     * Compared with each album's name to choose the selection icon; equals is called on it inside
     * a try, so it must be non-null for the icon to be set.
     */
    String selectedName;

    public ImageFolderAdapter(@NonNull Context context, String selectedName) {
        super(context);
        this.context = context;
        this.selectedName = selectedName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageFolderHolder imageFolderHolder;
        // A fresh row caches its label, thumbnail and selection icon in the holder; recycled rows
        // reuse them from the tag.
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_imagetype);
            imageFolderHolder = new ImageFolderHolder();

            imageFolderHolder.label = convertView.findViewById(R.id.name);
            imageFolderHolder.image = convertView.findViewById(R.id.sdv_image);
            imageFolderHolder.selectedIcon = convertView.findViewById(R.id.iv_selected);

            convertView.setTag(imageFolderHolder);
        } else {
            imageFolderHolder = (ImageFolderHolder) convertView.getTag();
        }
        try {
            // The label reads like "Camera(12)". If an album has no paths, the image is cleared.
            imageFolderHolder.label.setText(getItem(position).getName() + "(" + getItem(position).getPaths().size() + ")");
            Glide.with(context).load(getItem(position).getPaths().isEmpty() ? null : getItem(position).getPaths().get(0)).into(imageFolderHolder.image);
        } catch (Exception e) {

        }
        try {
            Glide.with(context).load(getItem(position).getPaths().isEmpty() ? null : getItem(position).getPaths().get(0)).into(imageFolderHolder.image);
            // An exact, case-sensitive name match picks the selected icon, e.g. selectedName
            // "Camera" marks only the album named "Camera".
            if (selectedName.equals(getItem(position).getName())) {
                imageFolderHolder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                imageFolderHolder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }

        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Holds the thumbnail, label and selection icon of one row.
     */
    private static class ImageFolderHolder {
        ImageView image;
        TextView label;
        ImageView selectedIcon;

    }
}
