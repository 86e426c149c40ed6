/*
 * Finds files of 20 MB or more under external storage and lets the user select and delete them.
 * initView builds the list and asks for the manage-all-files permission. Once it is granted,
 * scanStorage walks the storage on a background thread and collectLargeFiles fills the shared
 * largeFiles list under its lock. A copy of that list goes to the adapter on the UI thread, and
 * updateButtons then switches between the empty view and the action buttons. Deleting asks for
 * confirmation, removes the files on a worker thread and posts each row removal back to the UI
 * thread.
 */
package com.torteren.each.one.activity;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.torteren.each.one.ViewIds;
import com.torteren.each.one.adapter.LargeFileAdapter;
import com.torteren.each.one.base.BaseActivity;
import com.torteren.each.one.entity.LargeFileModel;
import com.torteren.each.one.util.FileUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.wenjian.chaushu.zser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LargeFileCleanupActivity extends BaseActivity {
    /**
     * Maps a view id to its view. findViewCached creates it on first use; it is not touched during
     * construction.
     */
    private HashMap viewCache;

    /**
     * Filled only inside scanStorage's synchronized block. The adapter never holds this list
     * itself.
     */
    private final ArrayList<LargeFileModel> largeFiles = new ArrayList();
    /**
     * Assigned in initView. Every other method that reads it runs after that.
     */
    private LargeFileAdapter adapter;

    /**
     * Runs on the UI thread after a scan or a deletion. With zero items it shows the empty message
     * and disables both select-all and delete.
     */
    private final void updateButtons() {
        boolean hasData = adapter.getItemCount() > 0;
        if (hasData) {
            ((QMUIEmptyView) findViewCached(ViewIds.empty_view)).hide();
        } else {
            ((QMUIEmptyView) findViewCached(ViewIds.empty_view)).show(false, "暂无可清理的大文件", null, null, null);
        }
        ((QMUIAlphaTextView) findViewCached(ViewIds.qtv_all_check)).setEnabled(hasData);
        ((QMUIAlphaTextView) findViewCached(ViewIds.qib_delete)).setEnabled(hasData);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_large_file_cleanup;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).setTitle("大文件清理");
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar))
                .addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        finish();
                    }
                });
        // Starts empty; rows arrive only when a scan hands over its results.
        LargeFileAdapter largeFileAdapter = new LargeFileAdapter(new ArrayList<LargeFileModel>());
        // Copies the adapter's all-checked state onto the select-all view: its selected flag and
        // the matching top icon.
        largeFileAdapter.setOnAllCheckListener(new LargeFileAdapter.OnAllCheckListener() {
            @Override
            public void onAllCheckChanged(boolean isAllCheck) {
                TextView allCheckView = (TextView) findViewCached(ViewIds.qtv_all_check);
                allCheckView.setSelected(isAllCheck);
                // Reads back the flag set just above, so this branch follows isAllCheck.
                if (allCheckView.isSelected()) {
                    ((TextView) findViewCached(ViewIds.qtv_all_check)).setCompoundDrawables
                            (null, loadDrawable(R.mipmap.ic_all_check_t), null, null);
                } else {
                    ((TextView) findViewCached(ViewIds.qtv_all_check)).setCompoundDrawables
                            (null, loadDrawable(R.mipmap.ic_all_check_f), null, null);
                }
            }
        });
        adapter = largeFileAdapter;
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recycler_large_file);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // If every permission is granted, a scan starts. A partial grant or a denial shows the
        // prompt instead of the list.
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    scanStorage();
                } else {
                    showPermissionPrompt();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                showPermissionPrompt();
            }
        });
        loadBanner((FrameLayout) findViewCached(ViewIds.banner_container));
    }

    /**
     * Rescans only if the permission is already held. Otherwise nothing changes, so any prompt
     * stays on screen.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            scanStorage();
        }

    }

    /**
     * Each call starts a new thread, so repeated refreshes can queue several walks on the lock.
     */
    private final void scanStorage() {
        new Thread(new Runnable() {
            public final void run() {
                // One walk at a time: a scan started while another runs waits for it. Cleared
                // first so a rescan replaces the previous results instead of appending to them.
                synchronized (largeFiles) {
                    largeFiles.clear();
                    collectLargeFiles(Environment.getExternalStorageDirectory());
                    // The adapter gets its own copy. It and the views are only touched on the
                    // UI thread, after the whole walk has finished.
                    final List<LargeFileModel> found = new ArrayList<>(largeFiles);
                    // Posted while the lock is still held, but it runs later and reads only the
                    // copy.
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            adapter.setList(found);
                            updateButtons();
                        }

                    });
                }
            }

        }).start();
    }

    /**
     * Uses the empty view for the message, with a button that opens the permission settings page
     * through XXPermissions.
     */
    private final void showPermissionPrompt() {
        ((QMUIEmptyView) findViewCached(ViewIds.empty_view)).show(false, "未授予访问存储权限，无法访问本地存储！", "", "去授权", new View.OnClickListener() {

            public final void onClick(View it) {
                XXPermissions.startPermissionActivity(LargeFileCleanupActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        });
    }

    /**
     * Depth-first and recursive, so recursion depth equals folder depth. list() gives null for a
     * path it cannot list, and such a path is skipped like an empty folder. It is called only
     * while largeFiles is locked.
     */
    private final void collectLargeFiles(File file) {
        String[] fileNames = file.list();
        if (fileNames != null && fileNames.length != 0) {
            for (String fileName : fileNames) {
                File child = new File(file.getAbsolutePath(), fileName);
                // A dot-named folder such as ".cache" is skipped together with everything beneath
                // it.
                if (!child.isHidden()) {
                    if (!fileName.startsWith(".")) {
                        if (child.isDirectory()) {
                            collectLargeFiles(child);
                        } else {
                            long size = child.length();
                            // Files of 20 MB or more count as large.
                            if (size >= 20971520L) {
                                LargeFileModel largeFileModel = new LargeFileModel();
                                largeFileModel.setName(fileName);
                                largeFileModel.setPath(child.getAbsolutePath());
                                largeFileModel.setSize(FileUtils.formatSize(size));
                                largeFiles.add(largeFileModel);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Posted through the top bar so the dialog is built on the UI thread. The count in the message
     * is the size of the checked list when the dialog opens.
     */
    @Override
    protected void onSelectionConfirmed() {
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).post(new Runnable() {
            public final void run() {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(LargeFileCleanupActivity.this);
                builder.setMessage("确定删除这" + adapter.getCheckModels().size() + "个文件吗？");
                builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                    public final void onClick(QMUIDialog dialog, int i) {
                        dialog.dismiss();
                    }
                });
                builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                    public final void onClick(QMUIDialog dialog, int i) {
                        dialog.dismiss();

                        showLoading("正在删除...");
                        // Each file is deleted and then its row removal is posted. Calls to
                        // runOnUiThread from this thread run in order, so the final update below
                        // runs after every removal.
                        new Thread(new Runnable() {
                            public final void run() {

                                for (final LargeFileModel model : adapter.getCheckModels()) {
                                    FileUtils.deleteFile(model.getPath());
                                    runOnUiThread(new Runnable() {
                                        public final void run() {
                                            adapter.remove(model);
                                        }
                                    });
                                }

                                // Emptying the checked list after the loop means a later delete
                                // starts with nothing selected.
                                adapter.getCheckModels().clear();
                                runOnUiThread(new Runnable() {
                                    public final void run() {
                                        hideLoading();
                                        showSuccessTip(
                                                findViewCached(ViewIds.top_bar), "删除成功~");
                                        ((TextView) findViewCached(ViewIds.qtv_all_check)).setCompoundDrawables(
                                                null, loadDrawable(R.mipmap.ic_all_check_f), null, null);
                                        updateButtons();
                                    }
                                });
                            }

                        }).start();
                    }
                }).show();
            }
        });
    }

    /**
     * setCompoundDrawables draws a drawable within its bounds, so the bounds are set to the
     * drawable's minimum size. Without that, the icon would have zero size. It returns null if the
     * resource gives no drawable.
     */
    private final Drawable loadDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable == null) return null;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }


    /**
     * Tells the two buttons apart by comparing the clicked view with the cached views.
     */
    public final void onBtnClick(View v) {
        if (v.equals(findViewCached(ViewIds.qtv_all_check))) {
            QMUIAlphaTextView allCheckView =
                    (QMUIAlphaTextView) findViewCached(ViewIds.qtv_all_check);
            // Toggles the selection first, then checks or unchecks every row to match the new
            // state.
            allCheckView.setSelected(!allCheckView.isSelected());
            if (allCheckView.isSelected()) {
                adapter.checkAll(true);
                ((TextView) findViewCached(ViewIds.qtv_all_check)).setCompoundDrawables(
                        null, loadDrawable(R.mipmap.ic_all_check_t), null, null);
            } else {
                adapter.checkAll(false);
                ((TextView) findViewCached(ViewIds.qtv_all_check)).setCompoundDrawables(
                        null, loadDrawable(R.mipmap.ic_all_check_f), null, null);
            }
        } else if (v.equals(findViewCached(ViewIds.qib_delete))) {
            // With nothing checked, a tip is shown instead of a confirmation.
            if (adapter.getCheckModels().isEmpty()) {
                showTip((QMUITopBarLayout) findViewCached(ViewIds.top_bar), "未选择文件！");
            } else {
                performAction();
            }
        }

    }

    // Caches views by id after the first lookup.
    public View findViewCached(int key) {
        // Created lazily. A null lookup result is stored, but get then returns null, so that id is
        // looked up again the next time.
        if (viewCache == null) viewCache = new HashMap();

        View existView = (View) viewCache.get(key);
        if (existView == null) {
            existView = findViewById(key);
            viewCache.put(key, existView);
        }
        return existView;
    }
}
