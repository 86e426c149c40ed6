/*
 * Lets the user browse external storage and open, rename, change the suffix of, share, delete, zip
 * or unzip its entries. currentFile is the state that every listing is rebuilt from: loadFiles
 * reads it, builds one HomeFileModel per visible entry through createFileModel, and orders the
 * list with sortList according to sortType. A folder click pushes the clicked row index onto
 * positions, and navigateUp pops it so the list scrolls back to where the user was. Zip and unzip
 * run on worker threads and return to the main thread, through handler or runOnUiThread, before
 * the list reloads. The tv_home_check toggle switches the adapter into multi-select for batch zip
 * and delete.
 */
package com.torteren.each.one.activity

import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.util.QMUIDisplayHelper

import com.torteren.each.one.ViewIds
import com.torteren.each.one.adapter.FileListAdapter
import com.torteren.each.one.base.BaseActivity
import com.torteren.each.one.entity.HomeFileModel
import com.torteren.each.one.utils.FileOpener
import com.torteren.each.one.util.FileUtils
import com.torteren.each.one.utils.ZipUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.wenjian.chaushu.zser.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.LinkedList
import java.util.Locale

class AllFileActivity : BaseActivity() {

    /**
     * Top of navigation. navigateUp compares currentFile's path with this string and stops here,
     * so currentFile must start as File(rootPath), as initRecyclerView sets it.
     */
    private val rootPath: String = Environment.getExternalStorageDirectory().absolutePath
    /**
     * Produces model.time at day precision. Sort type 3 compares these strings, which order
     * chronologically because every field is zero-padded. Entries from the same day compare equal.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    private lateinit var adapter: FileListAdapter
    /**
     * The directory on screen. Folder clicks and navigateUp reassign it, loadFiles lists it, and
     * the zip thread writes its archive into whatever it points to when that thread runs.
     */
    private lateinit var currentFile: File

    /**
     * Flipped only by the tv_home_check listener. navigateUp reads it so that back first leaves
     * select mode instead of going up a level.
     */
    private var checkMode: Boolean = false

    //点击位置
    private val positions = LinkedList<Int>()

    /**
     * 1 sorts by name, 2 by flag, 3 by time, matching sortList and the radio buttons. Starting at
     * 1 makes the first listing name-ordered.
     */
    private var sortType: Int = 1
    /**
     * Copy of the checked models taken when the zip icon is pressed. onSelectionConfirmed reads it
     * later on a worker thread, so it is cleared and refilled on each press.
     */
    private var fileModels: MutableList<HomeFileModel> = mutableListOf()

    //压缩结果回调
    private val handler: Handler = Handler(
        Handler.Callback { msg ->
            val result = msg.obj as Boolean
            // obj is the Boolean that the zip thread posts. The list reloads only on success, so
            // the new archive, written into currentFile, shows up. The Handler is built during
            // activity construction on the main thread, so this callback runs there.
            if (result) {
                adapter.setNewInstance(loadFiles())
            }
            Toast.makeText(this, if (result) "压缩成功！" else "压缩失败！", Toast.LENGTH_LONG).show()
            hideLoading()
            // Returning false also lets Handler.handleMessage run, which does nothing on this
            // plain Handler.
            false
        }
    )

    override fun getLayoutId(): Int = R.layout.activity_all_file

    /**
     * The header shows the root path before the list is built. initRecyclerView must run after it
     * because it also binds the header's click listener.
     */
    override fun initView() {
        loadBanner(findViewById<FrameLayout>(ViewIds.fl_ad_container))
        findViewById<TextView>(ViewIds.tv_home_folder).text = rootPath
        initRecyclerView()
    }

