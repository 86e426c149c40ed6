/*
 * Lets the user choose pictures, videos or audio, scan for a receiver address, and then hands both
 * to TransmissionActivity. A tap on one of the three media images launches the picker with request
 * code 1, 2 or 3. The picker callback stores that code in pickerType, replaces selectedMedia and
 * launches ScanActivity. The scan callback reads both fields back, so the two launchers share that
 * state and take effect only in that order. Setup also checks the Wi-Fi hotspot state by
 * reflection and may show a notice.
 */
package com.torteren.each.one.activity

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.torteren.each.one.ViewIds
import com.torteren.each.one.base.BaseActivity
import com.torteren.each.one.entity.MediaModel
import com.torteren.each.one.entity.PickerMediaParameter
import com.torteren.each.one.view.PickerMediaContract
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.wenjian.chaushu.zser.R

class SendMiddleActivity : BaseActivity() {
    /**
     * Request code of the last completed pick, passed on as the transfer type;
     * TransmissionActivity turns 1, 2 and 3 into the picture, video and audio titles.
     */
    private var pickerType = 1
    private var mediaPickerLauncher: ActivityResultLauncher<PickerMediaParameter>? = null
    private var scanLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Emptied and refilled on each successful pick. A cancelled or failed scan leaves it as it is
     * until the next pick replaces it.
     */
    private val selectedMedia = ArrayList<MediaModel>()
    private lateinit var wifiManager: WifiManager

    override fun getLayoutId(): Int {
        return R.layout.activity_send_middle
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("数据选择")
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // Both launchers are registered during setup because AndroidX requires registration before
        // the activity is started. scanLauncher is assigned before any tap can trigger this
        // callback.
        mediaPickerLauncher = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicker) run {
                // Any request code other than 1, 2 or 3 falls through, so no scan is launched.
                when (result.requestCode) {
                    1 -> {
                        pickerType = 1
                        selectedMedia.clear()
                        selectedMedia.addAll(result.resultData)
                        scanLauncher?.launch(Intent(this, ScanActivity::class.java))
                    }
                    2 -> {
                        pickerType = 2
                        selectedMedia.clear()
                        selectedMedia.addAll(result.resultData)
                        scanLauncher?.launch(Intent(this, ScanActivity::class.java))
                    }
                    3 -> {
                        pickerType = 3
                        selectedMedia.clear()
                        selectedMedia.addAll(result.resultData)
                        scanLauncher?.launch(Intent(this, ScanActivity::class.java))
                    }
                }
            }
        }

        scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                // Reaching here needs RESULT_OK and non-null data. The scan must also return a
                // non-empty ipAddress extra; otherwise the user stays here with the current
                // selection.
                val data = result.data!!
                val ipAddress = data.getStringExtra("ipAddress")
                if (!ipAddress.isNullOrEmpty()) {
                    TransmissionActivity.start(this, pickerType, selectedMedia, ipAddress)
                    // Finishing removes this screen, so going back from the transfer does not
                    // return to selection.
                    finish()
                }
            }
        }

        // Each picker request allows at most 50 items, and its request code later becomes
        // pickerType.
        findViewById<ImageView>(ViewIds.iv_picture).setOnClickListener {
            mediaPickerLauncher?.let { launcher ->
                launcher.launch(PickerMediaParameter().picture().max(50).requestCode(1))
            }
        }
        findViewById<ImageView>(ViewIds.iv_video).setOnClickListener {
            mediaPickerLauncher?.let { launcher ->
                launcher.launch(PickerMediaParameter().video().max(50).requestCode(2))
            }
        }
        findViewById<ImageView>(ViewIds.iv_audio).setOnClickListener {
            mediaPickerLauncher?.let { launcher ->
                launcher.launch(PickerMediaParameter().audio().max(50).requestCode(3))
            }
        }
        findViewById<ImageView>(ViewIds.iv_no_action).setOnClickListener { }

        // Must be assigned before checkHotspotState, which reads it.
        wifiManager = getSystemService(WifiManager::class.java)
        checkHotspotState()

        setupContainers(findViewById<FrameLayout>(ViewIds.fl_container1), findViewById<FrameLayout>(ViewIds.fl_container2))
    }

    private fun checkHotspotState() {
        // 使用反射来检查热点状态。A platform version that blocks or lacks the hidden method counts
        // as a closed hotspot, so the notice shows.
        val isWifiApEnabled = try {
            val method = wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
            method.isAccessible = true
            method.invoke(wifiManager) as Boolean
        } catch (e: Exception) {
            false
        }
        if (isWifiApEnabled) {
            println("isApOpen")
        } else {
            println("isApClose")
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setMessage("请在同一网络下传输数据")
            // The shared listener only closes the notice, so the user can still pick and send.
            builder.addAction("确认", DismissDialogListener)
            builder.show()
        }
    }
}
