/*
 * Tests the cleaning screens against a table-backed MediaStore provider registered under the
 * "media" authority and against real files of chosen sizes in external storage. setUp registers
 * the provider and grants all-files access before any activity is built, since the large-file
 * screen checks that access. Helpers create files of a set length (file), record them as media
 * rows (media), lay out RecyclerViews to reach their rows (row, texts) and poll the main looper
 * for background scans (waitFor, scanned). Each test starts one screen, by its class and often a
 * "type" extra, and checks rows, sizes, dialogs and which files remain on disk.
 */
package com.torteren.each.one.cleaning;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.each.one.activity.*;
import com.torteren.each.one.fragment.Tab2Frament;
import com.wenjian.chaushu.zser.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CleaningTest {
    /**
     * 20 MiB, the size the large-file scans are tested around: a file of exactly this size is
     * listed, one byte less is not.
     */
    static final long MB20 = 20 * 1024 * 1024;
    final File root = Environment.getExternalStorageDirectory();
    final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** The MediaStore as a table; the uri's second segment is the kind ("file" = all kinds). */
    public static class Media extends ContentProvider {
        /**
         * Created with a null path, so it lives in memory and each test's provider starts with an
         * empty table; the columns are untyped.
         */
        SQLiteDatabase db;
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE m(kind, _data, _size, date_modified)");
            return true;
        }
        /**
         * Wraps the caller's selection and adds a kind filter: a null selection becomes (1) AND
         * kind GLOB ?, which matches every row of that kind.
         */
        String w(String s) { return "(" + (s == null ? "1" : s) + ") AND kind GLOB ?"; }
        String[] a(Uri u, String[] a) {
            List<String> l = new ArrayList<>(a == null ? List.of() : Arrays.asList(a));
            String k = u.getPathSegments().get(1);
            l.add(k.equals("file") ? "*" : k);
            return l.toArray(new String[0]);
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("m", p, w(s), a(u, a), null, null, o); }
        public int delete(Uri u, String s, String[] a) { return db.delete("m", w(s), a(u, a)); }
        /**
         * Takes the row's kind from the uri; the uri comes back unchanged rather than as a row
         * uri, and update never changes anything.
         */
        public Uri insert(Uri u, ContentValues v) { v.put("kind", u.getPathSegments().get(1)); db.insert("m", null, v); return u; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        public String getType(Uri u) { return null; }
    }

    @Before
    public void setUp() {
        // Registered under the media authority so the app's MediaStore queries and deletes land in
        // this table.
        Robolectric.setupContentProvider(Media.class, "media");
        // Access is granted by default; the large-file test revokes it to reach the grant prompt.
        storageAccess(AppOpsManager.MODE_ALLOWED);
    }

    /** MANAGE_EXTERNAL_STORAGE: granted with MODE_ALLOWED. */
    static void storageAccess(int mode) {
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app().getApplicationInfo().uid, app().getPackageName(), mode);
    }

    /**
     * Sets the length with setLength without writing data; absolute paths are used as given,
     * others are relative to external storage.
     */
    File file(String path, long size) throws Exception {
        File f = path.startsWith("/") ? new File(path) : new File(root, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(size); }
        return f;
    }

    /**
     * Creates the file, then records it under the uri's kind with the path, size and modified date
     * the screens read.
     */
    File media(Uri uri, String path, long size, long date) throws Exception {
        File f = file(path, size);
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("_size", size);
        v.put("date_modified", date);
        app().getContentResolver().insert(uri, v);
        return f;
    }

    static Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Counts the provider rows of the uri's kind, showing which entries a screen removed from the
     * media table.
     */
    int rows(Uri uri) {
        try (Cursor c = app().getContentResolver().query(uri, null, null, null, null)) { return c.getCount(); }
    }

    static String pub(String type) { return Environment.getExternalStoragePublicDirectory(type).getPath(); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Polls up to 500 times with 10 ms sleeps, idling the main looper so results posted by
     * background scans are applied, then fails if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) { Thread.sleep(10); idle(); }
        assertTrue(done.getAsBoolean());
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Searches only the most recent dialog, so each check has to follow the click that shows it.
     */
    static View dialog(String text) { return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text); }

    /**
     * A 2000×2000 layout makes holders exist for every row these tests create; texts() calls this
     * per row and so sees rows in adapter order.
     */
    static View row(RecyclerView rv, int i) {
        int spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 2000, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static List<String> texts(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) l.add(text(row(rv, i), id));
        return l;
    }

    static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    <T extends Activity> T start(Class<T> cls, int type) {
        return Robolectric.buildActivity(cls, new Intent(app(), cls).putExtra("type", type)).setup().get();
    }

    @Test
    public void toolsTabShowsStorageAndOpensEachCleaner() {
        // 1000 blocks with 250 free; the expected texts fit 4096-byte blocks: 250 × 4096 =
        // 1,024,000 bytes shows as 1000.0 KB available, 750 × 4096 = 3,072,000 bytes as 2.9 MB
        // used, and 750/1000 as 75%.
        ShadowStatFs.registerStats(root, 1000, 250, 250);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Hosted in a plain FragmentActivity and committed at once, so the fragment's views exist
        // before their texts are read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Tab2Frament()).commitNow();
        View v = host.getWindow().getDecorView();
        assertEquals("75% 1000.0 KB 2.9 MB", text(v, R.id.bfb) + " " + text(v, R.id.tvKeyong) + " " + text(v, R.id.tvYiyong));
        int[] menus = {R.id.qibMenu1, R.id.qibMenu2, R.id.qibMenu3, R.id.qibMenu4, R.id.qibMenu5, R.id.qibMenu6};
        // The six menu buttons start ClearActivity with type 1 to 6 in order;
        // getNextStartedActivity consumes each intent, so every round sees only its own.
        for (int i = 0; i < 6; i++) {
            host.findViewById(menus[i]).performClick();
            idle();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(ClearActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(i + 1, next.getIntExtra("type", 0));
        }
        host.findViewById(R.id.yjql).performClick();
        idle();
        assertNotNull(dialog("正在清理手机中"));
        // The clean button shows a progress dialog first, and the completion dialog only once the
        // main looper has advanced five seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNotNull(dialog("清理完成"));
    }

    @Test
    public void clearActivityDeletesTickedPhotosAndShowsEmptyText() throws Exception {
        // b.jpg has the newer date, so it is row 0 and the older 2 KB a.jpg is row 1.
        File a = media(images, "Pictures/a.jpg", 2048, 1), b = media(images, "Pictures/b.jpg", 1024, 2);
        Activity act = start(ClearActivity.class, 1);
        RecyclerView list = act.findViewById(R.id.list);
        assertEquals("b.jpg", text(row(list, 0), R.id.tv_name));
        assertEquals("2.0 KB", text(row(list, 1), R.id.tv_size));
        // Pressing delete with nothing ticked shows a prompt; after row 1 is ticked the same
        // button removes only a.jpg, from disk and from the media table.
        act.findViewById(R.id.topbar_right_btn).performClick();
        assertNotNull(dialog("请选择文件"));
        row(list, 1).findViewById(R.id.cb_check).performClick();
        act.findViewById(R.id.topbar_right_btn).performClick();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, rows(images));
        // With no video rows the video screen shows its empty text instead of a list.
        Activity videos = start(ClearActivity.class, 2);
        assertNotNull(find(videos.findViewById(R.id.empty_view), "暂无视频文件"));
    }

    @Test
    public void clearActivityScansFilesFromTwentyMbSkippingHiddenAndDeletesThem() throws Exception {
        // Only big.bin at exactly 20 MiB and bigger.mp4 at 60 MiB qualify: small.bin is one byte
        // short, and the other two are inside or are dot-prefixed entries.
        File big = file("Download/big.bin", MB20), bigger = file("x/y/bigger.mp4", 3 * MB20);
        file("Download/small.bin", MB20 - 1);
        file(".hidden/big.bin", MB20);
        file("x/.big.bin", MB20);
        Activity act = start(ClearActivity.class, 6);
        RecyclerView list = act.findViewById(R.id.list);
        // Read after the background scan and sorted, since the list order is not asserted here.
        assertEquals(List.of("20.0 MB", "60.0 MB"), scanned(act, R.id.tv_size));
        row(list, 0).findViewById(R.id.cb_check).performClick();
        row(list, 1).findViewById(R.id.cb_check).performClick();
        act.findViewById(R.id.topbar_right_btn).performClick();
        assertFalse(big.exists() || bigger.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void packageScansFollowTheirNameEndings() throws Exception {
        // Types 4 and 5 match the ending without its dot, so myapk and azip count, and they skip
        // dot-prefixed entries.
        for (String f : new String[]{"d/game.apk", "d/myapk", "d/.x/hid.apk", "d/a.zip", "d/azip", "d/.z.zip"}) file(f, 10);
        assertEquals(List.of("game.apk", "myapk"), scanned(start(ClearActivity.class, 4), R.id.tv_name));
        assertEquals(List.of("a.zip", "azip"), scanned(start(ClearActivity.class, 5), R.id.tv_name));
        // This screen wants the dot and keeps hidden entries.
        assertEquals(List.of("game.apk", "hid.apk"), scanned(start(AudioOrAppClearActivity.class, 3), R.id.tv_name));
    }

    /**
     * Waits for the first rows, then returns one text per row, sorted; an empty result would make
     * the wait fail.
     */
    List<String> scanned(Activity act, int id) throws Exception {
        RecyclerView list = act.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> l = texts(list, id);
        Collections.sort(l);
        return l;
    }

    @Test
    public void audioRowTapStartsThenStopsPlayback() throws Exception {
        Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        File song = media(audio, "Music/a.mp3", 100, 1);
        media(audio, "Music/b.mp3", 100, 2);
        // Gives a.mp3's path a 1000 ms duration and no preparation delay, so the shadow player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity act = start(AudioOrAppClearActivity.class, 2);
        RecyclerView list = act.findViewById(R.id.list);
        // b.mp3 has the newer date and is listed first.
        assertEquals(List.of("b.mp3", "a.mp3"), texts(list, R.id.tv_name));
        // The private mediaPlayer field shows that the first tap starts playback and the next tap
        // releases the player back to null.
        Field player = AudioOrAppClearActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        row(list, 1).performClick();
        assertEquals("音乐正在播放", ShadowToast.getTextOfLatestToast());
        assertTrue(((MediaPlayer) player.get(act)).isPlaying());
        row(list, 0).performClick();
        assertEquals("音乐已停止", ShadowToast.getTextOfLatestToast());
        assertNull(player.get(act));
    }

    @Test
    public void largeFileCleanupAsksForAccessThenScansChecksAllAndDeletes() throws Exception {
        // Access is revoked before the screen is built, so it shows the empty view with a grant
        // button instead of scanning.
        storageAccess(AppOpsManager.MODE_ERRORED);
        File a = file("Movies/a.mkv", MB20), b = file("b.iso", 2 * MB20);
        file("c.txt", MB20 - 1);
        // The controller is kept to drive pause and resume later on.
        var c = Robolectric.buildActivity(LargeFileCleanupActivity.class).setup();
        Activity act = c.get();
        View empty = act.findViewById(R.id.empty_view);
        find(empty, "去授权").performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(act).getNextStartedActivity().getAction());
        storageAccess(AppOpsManager.MODE_ALLOWED);
        // After access is restored, pausing and resuming must start the scan; c.txt is below 20
        // MiB, so two rows are expected.
        c.pause().resume();
        RecyclerView list = act.findViewById(R.id.recycler_large_file);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View del = act.findViewById(R.id.qib_delete), all = act.findViewById(R.id.qtv_all_check);
        // Delete with nothing ticked shows a prompt; select-all ticks every row, and the confirm
        // dialog then names the count, 2.
        del.performClick();
        assertNotNull(dialog("未选择文件！"));
        all.performClick();
        assertTrue(all.isSelected() && ((CheckBox) row(list, 1).findViewById(R.id.cb_check)).isChecked());
        del.performClick();
        idle();
        assertNotNull(dialog("确定删除这2个文件吗？"));
        dialog("确定").performClick();
        // Deletion finishes in the background, after which the list is empty and the empty view
        // shows again.
        waitFor(() -> !a.exists() && !b.exists() && list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void largeFileCleanupScansOnceOnOpenAndAgainOnReturn() throws Exception {
        file("a.mkv", MB20);
        file("Movies/b.iso", MB20);
        // Only create() runs here, so the observer is attached before start or resume can begin a
        // scan; onChanged counts each full-list refresh as one scan.
        var c = Robolectric.buildActivity(LargeFileCleanupActivity.class).create();
        RecyclerView list = c.get().findViewById(R.id.recycler_large_file);
        int[] scans = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { scans[0]++; }
        });
        c.start().postCreate(null).resume().visible();
        waitFor(() -> scans[0] >= 1);
        // The extra 300 ms and idle give a second scan from the first open time to show up before
        // the count is checked.
        Thread.sleep(300);
        idle();
        assertEquals(1, scans[0]);
        assertEquals(2, list.getAdapter().getItemCount());
        file("c.zip", MB20);
        // Returning to the screen rescans and picks up the c.zip created in between.
        c.pause().stop().restart().start().resume();
        waitFor(() -> scans[0] == 2);
        assertEquals(3, list.getAdapter().getItemCount());
        // Two returns in a row start a second scan while the first is still walking.
        for (int i = 0; i < 300; i++) file("many/" + i + ".bin", MB20);
        // The count must end at four, one refresh per return, and 303 rows shows the overlapping
        // scans add no duplicates.
        c.pause().stop().restart().start().resume().pause().stop().restart().start().resume();
        waitFor(() -> scans[0] == 4);
        assertEquals(303, list.getAdapter().getItemCount());
    }

    @Test
    public void screenshotCleanupListsBothFoldersSelectsAndDeletes() throws Exception {
        // Screenshots from both DCIM and Pictures are listed; other.png, outside any Screenshots
        // folder, is not.
        File s1 = media(images, pub(Environment.DIRECTORY_DCIM) + "/Screenshots/s1.png", 1024, 1);
        File s2 = media(images, pub(Environment.DIRECTORY_PICTURES) + "/Screenshots/s2.png", 2048, 9);
        media(images, pub(Environment.DIRECTORY_PICTURES) + "/other.png", 10, 5);
        Activity act = Robolectric.buildActivity(ScreenshotCleanupActivity.class).setup().get();
        RecyclerView grid = act.findViewById(R.id.recyclerScreenshot);
        assertEquals(2, grid.getAdapter().getItemCount());
        TextView del = act.findViewById(R.id.qtvDelete);
        del.performClick();
        assertNotNull(dialog("未选择图片！"));
        // Ticking row 0, the 1 KB s1.png, updates the delete label with the count and total size.
        row(grid, 0).performClick();
        assertEquals("清理1张(1.0 KB)", del.getText().toString());
        del.performClick();
        idle();
        dialog("确定").performClick();
        // Only s1 is deleted; the media table keeps s2 and other.png, so two of its three rows
        // remain.
        waitFor(() -> !s1.exists() && grid.getAdapter().getItemCount() == 1);
        assertTrue(s2.exists());
        assertEquals(2, rows(images));
    }
}
