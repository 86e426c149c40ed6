/*
 * Exercises the file browser screen against a real folder tree in Robolectric's external storage,
 * driving it only through clicks on rows, popup menus and dialogs. setUp builds the tree, sets the
 * modification times the time sort relies on, and only then creates the activity, so its first
 * listing already sees those files. The helpers build on each other: row() lays out the list and
 * finds a row by its file name, menu() opens a row's popup and taps one item, and press() and
 * input() reach into the newest QMUIDialog. Background zip and unzip work is awaited through
 * awaitToast(), which keeps idling the main looper until the expected toast appears.
 */
package com.torteren.each.one.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.torteren.each.one.ViewIds;
import com.torteren.each.one.adapter.FileListAdapter;
import com.torteren.each.one.entity.HomeFileModel;
import com.torteren.each.one.utils.ZipUtils;
import com.wenjian.chaushu.zser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AllFileActivityTest {
    /**
     * The emulated external storage root; every path in these tests is relative to it, and header
     * texts are compared against its absolute path.
     */
    private File root;
    private AllFileActivity act;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots per authority across tests; each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        root = Environment.getExternalStorageDirectory();
        new File(root, "docs/sub").mkdirs();
        // Only a.pdf, b.txt and docs are expected at the root, so .hidden and Android exist to
        // show the listing leaves them out.
        new File(root, ".hidden").mkdirs();
        new File(root, "Android").mkdirs();
        write("docs/in.txt", "in");
        write("docs/sub/x.tar.gz", "gz");
        write("a.pdf", "pdf");
        // b.txt is written at the root and also packed into docs/pack.zip; the unzip test expects
        // its content "bee" back out of that archive.
        ZipUtils.zip(asList(write("b.txt", "bee")), new File(root, "docs/pack.zip"));
        // Increasing times b.txt < a.pdf < docs give the time sort its order; they are set after
        // the zip call, because writing pack.zip into docs would change that folder's time.
        new File(root, "b.txt").setLastModified(1550000000000L);
        new File(root, "a.pdf").setLastModified(1600000000000L);
        new File(root, "docs").setLastModified(1650000000000L);
        // Built last so the first listing includes the whole tree.
        act = Robolectric.buildActivity(AllFileActivity.class).setup().get();
        rv = act.findViewById(ViewIds.recycler_home);
    }

    private File write(String path, String text) throws Exception {
        return Files.write(new File(root, path).toPath(), text.getBytes()).toFile();
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(root, path).toPath()));
    }

    /**
     * Reads names from the adapter's data rather than from views, so it reflects the current sort
     * even for rows not laid out.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (HomeFileModel m : ((FileListAdapter) rv.getAdapter()).getData()) names.add(m.getFileName());
        return names;
    }

    private View row(String name) {
        // A RecyclerView creates no view holders until measured and laid out; a fixed 1080×2400
        // area fits every row here. A name not in the list gives index -1, and the lookup then
        // fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2400);
        return rv.findViewHolderForAdapterPosition(names().indexOf(name)).itemView;
    }

    private void tap(View v) {
        v.performClick();
        // Idling runs what the click posted to the main looper, such as popups and list refreshes,
        // before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the row's more-button popup, then taps the item with id op in the most recently shown
     * popup window.
     */
    private void menu(String name, int op) {
        tap(row(name).findViewById(R.id.iv_file_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(op));
    }

    private String header() {
        return ((TextView) act.findViewById(ViewIds.tv_home_folder)).getText().toString();
    }

    /**
     * Pre-order search returning the first view, the root included, that matches p, or null when
     * none does.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    private static View dialogView(Predicate<View> p) {
        // Walks back from the newest shown dialog to the newest QMUIDialog, skipping other dialog
        // types; the loop has no lower bound, so at least one QMUIDialog must have been shown.
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; ; i--)
            if (ds.get(i) instanceof QMUIDialog) return find(ds.get(i).getWindow().getDecorView(), p);
    }

    private void press(String text) {
        // EditText is itself a TextView, so it is excluded to avoid tapping an input whose content
        // equals the button label.
        tap(dialogView(v -> v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())));
    }

    private EditText input() {
        return (EditText) dialogView(v -> v instanceof EditText);
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 s, idling the looper each round so a toast
     * posted after background work gets shown; the final assert reports the last toast if none
     * matched.
     */
    private void awaitToast(String text) throws Exception {
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseEntersFoldersAndHeaderGoesUp() {
        // Root listing is by name, with .hidden and Android left out.
        assertEquals(asList("a.pdf", "b.txt", "docs"), names());
        tap(row("docs"));
        // Inside a subfolder the header gains a prefix line above the absolute path; tapping the
        // header goes back to the parent and shows the bare path.
        assertEquals("返回上一级\n" + root.getAbsolutePath() + "/docs", header());
        assertEquals(asList("in.txt", "pack.zip", "sub"), names());
        tap(act.findViewById(ViewIds.tv_home_folder));
        assertEquals(root.getAbsolutePath(), header());
        assertEquals(asList("a.pdf", "b.txt", "docs"), names());
    }

    @Test
    public void sortPopupOrdersByTypeTimeAndName() {
        // Each round reopens the sort popup and picks one option: by type puts the folder first
        // and then b.txt before a.pdf, by time goes from the oldest time set in setUp, by name is
        // alphabetical.
        int[] sorts = {R.id.rb_sort_type, R.id.rb_sort_time, R.id.rb_sort_name};
        List<List<String>> want = asList(asList("docs", "b.txt", "a.pdf"),
                asList("b.txt", "a.pdf", "docs"), asList("a.pdf", "b.txt", "docs"));
        for (int i = 0; i < 3; i++) {
            tap(act.findViewById(ViewIds.rl_home_sort));
            tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(sorts[i]));
            assertEquals(want.get(i), names());
        }
    }

    @Test
    public void openFileByKindAndUnzipArchive() throws Exception {
        tap(row("a.pdf"));
        // Tapping the pdf starts a viewer intent with the pdf MIME type and a FileProvider content
        // URI carrying a read grant.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.wenjian.chaushu.zser.fileprovider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        tap(row("docs"));
        tap(row("pack.zip"));
        // Tapping the archive asks for confirmation; confirming extracts into a folder named after
        // the archive without .zip, so pack.zip yields docs/pack/b.txt.
        press("是");
        awaitToast("解压成功！");
        assertEquals("bee", read("docs/pack/b.txt"));
    }

    @Test
    public void renameAndChangeSuffix() throws Exception {
        menu("b.txt", ViewIds.iv_item_rename);
        // The rename dialog edits only the part before the extension; an empty name and an
        // unchanged name each give a toast, and "c" keeps the .txt ending.
        assertEquals("b", input().getText().toString());
        input().setText("");
        press("确定");
        assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
        input().setText("b");
        press("确定");
        assertEquals("没任何做修改！", ShadowToast.getTextOfLatestToast());
        input().setText("c");
        press("确定");
        assertEquals(asList("a.pdf", "c.txt", "docs"), names());
        // The suffix dialog edits only the extension, turning c.txt into c.md with its content
        // intact.
        menu("c.txt", ViewIds.iv_item_suffix);
        assertEquals("txt", input().getText().toString());
        input().setText("md");
        press("确定");
        assertEquals("bee", read("c.md"));
        // Renaming a folder moves its contents along, and the list shows the new name.
        menu("docs", ViewIds.iv_item_rename);
        input().setText("papers");
        press("确定");
        assertTrue(new File(root, "papers/in.txt").exists());
        assertEquals(asList("a.pdf", "c.md", "papers"), names());
    }

    @Test
    public void suffixSplitsAtLastDot() {
        tap(row("docs"));
        tap(row("sub"));
        menu("x.tar.gz", ViewIds.iv_item_rename);
        assertEquals("x.tar", input().getText().toString());
        press("取消");
        menu("x.tar.gz", ViewIds.iv_item_suffix);
        assertEquals("gz", input().getText().toString());
    }

    @Test
    public void shareAndDeleteFolderWithContents() {
        menu("b.txt", ViewIds.iv_item_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Sharing starts a chooser whose wrapped intent is ACTION_SEND with the file as
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        menu("docs", ViewIds.iv_item_delete);
        // After confirming, the folder is removed together with its files and dropped from the
        // list.
        press("确定");
        assertFalse(new File(root, "docs").exists());
        assertEquals(asList("a.pdf", "b.txt"), names());
    }

    @Test
    public void selectModeZipsAndDeletesCheckedEntries() throws Exception {
        // tv_home_check enters select mode, where tapping a row checks it instead of opening it;
        // zipping with nothing checked only shows a toast.
        tap(act.findViewById(ViewIds.tv_home_check));
        tap(act.findViewById(ViewIds.iv_home_zip));
        assertEquals("您还未选择文件或文件夹！", ShadowToast.getTextOfLatestToast());
        tap(row("b.txt"));
        tap(row("docs"));
        tap(act.findViewById(ViewIds.iv_home_zip));
        // Zipping runs in the background and ends with a toast, after which the operation bar is
        // hidden again.
        awaitToast("压缩成功！");
        assertEquals(View.GONE, act.findViewById(ViewIds.ll_home_file_op).getVisibility());
        // The archive's name is not asserted, so the only .zip at the root is taken as the result.
        String zip = names().stream().filter(n -> n.endsWith(".zip")).findFirst().get();
        // Extracting under out/ shows entries keep paths relative to the checked items, nested sub
        // folder included.
        assertTrue(ZipUtils.unzip(new File(root, zip), root + "/out"));
        assertEquals("bee", read("out/b.txt"));
        assertEquals("in", read("out/docs/in.txt"));
        assertEquals("gz", read("out/docs/sub/x.tar.gz"));
        // Select mode is entered again because zipping ended it; the checked file is deleted only
        // after confirming.
        tap(act.findViewById(ViewIds.tv_home_check));
        tap(row("a.pdf"));
        tap(act.findViewById(ViewIds.iv_home_delete));
        press("确定");
        assertFalse(new File(root, "a.pdf").exists());
        assertFalse(names().contains("a.pdf"));
    }

    @Test
    public void unzipRefusesEntriesLeavingTheFolder() throws Exception {
        File evil = new File(root, "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            // An entry named with a leading ../ must make unzip return false and leave no file
            // next to the target folder.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
        }
        assertFalse(ZipUtils.unzip(evil, root + "/in"));
        assertFalse(new File(root, "escaped.txt").exists());
    }
}
