/*
 * Lets the user add photos to a grid by camera or gallery, shrinks them and uploads them, then
 * reports the resulting comma-joined image ids. Tapping an empty cell checks permissions and opens
 * SelectPhotoDialog. The host activity must pass results into onActivityResult, where background
 * tasks compress each file into the upload folder and fill the adapter. uploadPhoto compresses the
 * local images and sends them with UploadFileTask. It merges the returned ids with ids of images
 * already loaded from URLs, stores them through CustomerDao by type, and passes them to
 * PhotoPickerCallback. mAdapter exists only after measureHeight, so setmMcid, addItem and
 * uploadPhoto need that call first; setCallback and bindActivity must also come before any tap or
 * upload.
 */
package com.miriro.fauten.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixdevo.fresco.FrescoImageLoader;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.image.ImageCompressor;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.PhotoPickerAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.config.AppPaths;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.SelectPhotoDialog;
import com.miriro.fauten.http.model.Image;
import com.miriro.fauten.http.task.function.Imagemodels;
import com.miriro.fauten.http.task.function.UploadFileTask;
import com.miriro.fauten.image.ImageCheckDialog;
import com.miriro.fauten.image.ImageGalleryActivity;
import com.miriro.fauten.image.browser.ImageUtils;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.utils.NetImageUtils;
import com.wgd.gdcp.gdcplibrary.CompressItem;
import com.wgd.gdcp.gdcplibrary.CompressListener;
import com.wgd.gdcp.gdcplibrary.CompressOptions;
import com.wgd.gdcp.gdcplibrary.CompressTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择图片自定义view
 */

public class PhotoPickerView extends GridView implements ListCallback {

    /**
     * 选择本地照片code
     */
    public static final int CODE_PICK_PHOTO = 0x8611;

    /**
     * 拍照code
     */
    public static final int CODE_TAKE_PHOTO = 0x8612;
    /**
     * Column count, used both by setNumColumns in initThis and by the cell-size arithmetic in
     * measureHeight, so the two stay consistent.
     */
    private static int COL_NUM = 4;

    /**
     * 回调
     */
    private PhotoPickerCallback mCallback;

    /**
     * 内边距（边距和间距在这里一样）
     */
    private int mPadding;

    /**
     * 适配器
     */
    private PhotoPickerAdapter mAdapter;

    /**
     * 选择器弹窗
     */
    private SelectPhotoDialog mSelectPhotoDialog;

    /**
     * item大小
     */
    private int mSize;

    /**
     * 最多照片数
     */
    private int mMaxPhotoNum;

    /**
     * 上下文
     */
    private BaseActivity mActivity;
    /**
     * 拍照临时文件
     */
    private File mTempFile;

    /**
     * Keys for the local tables: type 1 deletes rows by gid and saves rows with both ids, type 2
     * deletes and saves by mcid only; both are also handed to every new adapter.
     */
    int mcid, gid;
    Context context;
    /**
     * Selects the CustomerDao tables written after an upload (1 uses the follow-image methods, 2
     * the company-image methods); any other value skips all local writes.
     */
    private int type;
    /**
     * 是否选过图片
     */
    private boolean needUpload;
    /**
     * Created lazily, in uploadPhoto with this view as its ListCallback or in HandlePickPhotoTask
     * with the task as callback; both callbacks ignore the results.
     */
    CustomerDao customerDao;

    /**
     * Also stores the context that CompressTask receives in uploadPhoto; forwarding type needs
     * mAdapter, which only measureHeight creates, so calling this earlier throws
     * NullPointerException.
     */
    public void setmMcid(Context mcontext, int mcid, int type, int gid) {
        this.mcid = mcid;
        this.type = type;
        this.gid = gid;
        context = mcontext;
        mAdapter.setSourceType(type);
    }

    /**
     * Rebuilt from "" on every uploadPhoto call and appended to by the asynchronous compress and
     * upload callbacks; its final value is what onUploadPhotoSuccess receives.
     */
    private String mImageIds;