    //压缩选中的文件
    override fun onSelectionConfirmed() {
        // Base-class handling runs first. The zip work is queued after it.
        super.onSelectionConfirmed()
        // Posting to a view defers the work onto the main thread's queue, so showLoading and the
        // toggle below run on the UI thread after the current event finishes.
        findViewById<RelativeLayout>(ViewIds.rl_home_header).post {
            showLoading("正在压缩")
            // Zipping happens off the main thread. Its only way back is the message to handler.
            Thread {
                // One entry per selected model, whether it is a file or a folder, in the adapter's
                // checked order.
                val files: MutableList<File?> = ArrayList<File?>()
                for (model in fileModels) {
                    files.add(model.file)
                }

                // The archive gets a generated name plus ".zip" and sits inside currentFile, next
                // to the selected entries.
                val fileName = FileUtils.generateFileName() + ".zip"
                var v = ZipUtils.zip(
                    files,
                    File(currentFile.absolutePath + "/" + fileName)
                )

                // Only obj is read by the handler callback. The what value of 10 is not checked
                // there.
                val msg: Message = handler.obtainMessage()
                msg.obj = v
                msg.what = 10
                handler.sendMessage(msg)
            }.start()
            // This runs as soon as the thread starts, not after zipping ends. It toggles check
            // mode through the same listener the button uses.
            findViewById<TextView>(ViewIds.tv_home_check).callOnClick()
        }
    }

    /**
     * currentFile has to be set before loadFiles is first called, because loadFiles reads it.
     */
    private fun initRecyclerView() {
        currentFile = File(rootPath)
        adapter = FileListAdapter(loadFiles())
        adapter.setOnItemListener(object : FileListAdapter.ItemListener {
            override fun onItemMenu(model: HomeFileModel, position: Int) {
                showItemPopup(model, position)
            }

            override fun onItemClick(model: HomeFileModel, position: Int) {
                // Flag 0 marks folders, as createFileModel sets it. Any other flag means a file,
                // which goes to openFile.
                if (model.flag == 0) {
                    // The clicked row index is saved so that navigateUp can scroll back to it
                    // after returning to this level.
                    positions.addLast(position)
                    // The header now offers going back. Clicking it runs navigateUp.
                    findViewById<TextView>(ViewIds.tv_home_folder).text = "返回上一级\n${model.folderPath}"
                    currentFile = model.file
                    adapter.setNewInstance(loadFiles())
                    // Scroll only when there are rows. A new folder otherwise keeps the previous
                    // scroll offset.
                    if (adapter.getItemCount() > 0) {
                        findViewById<RecyclerView>(ViewIds.recycler_home).scrollToPosition(0)
                    }
                    updateEmptyView()
                } else {
                    openFile(model)
                }
            }

        })

        findViewById<RecyclerView>(ViewIds.recycler_home).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(ViewIds.recycler_home).setAdapter(adapter)

        updateEmptyView()
        bindClickListeners()
    }

