/*
 * Robolectric tests of app-wide pieces: what App sets up at start, how GridSpacingItemDecoration
 * splits gaps in a three-column grid, the FileUtils.formatSize thresholds, and the FileUtils
 * delete and rename rules. Files are made in a TemporaryFolder, which JUnit removes after each
 * test.
 */
package com.torteren.each.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.each.one.entity.RecordModel;
import com.torteren.each.one.spacing.GridSpacingItemDecoration;
import com.torteren.each.one.util.FileUtils;
import com.wenjian.chaushu.zser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appStartsWithDatabaseAndDownloadFolder() {
        // Robolectric has already created App before the test body runs, so the database and the
        // folder checked below come from its startup.
        App app = App.getContext();
        RecordModel record = new RecordModel();
        record.setName("a.jpg");
        assertTrue(record.save());
        List<RecordModel> all = LitePal.findAll(RecordModel.class);
        // get(0) relies on the table holding only this record when the test starts.
        assertEquals("a.jpg", all.get(0).getName());

        File expected = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.app_name));
        assertEquals(expected.getAbsolutePath(), app.getDownloadPath());
        assertTrue(expected.isDirectory());
    }

    @Test
    public void gridSpacingSplitsGapsBetweenColumns() {
        RecyclerView list = new RecyclerView(App.getContext());
        GridLayoutManager grid = new GridLayoutManager(App.getContext(), 3);
        list.setLayoutManager(grid);
        // By the figures below, 12 is the gap between rows and 30 the gap between columns. The 60
        // pixels of inner column gaps are shared out as 20 per cell: left 0, 10, 20 and right 20,
        // 10, 0, so each pair of neighbours sums to 30.
        list.addItemDecoration(new GridSpacingItemDecoration(3, 12, 30));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // A 330-pixel width with fixed 50-pixel cells lays out both rows, so findViewByPosition
        // finds all six cells.
        list.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 330, 1000);

        int[][] leftRight = {{0, 20}, {10, 10}, {20, 0}};
        for (int i = 0; i < 6; i++) {
            View cell = grid.findViewByPosition(i);
            assertEquals(leftRight[i % 3][0], grid.getLeftDecorationWidth(cell));
            assertEquals(leftRight[i % 3][1], grid.getRightDecorationWidth(cell));
            // The first row has no top gap; the later row gets 12.
            assertEquals(i < 3 ? 0 : 12, grid.getTopDecorationHeight(cell));
        }
    }

    @Test
    public void formatSizeUsesOneDecimalAbove1024Bytes() {
        assertEquals("512 B", FileUtils.formatSize(512));
        // 1536 is 1.5 times 1024; 2L << 30 below is 2 GiB, and even values keep their ".0".
        assertEquals("1.5 KB", FileUtils.formatSize(1536));
        assertEquals("1.5 MB", FileUtils.formatSize(1536 * 1024));
        assertEquals("20.0 MB", FileUtils.formatSize(20L * 1024 * 1024));
        assertEquals("2.0 GB", FileUtils.formatSize(2L << 30));
    }

    @Test
    public void deleteAndRenameRules() throws Exception {
        File dir = tmp.newFolder("d");
        new File(dir, "sub").mkdir();
        assertTrue(new File(dir, "sub/x.txt").createNewFile());
        // deleteFile refuses a folder, while deleteDirectory removes it together with its
        // contents.
        assertFalse(FileUtils.deleteFile(dir.getPath()));
        assertTrue(FileUtils.deleteDirectory(dir.getPath()));
        assertFalse(dir.exists());

        File a = tmp.newFile("a.txt");
        File b = tmp.newFile("b.txt");
        // Renaming onto an existing file returns null and leaves the source in place.
        assertNull(FileUtils.renameFile(a.getPath(), b.getPath()));
        assertTrue(a.exists());
        File c = FileUtils.renameFile(a.getPath(), new File(tmp.getRoot(), "c.txt").getPath());
        assertEquals("c.txt", c.getName());
        assertTrue(c.exists() && !a.exists());
        // a no longer exists after the rename, so renaming it again also returns null.
        assertNull(FileUtils.renameFile(a.getPath(), new File(tmp.getRoot(), "e.txt").getPath()));
        assertTrue(FileUtils.deleteFile(c.getPath()));
        assertFalse(c.exists());
    }
}
