/*
 * Lets the user pick images from the device in a grid, with an album switcher above it. The chosen
 * paths live in the shared ImageSelection singleton. onCreate seeds it from the intent with the
 * preset paths and the limit, grid taps add or remove paths through toggle, and onDestroy clears
 * it so the next picker starts empty. Albums load on a background thread only after the read
 * permission is granted, either at once or through the permission callback. The merged album is
 * built first and shown first.
 */
package com.miriro.fauten.image;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.dialog.PhotoTypeDialog;
import com.miriro.fauten.image.album.Album;
import com.miriro.fauten.image.browser.ImageSelection;
import com.miriro.fauten.image.browser.ImageUtils;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "max_select_count" images from the device's albums. "selected_list" preselects
 * paths; confirming returns the chosen paths as the "result" string list with RESULT_OK.
 */
public class ImageGalleryActivity extends BaseActivity {

    /**
     * Limit used when the caller passes no "max_select_count".
     */
    private static final int DEFAULT_MAX = 9;

    private GridView gridView;
    private TextView albumText;
    private Button confirmButton;
    private GalleryAdapter adapter;
    private PhotoTypeDialog albumDialog;

    /**
     * Filled only on the UI thread after loading, so it stays empty until then, which
     * showAlbumDialog checks.
     */
    private final List<Album> albums = new ArrayList<>();
    /**
     * Name of the album on screen. It is shown in the header and passed to the album dialog along
     * with the list.
     */
    private String currentAlbum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        Intent intent = getIntent();
        int maxCount = intent.getIntExtra("max_select_count", DEFAULT_MAX);
        // getStringArrayListExtra returns null when "selected_list" is absent, and that null is
        // passed on as it is.
        ImageSelection.getInstance().setSelection(intent.getStringArrayListExtra("selected_list"), maxCount);

        gridView = findViewById(R.id.gv_images);
        albumText = findViewById(R.id.tv_album);
        confirmButton = findViewById(R.id.btn_confirm);
        // Until the albums load, the header already shows the all-images name.
        currentAlbum = getString(R.string.gallery_all_images);
        albumText.setText(currentAlbum);

        adapter = new GalleryAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid tap toggles the tapped path in the selection rather than opening a
                // preview.
                toggle(adapter.getItem(position));
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        albumText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showAlbumDialog();
            }
        });
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent data = new Intent();
                // A new ArrayList is built from the selection, so the result does not share a
                // collection with the singleton that onDestroy clears.
                data.putStringArrayListExtra("result", new ArrayList<>(ImageSelection.getInstance().getSelectedPaths()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Sets the counter from any preselected paths before the first tap.
        updateConfirmText();

        // Loads right away when requestPermissions returns true. Otherwise loading happens only
        // from onRequestPermissionsSuccess.
        if (requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadAlbums();
        }
    }

    @Override
    public void onRequestPermissionsSuccess(String[] permissions) {
        loadAlbums();
    }

    @Override
    public void onRequestPermissionsFail(String[] permissions) {
        // Without the permission no albums load, so the grid stays empty and tapping the album
        // header does nothing.
        showToast(R.string.gallery_no_permission);
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton so a later picker does not inherit this one's choices.
        ImageSelection.getInstance().clear();
        super.onDestroy();
    }

    /**
     * Reads the albums off the main thread; the first album holds every image.
     */
    private void loadAlbums() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Album> loaded = ImageUtils.loadAlbums(ImageGalleryActivity.this);
                // The merged album takes every path of each loaded album in turn, so its order
                // follows the album order.
                Album all = new Album(getString(R.string.gallery_all_images));
                for (Album album : loaded) {
                    for (String path : album.getPaths()) {
                        all.addPath(path);
                    }
                }
                final List<Album> result = new ArrayList<>();
                result.add(all);
                result.addAll(loaded);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while loading, and in that case nothing is
                        // shown.
                        if (isFinishing()) {
                            return;
                        }
                        albums.clear();
                        albums.addAll(result);
                        // The merged album is always added, so index 0 exists even when no device
                        // album was found.
                        showAlbum(albums.get(0));
                    }
                });
            }
        }).start();
    }

    private void showAlbum(Album album) {
        currentAlbum = album.getName();
        albumText.setText(currentAlbum);
        adapter.setData(album.getPaths());
        // Scrolls back to the top when switching albums.
        gridView.setSelection(0);
    }

    private void showAlbumDialog() {
        // Before loading finishes, or without permission, there is no list to choose from.
        if (albums.isEmpty()) {
            return;
        }
        albumDialog = new PhotoTypeDialog(this, albums, currentAlbum, new PhotoTypeDialog.PhotoTypeListener() {
            @Override
            public void onTypeSelected(Album photoType) {
                showAlbum(photoType);
                // Closes the dialog after a pick, using the field assigned just above.
                dismissDialogSafety(albumDialog);
            }
        });
        // Choosing an album, back or a tap outside closes the list.
        albumDialog.setCanceledOnTouchOutside(true);
        showDialogSafety(albumDialog);
    }

    private void toggle(String path) {
        ImageSelection selection = ImageSelection.getInstance();
        // Deselecting is always allowed, but selecting stops at the limit. With a limit of 9 and 9
        // already chosen, a tenth tap only shows the tip and leaves the grid and counter
        // unchanged.
        if (selection.isSelected(path)) {
            selection.removePath(path);
        } else if (selection.getCount() >= selection.getMaxCount()) {
            showToast(getString(R.string.f_gallery_max_tips, selection.getMaxCount()));
            return;
        } else {
            selection.addPath(path);
        }
        // Redraws every cell so the check marks match the selection.
        adapter.notifyDataSetChanged();
        updateConfirmText();
    }

    private void updateConfirmText() {
        ImageSelection selection = ImageSelection.getInstance();
        confirmButton.setText(getString(R.string.f_gallery_done, selection.getCount(), selection.getMaxCount()));
        // Confirm is disabled while nothing is chosen, so the result list it returns always has at
        // least one path.
        confirmButton.setEnabled(selection.getCount() > 0);
    }

    private class GalleryAdapter extends BaseListAdapter<String> {

        GalleryAdapter() {
            super(ImageGalleryActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates a cell and caches its two views in a Holder only once, then reuses that
            // Holder from the tag when the view is recycled.
            if (convertView == null) {
                convertView = buildConvertView(R.layout.item_image_gallery);
                holder = new Holder();
                holder.imageView = convertView.findViewById(R.id.iv_image);
                holder.checkView = convertView.findViewById(R.id.iv_selected);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String path = getItem(position);
            // Glide loads the path into the recycled cell, and centerCrop fills the cell by
            // cropping the image.
            Glide.with(ImageGalleryActivity.this).load(path).centerCrop().into(holder.imageView);
            // The check mark is read from the selection on every bind, because a recycled cell may
            // previously have shown another path.
            holder.checkView.setImageResource(ImageSelection.getInstance().isSelected(path)
                    ? R.drawable.ic_item_selected : R.drawable.ic_item_not_select2);
            return convertView;
        }
    }

    private static class Holder {
        ImageView imageView;
        ImageView checkView;
    }
}