    private fun updateEmptyView() {
        // Shows tv_home_empty exactly when the adapter has no rows. It is called after navigation,
        // the initial load and deletions.
        val isEmpty = adapter.getItemCount() == 0
        findViewById<View>(ViewIds.tv_home_empty)!!
            .visibility =
            if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Builds a fresh popup for each long-press or menu tap and centres it over the list. The final
     * true makes it focusable, so touching outside dismisses it.
     */
    private fun showItemPopup(model: HomeFileModel, position: Int) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_home_item_op, null)

        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // One listener serves both rename and suffix. The name is split at its last dot before the
        // listener tells the two clicked views apart.
        val editClickListener = object : View.OnClickListener {
            override fun onClick(clickView: View) {
                var fileName = model.fileName
                var fileSuffixName = ""
                var fileNotExtName = ""
                val lastPointIndex = fileName.lastIndexOf(".")
                // Index 0 (a name such as ".profile") is treated as having no suffix. For
                // "report.final.pdf", the stem is "report.final" and the suffix is "pdf".
                if (lastPointIndex > 0) {
                    fileSuffixName = fileName.substring(lastPointIndex + 1)
                    fileNotExtName = fileName.substring(0, lastPointIndex)
                } else {
                    fileNotExtName = model.fileName
                }

                // The clicked view is identified by comparing it with the views found in this
                // popup's own layout.
                if (clickView == contentView.findViewById<View>(ViewIds.iv_item_rename)) {
                    //编辑名称
                    showEditDialog("修改文件名", "请输入文件名", fileNotExtName, object : InputCallback {
                        override fun onInputConfirmed(dialog: QMUIDialog?, input: String?) {
                            // An unchanged stem only shows a toast and returns before dismiss, so
                            // the dialog stays open.
                            if (input.equals(fileNotExtName)) {
                                Toast.makeText(
                                    this@AllFileActivity, "没任何做修改！",
                                    Toast.LENGTH_LONG
                                ).show()
                                return
                            }
                            // The old suffix is kept. With no suffix, the input alone becomes the
                            // new name, so "notes" renamed to "memo" stays dot-free.
                            val newFileName = if (fileSuffixName.isEmpty()) "$input" else "$input.$fileSuffixName"
                            val filePath = model.file.absolutePath
                            val fParent = model.file.parent
                            // renameFile yields the new File, or null on failure. Only a non-null
                            // result updates the model.
                            val result = FileUtils.renameFile(filePath, fParent + "/" + newFileName)
                            var msg = ""
                            if (result != null) {
                                model.fileName = newFileName
                                model.file = result
                                model.folderPath = result.absolutePath
                                // The row is updated at its old position first. The whole list is
                                // then re-sorted, because the new name can move it.
                                adapter.setData(
                                    position,
                                    model
                                )

                                // adapter.data is sorted in place and handed back to
                                // setNewInstance. The model object is the same one, so
                                // getItemPosition can find its new index.
                                val sortModels: MutableList<HomeFileModel?> =
                                    adapter.data

                                sortList(sortModels)

                                adapter.setNewInstance(sortModels)
                                val p = adapter.getItemPosition(model)
                                // getItemPosition gives a negative value when the model is not
                                // found, so the scroll is skipped in that case.
                                if (p >= 0) {
                                    findViewById<RecyclerView>(ViewIds.recycler_home).scrollToPosition(
                                        p
                                    )
                                }
                                msg = "修改成功！"
                            } else {
                                msg = "修改失败！"
                            }
                            Toast.makeText(this@AllFileActivity, msg, Toast.LENGTH_LONG).show()
                            // The dialog is dismissed only after a rename attempt, whether it
                            // succeeded or failed.
                            dialog?.dismiss()
                        }
                    })
                } else if (clickView == contentView.findViewById<View>(ViewIds.iv_item_suffix)) {
                    // Folders are rejected here. Only plain files reach the suffix dialog.
                    if (!model.file.isFile) {
                        Toast.makeText(
                            this@AllFileActivity,
                            "文件夹无后缀可修改！", Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        //编辑后缀
                        showEditDialog(
                            "修改文件后缀(后缀修改可能导致文件不可用！)", "请输入文件后缀",
                            fileSuffixName, object : InputCallback {
                                override fun onInputConfirmed(dialog: QMUIDialog?, input: String?) {
                                    if (input.equals(fileSuffixName)) {
                                        Toast.makeText(
                                            this@AllFileActivity, "没任何做修改！",
                                            Toast.LENGTH_LONG
                                        ).show()
                                        return
                                    }
                                    //修改后缀名
                                    val newFileName = "$fileNotExtName.$input"
                                    val filePath = model.file.absolutePath
                                    val fParent = model.file.parent

                                    // The failure and success handling mirror the rename branch
                                    // above, including the re-sort and scroll.
                                    val result = FileUtils.renameFile(filePath, fParent + "/" + newFileName)
                                    var msg = ""
                                    if (result != null) {
                                        model.fileName = newFileName
                                        model.file = result
                                        adapter.setData(
                                            position,
                                            model
                                        )

                                        val sortModels: MutableList<HomeFileModel?> =
                                            adapter.data

                                        sortList(sortModels)

                                        adapter.setNewInstance(sortModels)

                                        val p = adapter.getItemPosition(model)
                                        if (p >= 0) {
                                            findViewById<RecyclerView>(ViewIds.recycler_home).scrollToPosition(
                                                p
                                            )
                                        }
                                        msg = "修改成功！"
                                    } else {
                                        msg = "修改失败！"
                                    }

                                    Toast.makeText(this@AllFileActivity, msg, Toast.LENGTH_LONG)
                                        .show()
                                    dialog?.dismiss()
                                }
                            })
                    }
                }

                // The popup closes right away on either click. The edit dialog lives on
                // independently.
                popupWindow.dismiss()
            }
        }
        contentView.findViewById<ImageView>(ViewIds.iv_item_rename).setOnClickListener(editClickListener)
        contentView.findViewById<ImageView>(ViewIds.iv_item_suffix).setOnClickListener(editClickListener)

        // Share and delete share one listener. Delete only acts after confirmation.
        val operateClickListener = View.OnClickListener { v ->
            if (v!!.id == ViewIds.iv_item_share) {
                FileUtils.shareFile(this, model.file.absolutePath)
            } else if (v!!.id == ViewIds.iv_item_delete) {
                val cb = object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog?, index: Int) {
                        dialog?.dismiss()
                        // Files and folders go through different delete helpers. The folder case
                        // removes the folder's contents as well, as the confirm text states.
                        val success =
                            if (model.file.isFile) FileUtils.deleteFile(model.file.absolutePath) else FileUtils.deleteDirectory(
                                model.file.absolutePath
                            )
                        if (success) {
                            Toast.makeText(this@AllFileActivity, "删除成功！", Toast.LENGTH_LONG)
                                .show()
                            // The row is removed by model, not by the saved position, so earlier
                            // list changes cannot shift it.
                            adapter.remove(model)
                            updateEmptyView()
                        } else {
                            Toast.makeText(this@AllFileActivity, "删除失败！", Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                }
                showConfirmDialog(cb)
            }

            popupWindow.dismiss()
        }
        contentView.findViewById<ImageView>(ViewIds.iv_item_share).setOnClickListener(operateClickListener)
        contentView.findViewById<ImageView>(ViewIds.iv_item_delete).setOnClickListener(operateClickListener)
        popupWindow.showAtLocation(
            findViewById<RecyclerView>(ViewIds.recycler_home),
            Gravity.CENTER,
            0,
            0
        )
    }

    //显示编辑弹窗
    private fun showEditDialog(
        title: String,
        tint: String,
        defInput: String, callback: InputCallback
    ) {
        // The confirm action passes non-empty text only. Empty input shows the placeholder as a
        // toast and leaves the dialog open.
        val builder = QMUIDialog.EditTextDialogBuilder(this)
        builder.setTitle(title)
        builder.setPlaceholder(tint)
        builder.setDefaultText(defInput)
        // The cancel action only dismisses the dialog.
        builder.addAction("取消", CancelEditListener)
        builder.addAction("确定") { dialog, which ->
            val input = builder.getEditText().getText().toString()
            if (!TextUtils.isEmpty(input)) {
                callback.onInputConfirmed(
                    dialog, input
                )
            } else {
                Toast.makeText(this, tint, Toast.LENGTH_SHORT).show()
            }
        }
        builder.show()
    }

    /**
     * A single stateless instance that only dismisses, shared by every edit dialog.
     */
    private object CancelEditListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog?, i: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Receives non-empty input only. Each implementation decides when to dismiss the dialog.
     */
    private interface InputCallback {
        fun onInputConfirmed(dialog: QMUIDialog?, input: String?)
    }

    /**
     * Cancel action of the delete confirmation. It only dismisses.
     */
    private object CancelDeleteListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog?, i: Int) {
            dialog?.dismiss()
        }
    }

    //打开文件
    private fun openFile(model: HomeFileModel) {
        // A file deleted since listing is ignored without any message.
        if (model.file.exists()) {
            // Flag 1 asks whether to unzip. Flags 2 to 9 each go to their own FileOpener method,
            // and any other flag goes to openOther. Folders (flag 0) never reach this, because
            // onItemClick routes them elsewhere.
            when (model.flag) {
                1 -> showUnzipDialog(model)
                2 -> FileOpener.openImage(this, model.file)
                3 -> FileOpener.openVideo(this, model.file)
                4 -> FileOpener.openAudio(this, model.file)
                5 -> FileOpener.openText(this, model.file)
                6 -> FileOpener.openWord(this, model.file)
                7 -> FileOpener.openExcel(this, model.file)
                8 -> FileOpener.openPpt(this, model.file)
                9 -> FileOpener.openPdf(this, model.file)
                else -> FileOpener.openOther(this, model.file)
            }
        }
    }

    //排序
    private fun sortList(files: MutableList<HomeFileModel?>): MutableList<HomeFileModel?> {
        // Sorts the given list in place and returns that same list. Collections.sort is stable, so
        // rows with equal keys keep their previous relative order.
        Collections.sort<HomeFileModel?>(
            files,
            Comparator { o1, o2 ->
                var compare = 0
                when (sortType) {
                    // Ascending by flag puts folders, flag 0, ahead of files.
                    2 -> compare = o1!!.flag.compareTo(o2!!.flag)
                    // Compares the yyyy-MM-dd strings, oldest first.
                    3 -> compare = o1!!.time.compareTo(o2!!.time)
                    // Names compare case-insensitively, so "apple" and "Apple" tie and keep their
                    // prior order.
                    1 -> compare = o1!!.fileName.lowercase(Locale.getDefault())
                        .compareTo(o2!!.fileName.lowercase(
                            Locale.getDefault()))
                    else -> compare = o1!!.fileName.lowercase(Locale.getDefault())
                        .compareTo(o2!!.fileName.lowercase(Locale.getDefault()))
                }

                // Normalises the comparison result to -1, 0 or 1.
                if (compare > 0) {
                    1
                } else if (compare < 0) {
                    -1
                } else {
                    0
                }
            })
        return files
    }

    private fun showSortPopup() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_home_sort, null)

        val popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )

        // The radio button is checked before the listener is attached, so this pre-selection does
        // not trigger a re-sort.
        when (sortType) {
            1 -> contentView.findViewById<RadioGroup>(ViewIds.rg_sort).check(
                R.id.rb_sort_name
            )
            2 -> contentView.findViewById<RadioGroup>(ViewIds.rg_sort).check(
                R.id.rb_sort_type
            )
            3 -> contentView.findViewById<RadioGroup>(ViewIds.rg_sort).check(
                R.id.rb_sort_time
            )
        }

        contentView.findViewById<RadioGroup>(ViewIds.rg_sort)
            .setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // An unrecognised id leaves sortType unchanged, and the list is still
                    // re-sorted by the current type.
                    when (checkedId) {
                        R.id.rb_sort_name -> sortType = 1
                        R.id.rb_sort_type -> sortType = 2
                        R.id.rb_sort_time -> sortType = 3
                    }

                    popupWindow.dismiss()

                    // Re-sorts the rows already loaded without reading the disk again.
                    val sortModels: MutableList<HomeFileModel?> = adapter.data

                    sortList(sortModels)
                    adapter.setNewInstance(sortModels)
                    if (adapter.getItemCount() > 0) {
                        findViewById<RecyclerView>(ViewIds.recycler_home).scrollToPosition(0)
                    }
                }
            })

        // The popup drops down from the sort icon, shifted 20dp left and 10dp down.
        popupWindow.showAsDropDown(
            findViewById<View?>(ViewIds.iv_home_sort),
            -QMUIDisplayHelper.dp2px(this, 20),
            QMUIDisplayHelper.dp2px(this, 10)
        )
    }

    //解压
    private fun showUnzipDialog(model: HomeFileModel) {
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setMessage("是否需要解压此文件？")
        builder.addAction("否", CancelUnzipListener)
        builder.addAction("是") { dialog, which ->
            dialog?.dismiss()
            //开始解压
            val fileName = model.fileName
            // For "photos.zip", the stem is "photos", the extension is ".zip" and the target
            // folder is parent/photos.
            val index = fileName.lastIndexOf(".")
            val fileNotExtName = fileName.substring(0, index)
            val extName = fileName.substring(index)
            // The match is case-sensitive, so a name ending in ".ZIP" is refused here.
            if (extName == ".zip") {
                showLoading("正在解压...")
                val zipFileParent = model.file.parent
                val unzipFileFolder = "$zipFileParent/$fileNotExtName"

                // Unzipping runs off the main thread. runOnUiThread brings the toast and the
                // reload back to the main thread.
                Thread {
                    val success = ZipUtils.unzip(model.file, unzipFileFolder)
                    runOnUiThread {
                        val msg = if (success) "解压成功！" else "解压失败"
                        Toast.makeText(this@AllFileActivity, msg, Toast.LENGTH_LONG).show()
                        // The reload happens after failure too. The new folder appears because it
                        // is created beside the archive, inside currentFile.
                        adapter.setNewInstance(loadFiles())
                        hideLoading()
                    }
                }.start()
            } else {
                Toast.makeText(this@AllFileActivity, "暂不支持此类型解压！", Toast.LENGTH_LONG).show()
                // Leaves only this action lambda. The dialog has already been dismissed.
                return@addAction
            }
        }
        builder.show()
    }

    private object CancelUnzipListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog?, i: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Shared by the zip and delete icons, which are told apart by comparing view identity. The
     * adapter is only touched at click time, after initRecyclerView has set it.
     */
    private val checkHomeFileListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val ms = adapter.getCheckedModels()
            // Nothing is selected, so neither action runs.
            if (ms.size == 0) {
                Toast.makeText(this@AllFileActivity, "您还未选择文件或文件夹！", Toast.LENGTH_LONG).show()
                return
            }
            if (v == findViewById<View?>(ViewIds.iv_home_zip)) {
                fileModels.clear()
                fileModels.addAll(ms)
                // The zipping itself is done in onSelectionConfirmed, which reads fileModels.
                performAction()
            } else if (v == findViewById<View?>(ViewIds.iv_home_delete)) {
                val cb = object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog?, index: Int) {
                        dialog!!.dismiss()
                        showLoading("正在删除...")
                        // Deletion stops at the first failure. Rows already deleted stay removed
                        // from the adapter, and the rest remain listed.
                        var canContinue = true
                        for (i in ms) {
                            canContinue = if (i.file.isFile) FileUtils.deleteFile(i.file.absolutePath) else FileUtils.deleteDirectory(
                                i.file.absolutePath
                            )
                            if (!canContinue) break
                            adapter.remove(i)
                            updateEmptyView()
                        }
                        // On full success, check mode is left through the toggle. After a failure,
                        // the screen stays in check mode.
                        if (canContinue) {
                            Toast.makeText(this@AllFileActivity, "删除成功！", Toast.LENGTH_LONG)
                                .show()
                            findViewById<TextView>(ViewIds.tv_home_check).callOnClick()
                        } else {
                            Toast.makeText(
                                this@AllFileActivity, "删除失败（部分或全部）！",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        // All deletes run on the main thread inside this click, so the loading
                        // view is hidden only after they finish.
                        hideLoading()
                    }
                }
                showConfirmDialog(cb)
            }
        }
    }

    //显示确认弹窗
    private fun showConfirmDialog(cb: QMUIDialogAction.ActionListener?) {
        // Used by both single-item and batch delete. cb runs only when the confirm button is
        // pressed.
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
        builder.addAction("取消", CancelDeleteListener)
        builder.addAction("确定", cb)
        builder.show()
    }

    /**
     * Returns true when it handled back, either by leaving check mode or by going up one level. It
     * returns false at rootPath, letting the caller decide what happens next.
     */
    fun navigateUp(): Boolean {
        if (checkMode) {
            val cancelButton: TextView? = findViewById<TextView>(ViewIds.tv_home_check)
            cancelButton?.callOnClick()
            return true
        } else {
            val parentPath = currentFile.absolutePath
            if (parentPath != rootPath) {
                var index = parentPath.lastIndexOf("/")
                // The parent is found by cutting at the last slash. For example, rootPath +
                // "/DCIM/Camera" becomes rootPath + "/DCIM".
                val backF = parentPath.substring(0, index)

                // At the root, the header shows the bare path without the go-back text.
                findViewById<TextView>(ViewIds.tv_home_folder)?.text = if (backF.equals(rootPath)) rootPath else
                    "返回上一级\n${backF}"


                currentFile = File(backF)
                adapter.setNewInstance(loadFiles())
                updateEmptyView()

                // Pops the index saved when this level was entered and scrolls so that row is
                // visible again.
                if (positions.size > 0) {
                    findViewById<RecyclerView>(ViewIds.recycler_home).scrollToPosition(
                        positions.last
                    )
                    positions.removeLast()
                }

                return true
            } else {
                return false
            }
        }
    }

    /**
     * Lists currentFile, skipping names that start with a dot and any entry named "Android". It
     * returns an empty list if the directory is missing, is not a directory, or list() returns
     * null. The result is always sorted by the current sortType.
     */
    private fun loadFiles(): MutableList<HomeFileModel?> {
        val files: MutableList<HomeFileModel?> = ArrayList()
        if (currentFile.exists()) {
            if (currentFile.isDirectory()) {
                val items = currentFile.list()
                if (items == null) {
                    return files
                }
                for (item in items) {
                    if (!item.startsWith(".") && !"Android".equals(item)) {
                        val fileName = item
                        val filePath = currentFile.absolutePath + "/" + fileName
                        val file = File(filePath)
                        // An entry that vanished between list() and this check is dropped.
                        if (file.exists()) {
                            files.add(createFileModel(fileName, file))
                        }
                    }
                }
            }
        }
        sortList(files)
        return files
    }

    /**
     * Both files and folders get their name, path and date. Files take their flag and icon from
     * setFlagAndIcon, while folders get flag 0, the folder icon and a child count.
     */
    private fun createFileModel(fileName: String, file: File): HomeFileModel {
        val model: HomeFileModel = HomeFileModel()
        model.fileName = fileName
        model.file = file
        model.folderPath = model.file.absolutePath
        model.time = dateFormat.format(model.file.lastModified())
        if (model.file.isFile) {
            model.setFlagAndIcon()
        } else {
            val items = model.file.list()
            // The count includes hidden entries, which loadFiles would hide, and is 0 when list()
            // returns null. A folder with 3 entries shows "3项".
            model.count = if (items != null) items!!.size.toString() + "项" else "0项"
            model.flag = 0
            model.setIcon(R.mipmap.ic_file_folder)
        }

        return model
    }

    private fun bindClickListeners() {
        findViewById<RelativeLayout>(ViewIds.rl_home_sort)!!
            .setOnClickListener(View.OnClickListener { v: View? ->
                showSortPopup()
            })
        // Tapping the header moves up one level. The Boolean result of navigateUp is ignored here.
        findViewById<TextView>(ViewIds.tv_home_folder).setOnClickListener(View.OnClickListener { v: View? ->
            navigateUp()
        })
        // The back icon closes the screen outright, without going up through folders.
        findViewById<ImageView>(ViewIds.iv_home_back)!!.setOnClickListener(View.OnClickListener { v: View? ->
            finish()
        })

        // Toggles check mode. It shows or hides the batch operation bar, swaps the label text and
        // switches the adapter's select mode, and the new state is stored in checkMode.
        findViewById<TextView>(ViewIds.tv_home_check).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkMode = if (checkMode) {
                    findViewById<LinearLayout>(ViewIds.ll_home_file_op).visibility = View.GONE
                    findViewById<TextView>(ViewIds.tv_home_check).text = "选择"
                    adapter.setCheckMode(false)
                    false
                } else {
                    findViewById<LinearLayout>(ViewIds.ll_home_file_op).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_home_check).text = "取消"
                    adapter.setCheckMode(true)
                    true
                }
            }
        })

        // Both batch icons share one listener, which tells them apart by view.
        findViewById<ImageView>(ViewIds.iv_home_zip).setOnClickListener(checkHomeFileListener)
        findViewById<ImageView>(ViewIds.iv_home_delete).setOnClickListener(checkHomeFileListener)
    }
}
