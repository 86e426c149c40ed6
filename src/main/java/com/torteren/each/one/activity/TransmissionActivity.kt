/*
 * Shows per-item progress of sending a batch of media to one address, and starts that send when
 * the batch is new. start() packs the type, media list and address into extras. prepareData either
 * reuses a batch already held in TransferState or copies the extras into it, returning 0, 1 or 2.
 * initView starts the send thread only on 0. Progress comes back as SendFileEvent, which refreshes
 * rows or shows a final dialog.
 */
package com.torteren.each.one.activity

import android.content.Context
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.torteren.each.one.ViewIds
import com.torteren.each.one.adapter.MediaAdapter2
import com.torteren.each.one.base.BaseActivity
import com.torteren.each.one.entity.MediaModel
import com.torteren.each.one.entity.event.SendFileEvent
import com.torteren.each.one.entity.event.TransmissionType
import com.torteren.each.one.transfer.TransferState
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.wenjian.chaushu.zser.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class TransmissionActivity : BaseActivity() {

    /**
     * Assigned in initView only when the stored type is 1, 2 or 3; doSendFileEvent relies on it
     * being set.
     */
    private lateinit var mediaAdapter: MediaAdapter2

    companion object {
        fun start(
            context: Context,
            type: Int,
            mediaModels: ArrayList<MediaModel>,
            address: String
        ) {
            // prepareData reads these three keys back, taking the list through
            // getParcelableArrayListExtra.
            context.startActivity<TransmissionActivity>(
                "transmissionType" to type,
                "transmissionData" to mediaModels,
                "transmissionAddress" to address
            )
        }
    }

    /**
     * Returns 2 when TransferState already holds a non-empty list and an address, so the running
     * batch is shown again without a new send. Returns 0 when the extras loaded a fresh batch, and
     * 1 when the activity was finished. For example, reopening while a batch of 5 pictures is
     * stored gives the title 图片 and returns 2, whatever the new extras say.
     */
    private fun prepareData(): Int {
        if (TransferState.mediaList.isNotEmpty() && !TransferState.address.isNullOrEmpty()) {
            when (TransferState.transmissionType) {
                1 -> {
                    findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("图片")
                }

                2 -> {
                    findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("视频")
                }

                3 -> {
                    findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("音频")
                }
            }
            return 2
        }
        val address = intent.getStringExtra("transmissionAddress")
        if (!address.isNullOrEmpty()) {
            TransferState.address = address
            // The type falls back to the stored one when the extra is missing. The address is
            // written to TransferState before the list is checked.
            val type = intent.getIntExtra("transmissionType", TransferState.transmissionType)
            TransferState.transmissionType = type
            when (type) {
                1 -> {
                    findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("图片")
                    val selectMedia: ArrayList<MediaModel>? =
                        intent.getParcelableArrayListExtra("transmissionData")
                    if (!selectMedia.isNullOrEmpty()) {
                        // Clearing first replaces any earlier list instead of appending to it.
                        TransferState.mediaList.clear()
                        TransferState.mediaList.addAll(selectMedia)
                        return 0
                    } else {
                        Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }

                2 -> {
                    findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("视频")
                    val selectMedia: ArrayList<MediaModel>? =
                        intent.getParcelableArrayListExtra("transmissionData")
                    if (!selectMedia.isNullOrEmpty()) {
                        TransferState.mediaList.clear()
                        TransferState.mediaList.addAll(selectMedia)
                        return 0
                    } else {
                        Toast.makeText(this, "视频错误！", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }

                3 -> {
                    findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("音频")
                    val selectMedia: ArrayList<MediaModel>? =
                        intent.getParcelableArrayListExtra("transmissionData")
                    if (!selectMedia.isNullOrEmpty()) {
                        TransferState.mediaList.clear()
                        TransferState.mediaList.addAll(selectMedia)
                        return 0
                    } else {
                        Toast.makeText(this, "音频错误！", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }

                else -> finish()
            }
        } else {
            Toast.makeText(this, "传输错误！", Toast.LENGTH_SHORT).show()
            finish()
        }
        // Reached after each finish() above: no address, an empty list, or a type outside 1 to 3.
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transmission
    }

    override fun initView() {
        // Marks the shared flag false for this new screen; onDestroy sets it back to true.
        TransferState.isDestroyed = false
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // Change animations are turned off so that the frequent notifyItemChanged calls from
        // progress events redraw rows in place. The cast needs the default item animator, which is
        // a SimpleItemAnimator.
        findViewById<RecyclerView>(ViewIds.recycler_transmission).let {
            it.layoutManager = LinearLayoutManager(this)
            (it.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }

        setupContainers(findViewById<FrameLayout>(ViewIds.fl_container1), findViewById<FrameLayout>(ViewIds.fl_container2))

        // 数据准备
        val result = prepareData()
        // Switches on the stored type, which prepareData may have just set. As a result, the
        // adapter is also built on the failure path whenever the type is 1 to 3.
        when (TransferState.transmissionType) {
            1, 2, 3 -> {
                mediaAdapter = MediaAdapter2()
                findViewById<RecyclerView>(ViewIds.recycler_transmission).adapter = mediaAdapter
                // Only the fresh-data path (0) starts the send, then TransferState.clear(), on a new thread.
                if(result == 0) {
                    Thread(SendFilesRunnable).start()
                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so it can update the adapter and show dialogs.
     * Position -1 stands for the whole batch; any other value stands for one row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doSendFileEvent(event: SendFileEvent) {
        // SUCCESS with -1 is caught here, so the SUCCESS branch below only handles single rows.
        if (event.type == TransmissionType.SUCCESS && event.position == -1) {
            QMUIDialog.MessageDialogBuilder(this).apply {
                setMessage("发送完成！")
                addAction("知道了", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        finish()
                    }
                })
                // Neither dialog can be cancelled, so its button, which also finishes the
                // activity, is the only way out.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
        } else {
            when (event.type) {
                TransmissionType.SENDING -> {
                    mediaAdapter.notifyItemChanged(event.position)
                    // Scrolling follows the row that has just started sending.
                    findViewById<RecyclerView>(ViewIds.recycler_transmission).scrollToPosition(event.position)
                }

                TransmissionType.PROGRESS -> {
                    mediaAdapter.notifyItemChanged(event.position)
                }

                TransmissionType.SUCCESS -> {
                    mediaAdapter.notifyItemChanged(event.position)
                }

                else -> {
                    // Any other event type with -1 is treated as a batch failure; with a row
                    // position it only refreshes that row.
                    if(event.position == -1) {
                        QMUIDialog.MessageDialogBuilder(this).apply {
                            setMessage("发送失败！请检查两台设备是否在同一网络下！")
                            addAction("知道了", object : QMUIDialogAction.ActionListener {
                                override fun onClick(dialog: QMUIDialog, index: Int) {
                                    dialog.dismiss()
                                    finish()
                                }
                            })
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                            show()
                        }
                    } else {
                        mediaAdapter.notifyItemChanged(event.position)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Written after super.onDestroy(), mirroring the false written at the start of initView.
        TransferState.isDestroyed = true
    }

}
