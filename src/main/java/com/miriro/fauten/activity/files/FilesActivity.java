/*
 * Lists document files found on the device and offers to open or upload them. scan() walks the
 * root folders on a background thread down to MAX_DEPTH. It keeps files whose FileType is not
 * OTHER, sorts them newest first and hands them to FilesAdapter on the UI thread. When none are
 * found, StatusView shows an empty state, and clicking it rescans. A file tapped in the list or
 * chosen with the system picker goes to showFileActions: open always, upload only for Excel files.
 */
package com.miriro.fauten.activity.files;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.files.type.FileType;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.task.function.UploadFileTasks;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;
import com.miriro.fauten.utils.UriPathUtils;
import com.miriro.fauten.view.StatusView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件管理: the documents (pdf, office files, text) found in the download and document folders
 * and in the app's own files folder, newest first. A document can be opened with another app;
 * Excel files can also be uploaded with v1/excel/upload_doc. Files elsewhere can be picked with
 * the system picker.
 */
public class FilesActivity extends BaseActivity {

    /**
     * Request code that marks the system picker's result in onActivityResult.
     */
    private static final int REQUEST_PICK_FILE = 1;
    /** How deep below each root folder the scan looks. */
    private static final int MAX_DEPTH = 3;

    private FilesAdapter adapter;
    private StatusView statusView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        ListView listView = findViewById(R.id.lv_files);
        adapter = new FilesAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFileActions(adapter.getItem(position));
            }
        });

        // The status view overlays the list container; tapping it runs the permission request and
        // scan again.
        statusView = new StatusView(this);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                scanWithPermission();
            }
        });

        findViewById(R.id.btn_pick_file).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any file type can be picked. A file that is not an Excel file still gets only
                // the open action.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(intent, REQUEST_PICK_FILE);
                } catch (ActivityNotFoundException e) {
                    showToast(R.string.no_file_picker);
                }
            }
        });
        scanWithPermission();
    }

    private void scanWithPermission() {
        // Without the permission only the app's own folder can be read; the scan runs either way
        // and again once the permission is granted.
        requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // This first scan may see only the app's folders. A second scan after the permission is
        // granted replaces the list, because setFiles clears it first.
        scan();
    }

    @Override
    public void onRequestPermissionsSuccess(String[] permissions) {
        scan();
    }

    private void scan() {
        // The loading dialog is dismissed in the UI-thread callback after the scan.
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = new ArrayList<>();
                for (File root : roots()) {
                    collect(root, 0, found);
                }
                // Sorts by modification time, newest first. Collections.sort is stable, so files
                // with equal times keep their scan order.
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the activity is finishing, the result is not shown.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        adapter.setFiles(found);
                        if (found.isEmpty()) {
                            statusView.show();
                            // The status view is shown, then reset, then filled with the empty
                            // icon, message and tips.
                            statusView.reset();
                            statusView.setIcon(R.drawable.ic_no_data);
                            statusView.setMessage(R.string.files_empty);
                            statusView.setTips(R.string.files_empty_tips);
                        } else {
                            statusView.dismiss();
                        }
                    }
                });
            }
        }, "FilesScan").start();
    }

    private List<File> roots() {
        List<File> roots = new ArrayList<>();
        // A public folder that cannot be read makes listFiles return null, and collect skips it.
        roots.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        roots.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
        // getExternalFilesDir returns null when shared storage is unavailable, so that root is
        // left out.
        File own = getExternalFilesDir(null);
        if (own != null) {
            roots.add(own);
        }
        roots.add(getFilesDir());
        return roots;
    }

    /**
     * The root is scanned at depth 0 and each subfolder one level deeper. Files are collected from
     * the root and from up to three levels of subfolders; a call at depth 4 returns at once.
     */
    private static void collect(File dir, int depth, List<File> out) {
        if (dir == null || depth > MAX_DEPTH) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Folders whose names start with a dot are skipped. Such files are still checked
                // by their type.
                if (!child.getName().startsWith(".")) {
                    collect(child, depth + 1, out);
                }
            } else if (FileType.fromFileName(child.getName()) != FileType.OTHER && !out.contains(child)) {
                // The contains check compares File paths, so a file reached through overlapping
                // roots is added once.
                out.add(child);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and a null result are ignored.
        if (requestCode != REQUEST_PICK_FILE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picked content URI is resolved to a file path. If the path cannot be resolved, a
        // toast is shown instead of the dialog.
        String path = UriPathUtils.getPath(this, data.getData());
        if (TextUtils.isEmpty(path)) {
            showToast(R.string.file_read_fail);
            return;
        }
        showFileActions(new File(path));
    }

    private void showFileActions(final File file) {
        final FileType type = FileType.fromFileName(file.getName());
        final List<String> actions = new ArrayList<>();
        actions.add(getString(R.string.file_open));
        // Item 0 is always open. Item 1 exists only for Excel files, which is why any other index
        // means upload.
        if (type.isExcel()) {
            actions.add(getString(R.string.file_upload));
        }
        new AlertDialog.Builder(this)
                .setTitle(file.getName())
                .setItems(actions.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openFile(file, type);
                        } else {
                            uploadFile(file);
                        }
                    }
                })
                .show();
    }

    private void openFile(File file, FileType type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type.getMimeType());
        // Read permission is granted on the URI, and the viewer starts in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The chooser is used so the user picks the viewer. A missing viewer is reported with
            // a toast.
            startActivity(Intent.createChooser(intent, getString(R.string.file_open)));
        } catch (ActivityNotFoundException e) {
            showToast(R.string.no_app_for_file);
        }
    }

    private void uploadFile(File file) {
        showLoadingDialog();
        UploadFileTasks task = new UploadFileTasks(this, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String data, Void extra, String msg) {
                dismissLoadingDialog();
                // The server's message is shown when present; otherwise the default upload-success
                // text.
                showToast(TextUtils.isEmpty(msg) ? getString(R.string.file_upload_success) : msg);
            }

            @Override
            public void onFail(Void extra, String errCode, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
        // Each upload sends exactly one file.
        task.addFile(file);
        task.execute();
    }

    private class FilesAdapter extends BaseAdapter {
        private final List<File> files = new ArrayList<>();

        /**
         * The entries are copied into the adapter's own list, replacing the old ones.
         */
        void setFiles(List<File> list) {
            files.clear();
            files.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_file, parent, false);
                holder = new Holder();
                holder.icon = convertView.findViewById(R.id.iv_file_icon);
                holder.name = convertView.findViewById(R.id.tv_file_name);
                holder.info = convertView.findViewById(R.id.tv_file_info);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            File file = getItem(position);
            holder.icon.setImageResource(ResourceIconUtils.getFileTypeIcon(FileType.fromFileName(file.getName())));
            holder.name.setText(file.getName());
            // The info line shows the size in readable units, two spaces, then the modification
            // time in the shared date-time pattern.
            holder.info.setText(Formatter.formatFileSize(FilesActivity.this, file.length()) + "  "
                    + StringUtils.formatDate(StringUtils.DATE_TIME_PATTERN, file.lastModified()));
            return convertView;
        }
    }

    private static class Holder {
        ImageView icon;
        TextView name;
        TextView info;
    }
}
