/*
 * Lists either audio files or APK files in one column, chosen by the int extra "type": 2 for
 * audio, which is the default, or 3 for APKs. Audio comes from a MediaQuery callback, and clicking
 * an item starts or stops playback through a single MediaPlayer field. APKs come from a recursive
 * scan of external storage on a background thread that fills mediaList; the results are then shown
 * on the UI thread. The player is released on destroy.
 */
package com.torteren.each.one.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torteren.each.one.spacing.GridSpacingItemDecoration;
import com.torteren.each.one.adapter.MediaAdapter;
import com.torteren.each.one.entity.MediaModel;
import com.torteren.each.one.util.FileUtils;
import com.torteren.each.one.util.MediaQuery;
import com.torteren.each.one.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("all")
public class AudioOrAppClearActivity extends BaseActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty_view)
    QMUIEmptyView empty_view;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private String fileSize;

    private MediaAdapter mediaAdapter;

    private int type;
    private String folderSize;
    private MediaPlayer mediaPlayer = null;

    private boolean isPlaying = false;


    private final List<MediaModel> mediaList = new ArrayList<>();

    //递归扫描目录下的app文件
    private void scanFiles(File folder, String end) {
        // Recurses depth-first and skips any folder for which listFiles returns null. Matching
        // needs the dot, so with end "apk" the name "a.apk" matches but "aapk" and "a.APK" do not.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Logs whatever size the previous matched file left in the field, which is
                    // null before the first match.
                    Log.d("TAG", "mFileSize---> " + fileSize);
                    scanFiles(file, end);
                } else if (file.getName().endsWith("." + end)) {

                    Log.d("TAG", "name:---> " + file.getName());
                    fileSize = FileUtils.getFileSize(file);
                    // Each file records the size of the folder it stands in.
                    folderSize = FileUtils.getFolderSize(folder);
                    // Results pile up in mediaList across the whole scan; nothing here clears the
                    // list first.
                    mediaList.add(new MediaModel(file.getName(), file.getPath(), fileSize, folderSize, 2));
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photos;
    }

    /**
     * initTopBar must run before setAdapter because it creates mediaAdapter and starts loading; in
     * the other order the list would get a null adapter.
     */
    @Override
    protected void initView() {
        type = (getIntent().getIntExtra("type", 2));

        initTopBar();

        int gridCount;
        gridCount = 1;
        // A grid of 1 column with 10dp gaps both ways works as a spaced vertical list.
        list.setLayoutManager(new GridLayoutManager(activity, gridCount));
        int space = QMUIDisplayHelper.dp2px(activity, 10);
        list.addItemDecoration(new GridSpacingItemDecoration(gridCount, space, space));
        list.setAdapter(mediaAdapter);
        loadBanner(bannerView);
    }

    private void initTopBar() {
        mediaAdapter = new MediaAdapter();
        // Any type other than 2 or 3 leaves the title unset and loads nothing, so the empty view
        // is never shown.
        if (type == 2) {
            topbar.setTitle("音频");

            loadAudioFiles();
        } else if (type == 3) {
            topbar.setTitle("APP包");
            startApkScan();
        }
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }


    //加载音频文件
    private void loadAudioFiles() {
        MediaQuery.loadAudios(activity, new MediaQuery.MediaLoadCallback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> audios) {
                showAudioResults(audios);
            }
        });
        // Only audio mode gets this click listener, so APK items do not start playback.
        mediaAdapter.setOnItemClickListener((adapter, view, position) -> togglePlayback(adapter, view, position));
    }


    //控制音频播放
    private void togglePlayback(BaseQuickAdapter adapter, View view, int position) {
        // Works as a toggle: when nothing is playing, any old player is freed and the tapped file
        // is started; when something is playing, a tap on any item stops it instead of switching
        // tracks.
        MediaModel mediaModel = mediaAdapter.getItem(position);


        String s;
        if (!isPlaying) {

            String paths = mediaModel.getPath();
            stopPlayback();

            if (paths != null) {
                startPlayback(mediaModel.getPath());

            }

            // A null path or a failed prepare leaves no player, so nothing counts as playing.
            isPlaying = mediaPlayer != null;
            s = isPlaying ? "音乐正在播放" : "音乐播放失败";
        } else {
            stopPlayback();
            isPlaying = false;
            s = "音乐已停止";
        }
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }


    //apk扫描
    private void loadApks(File folder) {
        scanFiles(folder, "apk");
        // The scan runs on a worker thread, so the view update is posted to the UI thread.
        runOnUiThread(() -> showApkResults());
    }


    //apk 扫描
    private void startApkScan() {
        File folder = Environment.getExternalStorageDirectory();
        new Thread(() -> {
            loadApks(folder);
        }).start();
    }

    //加载音频结果
    private void showAudioResults(ArrayList audios) {
        // An empty result leaves the list blank and shows the empty view with a no-audio message.
        if (audios.size() > 0) {
            empty_view.hide();
            mediaAdapter.setList(audios);
        } else {
            empty_view.show(false, "暂无音频文件", null, null, null);
        }

    }

    //显示app
    private void showApkResults() {
        if (mediaList.size() > 0) {
            empty_view.hide();
            mediaAdapter.setList(mediaList);
        } else {
            empty_view.show(false, "暂无App包可清理", null, null, null);
        }

    }




    /**
     * prepare() is synchronous, so the calling thread, here the UI thread, waits until the file is
     * ready.
     */
    private void startPlayback(String filePath) {
        // On IOException the unstarted player is released at once and no player is kept.
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Does nothing when no player exists, so it can be called before any playback or twice in a
     * row.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            stopPlayback();
        }
    }

}
