/*
 * Serves as the process-wide Application: it keeps a static handle to itself, starts the bundled
 * libraries when the process starts, and builds public storage folder paths for other code.
 * onCreate stores the instance first, so getContext() callers and the SDK setup that receives it
 * get a live object. Each path getter tries to create its folder before returning the path.
 * showToast hands its work to the main thread.
 */
package com.torteren.each.one;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.torteren.each.one.base.AppConfig;
import com.torteren.each.one.util.FileUtils;
import com.torteren.each.one.util.SdkInit;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;
import org.litepal.R;

public class App extends Application {

    private static App instance;

    /**
     * Returns null until onCreate has run.
     */
    public static App getContext() {
        return instance;
    }

    /**
     * The result of the folder creation is only printed; the path is returned whether or not the
     * folder could be made.
     */
    public String getDownloadPath() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createDirectory(dir));
        return dir;
    }

    /**
     * MultiDex is installed here, before onCreate, so classes outside the primary dex can load
     * during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    public String getPicturesPath() {


        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createDirectory(dir));
        return dir;
    }

    /**
     * phoneType 1 picks DCIM and any other value picks Pictures, so 1 gives
     * <external>/DCIM/Screenshots and 0 gives <external>/Pictures/Screenshots.
     */
    public String getScreenshotPath(int phoneType) {
        String systemScreenshotPath = Environment.getExternalStoragePublicDirectory(
                phoneType == 1 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
        System.out.println("getSystemScreenshotPath: " + systemScreenshotPath);
        FileUtils.createDirectory(systemScreenshotPath);
        return systemScreenshotPath;
    }

    public String getMoviesPath() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createDirectory(dir));
        return dir;
    }


    /**
     * The anonymous Handler is bound to the main looper, so the toast shows on the UI thread even
     * when this is called from a worker thread.
     */
    public void showToast(String s) {
        new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Toast.makeText(App.getContext(), s, Toast.LENGTH_SHORT).show();
            }
        }.sendEmptyMessage(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK and LitePal setup below, which receive getContext() and would
        // otherwise get null.
        instance = this;
        SdkInit.init(getContext());
        LitePal.initialize(getContext());
        QMUISwipeBackActivityManager.init(this);

        UMConfigure.preInit(this, AppConfig.umengAppKey, getString(com.wenjian.chaushu.zser.R.string.channel));


    }
}
