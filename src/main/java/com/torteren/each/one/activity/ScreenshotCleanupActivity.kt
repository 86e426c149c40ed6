/*
 * Shows the phone's screenshots from two storage locations in a three-column grid, lets the user
 * select them and deletes the chosen ones. initView builds the grid and an adapter whose selection
 * listener keeps the select-all icon and delete button label in step with the selection, then asks
 * for MANAGE_EXTERNAL_STORAGE. Once that is granted, loadMedia runs two MediaQuery lookups one
 * after the other, gives the combined list to the adapter, and updateButtonStates shows either the
 * grid or the empty view. Deletion runs after a confirmation dialog on a worker thread. Each
 * removal from the grid and the final UI reset are posted back to the main thread.
 */
package com.torteren.each.one.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.torteren.each.one.App
import com.torteren.each.one.ViewIds
import com.torteren.each.one.adapter.ScreenshotAdapter
import com.torteren.each.one.base.BaseActivity
import com.torteren.each.one.entity.MediaModel
import com.torteren.each.one.util.FileUtils
import com.torteren.each.one.util.MediaQuery
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.wenjian.chaushu.zser.R
import java.util.ArrayList

class ScreenshotCleanupActivity : BaseActivity() {
    /**
     * Assigned in initView, so loadMedia, updateButtonStates, onRefresh and the delete flow must
     * run only after initView has run.
     */
    private lateinit var adapter: ScreenshotAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_screenshot_cleanup
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("屏幕截图")
        // The back button just closes the screen.
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        // Starts empty, and real items arrive only through setData in loadMedia after the
        // permission is granted.
        adapter = ScreenshotAdapter(ArrayList<MediaModel?>())
        adapter.setSelectionListener(object : ScreenshotAdapter.SelectionListener {
            // Example: 3 selected items whose sizes add up to totalSize give the label "清理3张(" +
            // FileUtils.formatSize(totalSize) + ")".
            override fun onSelectionChanged(checked: Boolean, count: Int, totalSize: Long) {
                // The checked flag is stored on the view first, and the icon is chosen from the
                // stored state read back on the next line.
                findViewById<QMUIAlphaTextView>(ViewIds.qtvAllCheck).setSelected(checked)
                if (findViewById<QMUIAlphaTextView>(ViewIds.qtvAllCheck).isSelected()) {
                    // setCompoundDrawables draws nothing unless the drawable has bounds, which is
                    // why the icon comes from loadBoundedDrawable.
                    findViewById<QMUIAlphaTextView>(ViewIds.qtvAllCheck).setCompoundDrawables(
                        null,
                        loadBoundedDrawable(R.mipmap.ic_all_check_t),
                        null,
                        null
                    )
                } else {
                    findViewById<QMUIAlphaTextView>(ViewIds.qtvAllCheck).setCompoundDrawables(
                        null,
                        loadBoundedDrawable(R.mipmap.ic_all_check_f),
                        null,
                        null
                    )
                }
                // With no selection the count and size suffix is dropped and deletion is disabled.
                if (count > 0) {
                    findViewById<QMUIAlphaTextView>(ViewIds.qtvDelete).setText("清理" + count + "张(" + FileUtils.formatSize(totalSize) + ")")
                    findViewById<QMUIAlphaTextView>(ViewIds.qtvDelete).setEnabled(true)
                } else {
                    findViewById<QMUIAlphaTextView>(ViewIds.qtvDelete).setText("清理")
                    findViewById<QMUIAlphaTextView>(ViewIds.qtvDelete).setEnabled(false)
                }
            }
        })

        findViewById<RecyclerView>(ViewIds.recyclerScreenshot).setLayoutManager(GridLayoutManager(this, 3))
        findViewById<RecyclerView>(ViewIds.recyclerScreenshot).setAdapter(adapter)
        (findViewById<RecyclerView>(ViewIds.recyclerScreenshot).getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations = false

        // The request is asynchronous, so the grid is only filled later, inside the callback.
        val permissionRequester = XXPermissions.with(this)
        permissionRequester.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        permissionRequester.request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                // A partial grant is handled the same as a denial.
                if (all) {
                    loadMedia()
                } else {
                    showPermissionRequiredView()
                }
            }

