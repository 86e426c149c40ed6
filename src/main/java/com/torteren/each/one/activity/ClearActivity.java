/*
 * Lists files of one kind, chosen by the int extra "type", and deletes the ones the user selects.
 * Types 1 to 3 load photos, videos or audio through MediaQuery callbacks. Types 4 to 6 scan
 * external storage on a background thread for names ending in apk or zip, or for files of at least
 * 20 MiB, collect them into mediaList and show them on the UI thread. The top-bar clean button
 * passes each selected item to the matching delete call and then drops it from the adapter.
 */
package com.torteren.each.one.activity;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.each.one.spacing.GridSpacingItemDecoration;
import com.torteren.each.one.adapter.ClearAdapter;
import com.torteren.each.one.entity.MediaModel;
import com.torteren.each.one.util.FileUtils;
import com.torteren.each.one.util.MediaQuery;
import com.torteren.each.one.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClearActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.empty_view)
    QMUIEmptyView empty_view;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private ClearAdapter adapter;


    private int type;

    private List<MediaModel> mediaList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photos;
    }

    @Override
    protected void initView() {

        // The back button, the list and the clean button are set up before the two banner
        // containers are handed to setupContainers.
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        initList();
        topbar.addRightTextButton("清理", R.id.topbar_right_btn).setOnClickListener(this::deleteSelected);
        setupContainers(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
    }

    /**
     * type defaults to 0 when the extra is missing, and 0 matches no branch in loadDataByType: no
     * title is set, nothing is loaded and the empty view is left alone. The adapter exists before
     * loading starts, so callbacks can fill it whenever they fire.
     */
    private void initList() {
        type = getIntent().getIntExtra("type", 0);
        adapter = new ClearAdapter();
        loadDataByType();

        list.setLayoutManager(new GridLayoutManager(activity, 1));
        list.addItemDecoration(new GridSpacingItemDecoration(1, QMUIDisplayHelper.dp2px(activity, 10), QMUIDisplayHelper.dp2px(activity, 10)));
        list.setAdapter(adapter);

    }


    //返回点击
    private void onBackClick(View view) {
        finish();
    }


    //删除按钮点击
    private void deleteSelected(View view) {
        // Photos, videos and audio go through MediaQuery's delete call for that kind; types 4, 5,
        // 6 and any other value fall through to a plain file delete. Each item is removed from the
        // adapter whatever the delete call did. With nothing selected, a tip asks the user to
        // choose files.
        if (adapter.getSelectedList().size() > 0) {
            for (MediaModel photo : adapter.getSelectedList()) {
                switch (type) {
                    case 1:
                        MediaQuery.deletePhoto(activity, photo.getPath());
                        break;
                    case 2:
                        MediaQuery.deleteVideo(activity, photo.getPath());
                        break;
                    case 3:
                        MediaQuery.deleteAudio(activity, photo.getPath());
                        break;
                    default:
                    case 4:
                    case 5:
                    case 6:
                        FileUtils.deleteFile(photo.getPath());
                        break;
                }
                adapter.remove(photo);
            }
        } else {
            showTip(topbar, "请选择文件");
        }
    }


    /**
     * Skips hidden entries and names starting with a dot, then recurses into folders. The suffix
     * test has no dot, so both "app.apk" and "myapk" match; each match records the name, the
     * absolute path and a formatted size.
     */
    private void scanApkFiles(File folder) {
        String[] files = folder.list();
        if (files != null && files.length > 0) {
            for (String file : files) {
                File f = new File(folder.getAbsolutePath(), file);
                if (!f.isHidden() && !file.startsWith(".")) {
                    if (f.isDirectory()) {
                        scanApkFiles(f);
                    } else {
                        if (f.getName().endsWith("apk")) {
                            MediaModel mediaModel = new MediaModel();
                            mediaModel.setName(file);
                            mediaModel.setPath(f.getAbsolutePath());
                            mediaModel.setSize(FileUtils.formatSize(f.length()));
                            mediaList.add(mediaModel);
                        }
                    }
                }
            }
        }
    }


    /**
     * Results are shown only through the adapter; an empty list shows the no-audio message
     * instead.
     */
    private void loadAudioFiles() {
        MediaQuery.loadAudios(activity, new MediaQuery.MediaLoadCallback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> audios) {
                if (audios.size() > 0) {
                    empty_view.hide();
                    adapter.setList(audios);
                } else {
                    empty_view.show(false, "暂无音频文件", null, null, null);
                }

            }
        });
    }


    /**
     * Types 1 to 3 rely on MediaQuery callbacks. Types 4 to 6 each start a new thread, scan from
     * the external storage root and post the list update back with runOnUiThread, since views may
     * only be touched on the UI thread.
     */
    private void loadDataByType() {
        if (type == 1) {
            topbar.setTitle("照片清理");
            loadPhotos();
        } else if (type == 2) {
            topbar.setTitle("视频清理");
            loadVideos();
        } else if (type == 3) {
            topbar.setTitle("音频清理");
            loadAudioFiles();
        } else if (type == 4) {
            topbar.setTitle("APP包清理");
            // All three scans append to the same mediaList, which starts empty, so only the one
            // scan started for this type fills it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanApkFiles(Environment.getExternalStorageDirectory());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The scan has finished by this point, so mediaList holds every match;
                            // an empty list shows the empty view instead.
                            if (mediaList.size() > 0) {
                                empty_view.hide();
                                adapter.setList(mediaList);
                            } else {
                                empty_view.show(false, "暂无超大文件", null, null, null);
                            }

                        }
                    });
                }
            }).start();
        } else if (type == 5) {
            topbar.setTitle("压缩包清理");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanZipFiles(Environment.getExternalStorageDirectory());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaList.size() > 0) {
                                empty_view.hide();
                                adapter.setList(mediaList);
                            } else {
                                empty_view.show(false, "暂无超大文件", null, null, null);
                            }

                        }
                    });
                }
            }).start();
        } else if (type == 6) {
            topbar.setTitle("超大文件清理");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanLargeFiles(Environment.getExternalStorageDirectory());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaList.size() > 0) {
                                empty_view.hide();
                                adapter.setList(mediaList);
                            } else {
                                empty_view.show(false, "暂无超大文件", null, null, null);
                            }

                        }
                    });
                }
            }).start();
        }

    }

    /**
     * 扫描大文件
     */
    private void scanLargeFiles(File folder) {
        // Uses the same traversal rules as scanApkFiles: hidden entries and names starting with a
        // dot are skipped, and folders are entered recursively.
        String[] files = folder.list();
        if (files != null && files.length > 0) {
            for (String file : files) {
                File f = new File(folder.getAbsolutePath(), file);
                if (!f.isHidden() && !file.startsWith(".")) {
                    if (f.isDirectory()) {
                        scanLargeFiles(f);
                    } else {
                        //仅显示大于20MB的文件
                        long fileSize = f.length();
                        // The threshold is 20 * 1024 * 1024 = 20,971,520 bytes; a file of exactly
                        // that size is kept, while one of 20,000,000 bytes is not.
                        if (fileSize >= 20 * 1024 * 1024) {
                            MediaModel largeFile = new MediaModel();
                            largeFile.setName(file);
                            largeFile.setPath(f.getAbsolutePath());
                            largeFile.setSize(FileUtils.formatSize(fileSize));
                            mediaList.add(largeFile);
                        }
                    }
                }
            }
        }
    }


    /**
     * An empty photo list shows the no-photos message instead of filling the adapter.
     */
    private void loadPhotos() {
        MediaQuery.loadPhotos(activity, new MediaQuery.MediaLoadCallback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> photos) {
                if (photos.size() > 0) {
                    empty_view.hide();
                    adapter.setList(photos);
                } else {
                    empty_view.show(false, "暂无照片", null, null, null);
                }
            }
        });
    }




    /**
     * Follows the same pattern as loadPhotos, with its own no-videos message.
     */
    private void loadVideos() {
        MediaQuery.loadVideos(activity, new MediaQuery.MediaLoadCallback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> videos) {
                if (videos.size() > 0) {
                    empty_view.hide();
                    adapter.setList(videos);
                } else {
                    empty_view.show(false, "暂无视频文件", null, null, null);
                }


            }
        });
    }

    /**
     * Matches names ending in "zip" without requiring a dot, under the same hidden-entry and
     * recursion rules as the other scans.
     */
    private void scanZipFiles(File folder) {
        String[] fileList = folder.list();
        if (fileList != null && fileList.length > 0) {
            for (String filename : fileList) {
                File file = new File(folder.getAbsolutePath(), filename);
                if (!file.isHidden() && !filename.startsWith(".")) {
                    if (file.isDirectory()) {
                        scanZipFiles(file);
                    } else if (file.getName().endsWith("zip")) {
                        MediaModel fileInfo = new MediaModel();
                        fileInfo.setName(filename);
                        fileInfo.setPath(file.getAbsolutePath());
                        fileInfo.setSize(FileUtils.formatSize(file.length()));
                        mediaList.add(fileInfo);
                    }
                }
            }
        }
    }

}