    /**
     * 回调
     */
    public interface PhotoPickerCallback {

        /**
         * Receives the comma-joined ids, which may be an empty string when no image has an id.
         */
        void onUploadPhotoSuccess(String imageIds);

        void onUploadPhotoError(String message);

        void onUploadPhotoCHANGE();

        void onDismissLoadingDialog();

        void onShowLoadingDialog();

        /**
         * Called with a message when processed images come out empty, or when launching the camera
         * or gallery throws.
         */
        void onHandleImageError(String message);
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(@NonNull PhotoPickerCallback callback) {
        // Every callback path calls mCallback without a null check, so this must be set before the
        // user taps a cell or uploadPhoto runs.
        mCallback = callback;
    }

    public PhotoPickerView(Context context) {
        super(context);
        // All three constructors share initThis; this one passes null attrs, so the photo limit
        // falls back to 1.
        initThis(context, null);
    }

    public PhotoPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context, attrs);
    }

    public PhotoPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context, attrs);
    }

    /**
     * 测量高度
     *
     * @param widthSpec 宽
     * @return 测量高度
     */
    public int measureHeight(int widthSpec) {
        // 计算拍照，选图按钮所处行
        mSize = (widthSpec - (COL_NUM + 1) * mPadding) / COL_NUM;
        // Cell size leaves COL_NUM + 1 gaps of mPadding across the width: with 1080 px width and
        // 30 px padding, (1080 - 150) / 4 = 232. Rows hold up to the maximum photo count, for
        // example 9 photos gives (8 / 4) + 1 = 3 rows.
        int row = ((mMaxPhotoNum - 1) / COL_NUM) + 1;
        // Height adds one gap above, below and between rows: 3 * 232 + 4 * 30 = 816 for the
        // example above.
        int heightSpec = row * mSize + (row + 1) * mPadding;
        try {
            // On the first call mAdapter is still null; the resulting exception is swallowed here.
            mAdapter.clearDataList();
        } catch (Exception e) {
        }

        // Every call replaces the adapter and its click callback, using the ids, type, cell size
        // and limit current at that moment.
        mAdapter = new PhotoPickerAdapter(getContext(), new OnListClickCallback(), mcid, gid, mSize, mMaxPhotoNum, type);
        setAdapter(mAdapter);
        return heightSpec;
    }

    /**
     * 绑定activity
     *
     * @param activity act
     */
    public void bindActivity(@NonNull BaseActivity activity) {
        // Used to start the camera and gallery, for permission checks and dialogs, and as the
        // UploadFileTask context; onDestroy sets it back to null.
        mActivity = activity;
    }

    /**
     * 添加图片
     *
     * @param file file
     */
    public void addItem(Image file) {
        // Adds only while the adapter count is at most mMaxPhotoNum, and marks the set as needing
        // upload.
        if (mAdapter.getCount() <= mMaxPhotoNum) {
            needUpload = true;
            mAdapter.addData(file);
        }
    }


    /**
     * 上传图片
     */
    public void uploadPhoto() {
        mImageIds = "";
        if (customerDao == null) {
            customerDao = new CustomerDao(this);
        }
        // Shared by the compress listener and the fallback path, and read inside both upload
        // callbacks to match returned ids with uploaded files.
        List<File> file_list = new ArrayList<>();
        // Only new picks with at least one item go through compression and upload; otherwise the
        // else branch reports the existing ids directly.
        if (needUpload && mAdapter.getCount() > 0) {
            List<Image> image_list = mAdapter.getDataList();
            try {
                List<CompressItem> mInputList = new ArrayList<>();
                for (int i = 0; i < image_list.size(); i++) {
                    // Local images are queued for compression to fit 720x1280 without keeping the
                    // input; URL-backed images already have a server id and are appended with a
                    // trailing comma.
                    if (!image_list.get(i).fromUrl()) {
                        String path = image_list.get(i).getFile().getAbsolutePath();
                        int width = 720;
                        int height = 1280;
                        CompressOptions outOptions = new CompressOptions()
                                .setPath(path)
                                .setKeepOriginal(false)
                                .setWidth(width)
                                .setHeight(height);
                        mInputList.add(new CompressItem(outOptions));
                    } else {
                        mImageIds += image_list.get(i).getImageId() + ",";
                    }

                }
                try {
                    // Removes the trailing comma, so "12,15," becomes "12,15". When no id was
                    // added, substring(0, -1) throws and the result is reset to "".
                    mImageIds = mImageIds.substring(0, mImageIds.length() - 1);
                } catch (Exception e) {
                    mImageIds = "";
                }
                // Called after compression finishes. OnError still reports success, but with only
                // the ids of URL-backed images; local images are dropped.
                CompressListener mListener = new CompressListener() {
                    @Override
                    public void OnError(List<CompressItem> dataList) {
                        needUpload = false;
                        mCallback.onDismissLoadingDialog();
                        mCallback.onUploadPhotoSuccess(mImageIds);
                    }

                    @Override
                    public void OnSuccess(List<CompressItem> dataList) {
                        dataList.get(0).getOutput().getPath();
                        // Only outputs with a non-empty path are uploaded, so failed items
                        // silently shrink file_list.
                        for (CompressItem item : dataList) {
                            if (!TextUtils.isEmpty(item.getOutput().getPath())) {
                                file_list.add(new File(item.getOutput().getPath()));
                            }
                        }

                        // Nothing compressed successfully, so only the existing ids are reported.
                        if (file_list.size() > 0) {
                            try {
                                mCallback.onShowLoadingDialog();
                            } catch (Exception e) {
                            }
                            // All files go in one UploadFileTask. The returned image_id, itself
                            // split on commas below, is appended after any ids of URL-backed
                            // images.
                            UploadFileTask uploadFileTask = new UploadFileTask(mActivity, new SimpleHttpCallback<Imagemodels, Void>() {

                                @Override
                                public void onSuccess(Imagemodels imagemodels, Void aVoid, String hintMsg) {

                                    if (TextUtils.isEmpty(mImageIds)) {
                                        mImageIds = imagemodels.getImage_id();
                                    } else {
                                        mImageIds += "," + imagemodels.getImage_id();
                                    }
                                    // Ids and returned paths pair by index. Rows are rewritten
                                    // only when the total id count equals the uploaded file count:
                                    // with "3,4" already present and "7,8" returned, 4 ids against
                                    // 2 files skips the database, while "7,8" alone against 2
                                    // files saves (7, path0) and (8, path1).
                                    String[] image_ids = mImageIds.split(",");
                                    String[] image_paths = imagemodels.getImage_path().split(",");

                                    if (image_ids.length == file_list.size()) {
                                        // Existing rows for this gid or mcid are deleted first, so
                                        // the table then holds only this upload's images.
                                        if (type == 1) {
                                            customerDao.deleteFollowImages(String.valueOf(gid));
                                        } else if (type == 2) {
                                            customerDao.deleteCompanyImages(String.valueOf(mcid));
                                        }
                                        for (int i = 0; i < file_list.size(); i++) {
                                            if (type == 1) {
                                                customerDao.saveFollowImage(image_ids[i], String.valueOf(mcid), String.valueOf(gid), "", image_paths[i]);
                                            } else if (type == 2) {
                                                customerDao.addComImage(image_ids[i], String.valueOf(mcid), "", image_paths[i]);
                                            }
                                        }
                                    }
                                    // Cleared only on success; onFail leaves needUpload true, so a
                                    // later call uploads again.
                                    needUpload = false;
                                    mCallback.onDismissLoadingDialog();
                                    mCallback.onUploadPhotoSuccess(mImageIds);
                                }

                                @Override
                                public void onFail(String s, String msg) {
                                    // Passes the server's message through and leaves mImageIds
                                    // holding only the ids of URL-backed images.
                                    mCallback.onDismissLoadingDialog();
                                    mCallback.onUploadPhotoError(msg);
                                }
                            });
                            uploadFileTask.addFile(file_list);
                            uploadFileTask.execute();
                        } else {
                            needUpload = false;
                            mCallback.onDismissLoadingDialog();
                            mCallback.onUploadPhotoSuccess(mImageIds);
                        }
                    }
                };
                // Only the constructor is called here; results come back through mListener. The
                // context comes from setmMcid.
                new CompressTask(context, mInputList, mListener);
            } catch (Exception e) {
                StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < image_list.size(); ++i) {
                    Image image = image_list.get(i);
                    // For local images a file is fetched from image.getUrl(); failures are logged
                    // and that image is skipped.
                    if (!image.fromUrl()) {
                        try {
                            file_list.add(NetImageUtils.downloadFile(image.getUrl()));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // URL-backed ids are joined with separators between them only, so no
                        // trailing comma has to be stripped here.
                        if (!image.getImageId().equals("")) {
                            if (buffer.length() > 0) {
                                buffer.append(",");
                            }
                            buffer.append(image.getImageId());
                        }
                    }
                }
                // The ids are read from the buffer.
                mImageIds = buffer.toString();
                if (file_list.size() > 0) {
                    try {    // Activity 可能销毁
                        mCallback.onShowLoadingDialog();
                    } catch (Exception e1) {
                    }
                    // Same handler as the compression path above; when changing either one, change
                    // both together.
                    UploadFileTask uploadFileTask = new UploadFileTask(mActivity, new SimpleHttpCallback<Imagemodels, Void>() {

                        @Override
                        public void onSuccess(Imagemodels imagemodels, Void aVoid, String hintMsg) {

                            if (TextUtils.isEmpty(mImageIds)) {
                                mImageIds = imagemodels.getImage_id();
                            } else {
                                mImageIds += "," + imagemodels.getImage_id();
                            }
                            String[] image_ids = mImageIds.split(",");
                            String[] image_paths = imagemodels.getImage_path().split(",");

                            if (image_ids.length == file_list.size()) {
                                if (type == 1) {
                                    customerDao.deleteFollowImages(String.valueOf(gid));
                                } else if (type == 2) {
                                    customerDao.deleteCompanyImages(String.valueOf(mcid));
                                }
                                for (int i = 0; i < file_list.size(); i++) {
                                    if (type == 1) {
                                        customerDao.saveFollowImage(image_ids[i], String.valueOf(mcid), String.valueOf(gid), "", image_paths[i]);
                                    } else if (type == 2) {
                                        customerDao.addComImage(image_ids[i], String.valueOf(mcid), "", image_paths[i]);
                                    }
                                }
                            }
                            needUpload = false;
                            mCallback.onDismissLoadingDialog();
                            mCallback.onUploadPhotoSuccess(mImageIds);
                        }

                        @Override
                        public void onFail(String s, String msg) {
                            mCallback.onDismissLoadingDialog();
                            mCallback.onUploadPhotoError(msg);
                        }
                    });
                    uploadFileTask.addFile(file_list);
                    uploadFileTask.execute();
                } else {
                    // No file could be obtained, so only the existing ids are reported.
                    needUpload = false;
                    mCallback.onDismissLoadingDialog();
                    mCallback.onUploadPhotoSuccess(mImageIds);
                }
            }
        } else {
            // No new picks: only non-null URL-backed images with a non-empty id count,
            // comma-separated; ids "5", "" and "6" give "5,6".
            for (Image image : mAdapter.getDataList()) {
                if (image != null && image.fromUrl() && !TextUtils.isEmpty(image.getImageId())) {
                    mImageIds += (TextUtils.isEmpty(mImageIds) ? "" : ",") + image.getImageId();
                }
            }
            // Dismisses the loading dialog even though this branch never showed one, so callers
            // can call uploadPhoto while their own dialog is up.
            mCallback.onDismissLoadingDialog();
            mCallback.onUploadPhotoSuccess(mImageIds);
        }

    }

    /**
     * 生命周期
     */
    public void onDestroy() {
        // Drops the activity and dialog references and deletes every regular file in the upload
        // folder, including compressed outputs and camera captures, so it belongs after any upload
        // has finished.
        mActivity = null;
        mSelectPhotoDialog = null;
        cleanUploadFolder();
    }

    /**
     * 处理选择的图片
     */
    private class HandlePickPhotoTask extends AsyncTask<Void, Void, List<Image>> implements ListCallback {

        /**
         * 要处理的图片路径列表
         */
        private List<String> mImageList;

        /**
         * 构造
         *
         * @param list
         */
        HandlePickPhotoTask(List<String> list) {
            // Absolute paths returned by the gallery under the "result" extra.
            mImageList = list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the loading dialog is already
            // up during compression.
            mCallback.onShowLoadingDialog();
        }

        @Override
        protected List<Image> doInBackground(Void... params) {
            List<Image> files = new ArrayList<>();
            int count = mImageList.size();
            if (customerDao == null) {
                customerDao = new CustomerDao(this);
            }
            for (int i = 0; i < count; i++) {
                try {
                    String originFile = mImageList.get(i);
                    // Each original is compressed into a new temp file; a failure for one image is
                    // logged and skipped, so the result can be shorter than the input list.
                    File compressFile = handleOriginPhoto(new File(originFile));
                    if (compressFile != null) {
                        // The third Image argument is "0" for gallery picks, whereas camera photos
                        // pass "".
                        int[] compress = {0};

                        try {
                            files.add(new Image(compressFile, originFile, String.valueOf(compress[0])));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return files;
        }

        @Override
        protected void onPostExecute(List<Image> image) {
            // An empty result means every image failed; otherwise setData replaces the whole grid.
            // pickPhoto had sent the current images' original paths to the gallery as
            // selected_list.
            if (image.isEmpty()) {
                mCallback.onDismissLoadingDialog();
                mCallback.onHandleImageError(mActivity.getString(R.string.photo_picker_handle_image_fail));
            } else {
                needUpload = true;
                mAdapter.setData(image);
                mCallback.onDismissLoadingDialog();
            }
        }

        @Override
        public void success(ArrayList<HashMap<String, String>> list) {

        }

        @Override
        public void showErrorInfo() {

        }
    }

    /**
     * 处理拍照的图片
     */
    private class HandleTakePhotoTask extends AsyncTask<File, Void, Image> implements ListCallback {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCallback.onShowLoadingDialog();
        }

        @Override
        protected Image doInBackground(File... params) {
            try {
                // params[0] is mTempFile from takePhoto; the compressed copy goes to another temp
                // file and the original path is kept in the Image.
                File file = params[0];
                File compressFile = handleOriginPhoto(file);
                if (compressFile != null) {
                    try {
                        return new Image(compressFile, file.getAbsolutePath(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Image image) {
            // null means compression or temp-file creation failed, and an error string is shown
            // instead.
            if (image == null) {
                mCallback.onDismissLoadingDialog();
                mCallback.onHandleImageError(mActivity.getString(R.string.photo_picker_handle_image_fail));
            } else {
                // The camera original is registered with the media scanner before the compressed
                // image is appended to the grid.
                ImageUtils.notifyMediaScanner(getContext(), image.getOrgFilePath());
                needUpload = true;
                mAdapter.addData(image);
                mCallback.onDismissLoadingDialog();
            }
        }

        @Override
        public void success(ArrayList<HashMap<String, String>> list) {

        }

        @Override
        public void showErrorInfo() {

        }
    }

    /**
     * 操作回调
     */
    private class OnListClickCallback implements PhotoPickerAdapter.PhotoDeleteListener {

        @Override
        public void onDeleteClick(final int position, String id) {

        }
    }

    /********************************************************************************/
    /******************************** 私有方法 ****************************************/
    /********************************************************************************/
    private void initThis(Context context, AttributeSet attrs) {
        // 内边距
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f,
                context.getResources().getDisplayMetrics());
        // 初始化样式
        setNumColumns(COL_NUM);
        // The 10 dp gap, converted to pixels, serves as outer padding and as both spacings;
        // measureHeight relies on these being equal.
        setPadding(mPadding, mPadding, mPadding, mPadding);
        setHorizontalSpacing(mPadding);
        setVerticalSpacing(mPadding);
        // 获取自定义属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoPickerView);
            // Reads the styleable's first attribute with default 1; the following Math.max keeps
            // the limit at 1 or more even without attributes, so measureHeight always has at least
            // one row.
            mMaxPhotoNum = typedArray.getInt(0, 1);
            typedArray.recycle();
        }
        // 防止没有设置属性的情况
        mMaxPhotoNum = Math.max(1, mMaxPhotoNum);
        // 监听
        setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity is captured at click time so the permission dialog's button still
                // uses it later.
                BaseActivity activity = mActivity;
                // A null item is the add cell; any real image opens the preview instead.
                if (mAdapter.getItem(position) == null) {
                    // 检查权限
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showSelectPhotoDialog();
                    } else {
                        //显示确认弹窗
                        ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onRightBtnClick(View view) {
                                // 检测权限
                                boolean request = activity.requestCameraStoragePermissions();
                                // Runs only when a permission was missing; the picker dialog opens
                                // only if requestCameraStoragePermissions returns true.
                                if (request) {
                                    showSelectPhotoDialog();
                                }
                            }

                            @Override
                            public void onLeftBtnClick(View view) {

                            }
                        });
                        confirmDialog.setContent(R.string.phone_to_auth);
                        confirmDialog.setLeftText(R.string.cancel);
                        confirmDialog.setRightText(R.string.request);
                        confirmDialog.show();
                    }
                } else {
                    // Previews the current list starting at the tapped position; the list it hands
                    // back replaces the adapter data.
                    ImageCheckDialog dialog = new ImageCheckDialog(getContext(), mAdapter.getDataList(), new ImageCheckDialog.OnCompleteListener() {
                        @Override
                        public void onComplete(List<Image> images) {
                            mAdapter.setData(images);
                        }
                    });
                    try {
                        dialog.showAt(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 显示选择图片弹窗
     */
    private void showSelectPhotoDialog() {
        // Built once and reused; onDestroy nulls it, so the next use builds a new dialog.
        if (mSelectPhotoDialog == null) {
            mSelectPhotoDialog = new SelectPhotoDialog(mActivity, new SelectPhotoDialog.SelectPhotoListener() {

                @Override
                public void onTakePhoto() {
                    takePhoto();
                }

                @Override
                public void onPickPhoto() {
                    pickPhoto();
                }
            });
        }
        // 显示弹窗
        mSelectPhotoDialog.show();
    }

    /**
     * 选图
     */
    private void pickPhoto() {
        try {
            Intent intent = new Intent(mActivity, ImageGalleryActivity.class);
            // The gallery receives the photo limit and, when the grid is not empty, the original
            // paths of the images already shown.
            intent.putExtra("max_select_count", mMaxPhotoNum);
            int size = mAdapter.getDataList().size();
            if (size > 0) {
                ArrayList<String> selectList = new ArrayList<>();
                for (int i = 0; i < size; ++i) {
                    Image image = mAdapter.getItem(i);
                    if (image == null) {
                        continue;
                    }
                    // A URL-backed image may lack a local original; the Fresco cache file is
                    // copied to that path, and the scanner is notified only when the copy
                    // succeeds.
                    if (image.fromUrl()) {
                        String originPath = image.getOrgFilePath();
                        File originFile = new File(originPath);
                        if (!originFile.exists()) {
                            File file = FrescoImageLoader.getCachedFile(image.getUrl());
                            boolean result = ImageUtils.copyFile(file, originFile);
                            if (result) {
                                ImageUtils.notifyMediaScanner(getContext(), originFile.getAbsolutePath());
                            }
                        }
                    }
                    // Images without an original path are left out of selected_list.
                    if (!TextUtils.isEmpty(image.getOrgFilePath())) {
                        selectList.add(image.getOrgFilePath());
                    }
                }
                intent.putStringArrayListExtra("selected_list", selectList);
            }
            // The result returns to the activity under CODE_PICK_PHOTO and reaches this view only
            // if the host forwards it to onActivityResult.
            mActivity.startActivityForResult(intent, CODE_PICK_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            // Launch failures are reported like processing failures: dismiss the loading dialog,
            // then pass the exception message.
            mCallback.onDismissLoadingDialog();
            mCallback.onHandleImageError(e.getMessage());
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The capture target is created before the camera starts and held in mTempFile until the
        // result arrives; createTempFile returns null when creation fails.
        mTempFile = createTempFile();
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
            mActivity.startActivityForResult(takePictureIntent, CODE_TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onDismissLoadingDialog();
            mCallback.onHandleImageError(e.getMessage());
        }
    }

    /********************************************************************************/
    /******************************** 重写方法 ****************************************/
    /********************************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CODE_TAKE_PHOTO and CODE_PICK_PHOTO with RESULT_OK start processing; any other code
        // or result is ignored.
        switch (requestCode) {
            case CODE_TAKE_PHOTO:
                // The camera result carries no path, so the task processes mTempFile on the shared
                // thread pool.
                if (resultCode == Activity.RESULT_OK) {
                    // 处理拍摄的图片
                    new HandleTakePhotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mTempFile);
                }
                break;
            case CODE_PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing or empty list returns before any task starts, so no loading dialog
                    // is shown.
                    List<String> mature_picture_uri_path = data.getStringArrayListExtra("result");
                    if (mature_picture_uri_path == null || mature_picture_uri_path.isEmpty()) {
                        return;
                    }
                    // 处理选择的图片
                    new HandlePickPhotoTask(mature_picture_uri_path)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
        }
    }

    /**
     * Empty because this view is CustomerDao's callback only so it can write rows; DAO results are
     * ignored.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> list) {

    }

    @Override
    public void showErrorInfo() {
    }

    /********************************************************************************/
    /******************************** 工具类 ****************************************/
    /********************************************************************************/

    /**
     * 清除上传文件夹
     */
    private void cleanUploadFolder() {
        // Deletes only regular files directly inside the folder; listFiles returns null when the
        // folder is missing, and subfolders are left alone.
        File folder = new File(AppPaths.UPLOAD_DIR);
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 处理原图片文件
     *
     * @param file 原图文件
     * @return 处理后的文件
     */
    private File handleOriginPhoto(File file) throws Exception {
        // Compresses into a fresh temp file and returns the compressor's output; both task callers
        // catch what it throws.
        ImageCompressor compressor = new ImageCompressor(mActivity);
        return compressor.compress(file, createTempFile());
    }

    /**
     * 创建临时文件
     *
     * @return 临时文件
     */
    private File createTempFile() {
        // Names the file after the current time in milliseconds; a missing folder is created, an
        // existing file with that name is deleted first, and null is returned when creation fails.
        File folder = new File(AppPaths.UPLOAD_DIR);
        File folder_file = new File(folder, System.currentTimeMillis() + ".jpg");
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            } else if (folder_file.exists()) {
                folder_file.delete();
            }
            if (folder_file.createNewFile()) return folder_file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates to the adapter's getBaseCount, so it needs measureHeight to have created mAdapter.
     */
    public int getImageCount() {
        return mAdapter.getBaseCount();
    }

}