            // Whether or not the denial is permanent, the same empty view with a "去授权" button is
            // shown.
            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                showPermissionRequiredView()
            }
        })

        // The banner is loaded whether or not storage access is granted.
        loadBanner(findViewById<FrameLayout>(ViewIds.container))
    }

    override fun onRefresh() {
        super.onRefresh()
        // Reloads only when access is already held, so a refresh never prompts for the permission
        // again.
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            loadMedia()
        }
    }

    private fun loadBoundedDrawable(resId: Int): Drawable? {
        // Bounds come from the drawable's minimum size. A missing resource returns null without
        // bounds, and the caller then passes that null as the top icon.
        val drawable = ContextCompat.getDrawable(this, resId)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        return drawable
    }

    // Collects screenshots from both locations before handing them to the adapter
    private fun loadMedia() {
        // Shared by both callbacks. The second query starts only inside the first one's callback,
        // so items from path 1 come before those from path 2 and the adapter receives the list
        // once.
        val all: ArrayList<MediaModel?> = ArrayList<MediaModel?>()
        MediaQuery.query(
            this,
            App.getContext().getScreenshotPath(1),
            true,
            object : MediaQuery.MediaLoadCallback {
                override fun onLoaded(data: ArrayList<MediaModel?>?) {
                    all.addAll(data!!)
                    MediaQuery.query(
                        this@ScreenshotCleanupActivity,
                        App.getContext().getScreenshotPath(2),
                        true,
                        object : MediaQuery.MediaLoadCallback {
                            override fun onLoaded(data: ArrayList<MediaModel?>?) {
                                all.addAll(data!!)
                                adapter.setData(all)
                                // Must follow setData because the empty and enabled states are
                                // derived from the adapter's item count.
                                updateButtonStates()
                            }
                        })
                }
            })
    }

    private fun updateButtonStates() {
        // Example: after deleting the last screenshot the count is 0, so the empty view shows
        // "暂无手机截图" and both buttons are disabled.
        val hasScreenshots = adapter.itemCount > 0
        run {
            if (hasScreenshots) {
                findViewById<QMUIEmptyView>(ViewIds.emptyView).hide()
            } else {
                findViewById<QMUIEmptyView>(ViewIds.emptyView).show(
                    false,
                    "暂无手机截图",
                    null,
                    null,
                    null
                )
            }
        }
        findViewById<QMUIAlphaTextView>(ViewIds.qtvAllCheck).setEnabled(hasScreenshots)
        findViewById<QMUIAlphaTextView>(ViewIds.qtvDelete).setEnabled(hasScreenshots)
        if (!hasScreenshots) {
            // Resets the label, because a previous "清理N张(...)" text would otherwise stay on the
            // disabled button.
            findViewById<QMUIAlphaTextView>(ViewIds.qtvDelete).setText("清理")
        }
    }

    private fun showPermissionRequiredView() {
        // Clicking "去授权" opens the system page for MANAGE_EXTERNAL_STORAGE rather than asking
        // again in place.
        findViewById<QMUIEmptyView>(ViewIds.emptyView).show(
            false,
            "未授予访问存储权限，无法访问本地存储！",
            "",
            "去授权",
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    XXPermissions.startPermissionActivity(this@ScreenshotCleanupActivity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                }
            })
    }

    override fun onSelectionConfirmed() {
        // View.post defers building the dialog to a later pass of the main thread's message loop.
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post(object : Runnable {
            override fun run() {
                QMUIDialog.MessageDialogBuilder(this@ScreenshotCleanupActivity)
                    .setMessage("确定删除吗？")
                    .addAction("取消", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                        }
                    })
                    .addAction("确定", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                            // The loading indicator is shown on the main thread before the worker
                            // thread starts.
                            showLoading("正在删除...")
                            Thread(object : Runnable {
                                override fun run() {
                                    // Files are deleted off the main thread. Each grid removal is
                                    // posted back separately, so the grid shrinks item by item as
                                    // deletions finish.
                                    val selected = adapter.checkModels
                                    for (media in selected) {
                                        MediaQuery.deleteMedia(this@ScreenshotCleanupActivity, media.path)
                                        runOnUiThread(object : Runnable {
                                            override fun run() {
                                                adapter.removeItem(media)
                                            }
                                        })
                                    }
                                    // Empties the selection after the loop so that no deleted item
                                    // stays counted as checked.
                                    adapter.checkModels.clear()
                                    runOnUiThread(object : Runnable {
                                        override fun run() {
                                            hideLoading()
                                            showSuccessTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "删除成功~")
                                            // The select-all icon goes back to unchecked, and
                                            // updateButtonStates then shows the empty view if
                                            // every screenshot was deleted.
                                            findViewById<QMUIAlphaTextView>(ViewIds.qtvAllCheck).setCompoundDrawables(
                                                null,
                                                loadBoundedDrawable(R.mipmap.ic_all_check_f),
                                                null,
                                                null
                                            )
                                            updateButtonStates()
                                        }
                                    })
                                }
                            }).start()
                        }
                    })
                    .show()
            }
        })
    }

    fun onBtnClick(v: View) {
        if (v == findViewById<QMUIAlphaTextView>(ViewIds.qtvAllCheck)) {
            // Flips the select-all state on the view and passes the new value to the adapter,
            // which checks or unchecks every item.
            findViewById<QMUIAlphaTextView>(ViewIds.qtvAllCheck).setSelected(!findViewById<QMUIAlphaTextView>(ViewIds.qtvAllCheck).isSelected)
            adapter.selectAll(findViewById<QMUIAlphaTextView>(ViewIds.qtvAllCheck).isSelected)
        } else if (v == findViewById<QMUIAlphaTextView>(ViewIds.qtvDelete)) {
            val selected = adapter.checkModels
            // With nothing selected, a tip is shown instead of starting performAction.
            if (selected.isNotEmpty()) {
                performAction()
            } else {
                showTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "未选择图片！")
            }
        }
    }
}
