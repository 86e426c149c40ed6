/*
 * End-to-end Robolectric tests of the send flow inside one JVM. A fake MediaStore provider feeds
 * the picker, a built barcode result supplies the loopback address, and a
 * WaitingConnectionActivity in the same process takes the files, so sender and receiver talk over
 * 127.0.0.1. Each screen is built by hand from the intent its launcher started, and answer()
 * passes its result back, so the calls follow the real screen order. Work done off the main thread
 * is waited for by await(), which keeps idling the main looper. TransferState is static and shared
 * with the screens, and reset() destroys the receiver and clears it after every test.
 */
package com.torteren.each.one.transfer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.torteren.each.one.App;
import com.torteren.each.one.activity.PickerMediaActivity;
import com.torteren.each.one.activity.RecordActivity;
import com.torteren.each.one.activity.ScanActivity;
import com.torteren.each.one.activity.SendMiddleActivity;
import com.torteren.each.one.activity.TransmissionActivity;
import com.torteren.each.one.activity.WaitingConnectionActivity;
import com.torteren.each.one.entity.MediaModel;
import com.torteren.each.one.entity.PickerMediaParameter;
import com.torteren.each.one.view.PickerMediaContract;
import com.wenjian.chaushu.zser.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransferFlowTest.ShadowHotspotWifi.class)
public class TransferFlowTest {

    /** Robolectric's WifiManager has no hotspot state; this phone's hotspot is off. */
    @Implements(WifiManager.class)
    public static class ShadowHotspotWifi extends ShadowWifiManager {
        /**
         * Every WifiManager reports the hotspot as off, so the send screen shows its same-network
         * notice, as the first test asserts.
         */
        @Implementation
        protected boolean isWifiApEnabled() {
            return false;
        }
    }

    /**
     * Set only by the first test; JUnit makes a fresh instance for each test, so this stays null
     * in the others and reset() skips destroy.
     */
    private ActivityController<WaitingConnectionActivity> receiver;

    /** The MediaStore: the rows (path, size) asked for, of any kind. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; each test sets it before
         * setupContentProvider. Every row must hold as many values as the query's projection has
         * columns, since MatrixCursor.addRow throws on a length mismatch.
         */
        static Object[][] rows;
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and sort order: every query returns all rows, using the
         * caller's projection as the column names, so a row is read as path then size only when
         * the projection lists those columns in that order.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void reset() {
        if (receiver != null) {
            // Destroying the receiving screen runs its teardown before the next test starts; the
            // idle below then runs anything that teardown posted.
            receiver.destroy();
        }
        shadowOf(getMainLooper()).idle();
        // Cleared last, after the screens' posted work has run, so that work cannot put state back
        // into TransferState for the next test.
        TransferState.clear();
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, about 5 s in all, idling the main looper each
     * round so results posted from background threads reach the screens. Once done holds or the
     * rounds run out, it drains the remaining main-looper tasks and fails the test if done is
     * still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).runToEndOfTasks();
        assertTrue(done.getAsBoolean());
    }

    /** The view of the latest dialog whose text is exactly this. */
    private static View dialogView(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches every TextView whose text contains the string, ignoring
        // case, so the loop below keeps only an exact match; null means the latest dialog has no
        // such view.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    private static String row(Activity activity, int list, int position, int id) {
        RecyclerView recycler = activity.findViewById(list);
        // position is an index among the laid-out children, which equals the adapter position only
        // while the list is scrolled to the top.
        return ((TextView) recycler.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Hands the screen's result to the launcher that started it. */
    private static void answer(Activity launcher, Intent request, Activity screen) {
        // receiveResult delivers the screen's code and data as the result of the launch made with
        // this request intent, as if the screen had finished and returned them.
        shadowOf(launcher).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void picksScansSendsOverLoopbackAndKeepsRecords() throws Exception {
        // A large file with a space in its name and a 3-byte one; the receiver is awaited on the
        // second, so both must arrive.
        File photo = WireFormatTest.file("holiday 1.jpg", 200000);
        File other = WireFormatTest.file("cat.jpg", 3);
        // The paths and lengths of the two files, in the row shape that Pictures returns to the
        // picker's query.
        Pictures.rows = new Object[][]{{photo.getPath(), photo.length()}, {other.getPath(), other.length()}};
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        App app = App.getContext();
        ActivityController<RecordActivity> records = Robolectric.buildActivity(RecordActivity.class).setup();
        // Before any transfer the record list is empty and shows its empty image.
        assertEquals(View.VISIBLE, records.get().findViewById(R.id.iv_empty).getVisibility());
        // Built before the sender, so the receiving side is up before TransmissionActivity below
        // connects to 127.0.0.1.
        receiver = Robolectric.buildActivity(WaitingConnectionActivity.class).setup();

        SendMiddleActivity middle = Robolectric.buildActivity(SendMiddleActivity.class).setup().get();
        assertNotNull(dialogView("请在同一网络下传输数据"));
        middle.findViewById(R.id.iv_picture).performClick();
        Intent pick = shadowOf(middle).getNextStartedActivity();
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, pick).setup().get();
        // Runs the picker's posted work so the list has been filled from Pictures before its rows
        // are clicked.
        shadowOf(getMainLooper()).runToEndOfTasks();
        RecyclerView list = picker.findViewById(R.id.recycler_picker);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        picker.findViewById(R.id.btn_confirm).performClick();
        // Passing the picker's result back makes the send screen start the scanner, which is the
        // next started intent read below.
        answer(middle, pick, picker);

        Intent scan = shadowOf(middle).getNextStartedActivity();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        // The decoded text is the loopback address, so the sender connects to the receiver running
        // in this same process.
        scanner.barcodeResult(new BarcodeResult(new Result("127.0.0.1", null, null, BarcodeFormat.QR_CODE), null));
        answer(middle, scan, scanner);

        TransmissionActivity sender = Robolectric.buildActivity(TransmissionActivity.class,
                shadowOf(middle).getNextStartedActivity()).setup().get();
        TextView arrivals = receiver.get().findViewById(R.id.tv_received);
        // Waits until the send queue is empty and the receiver lists cat.jpg, the second file, so
        // both files are through before the checks.
        await(() -> TransferState.mediaList.isEmpty() && arrivals.getText().toString().contains("cat.jpg"));
        assertNotNull(dialogView("发送完成！"));
        // Row 1 is the second file sent; its state column shows success.
        assertEquals("发送成功", row(sender, R.id.recycler_transmission, 1, R.id.tv_state));
        assertTrue(arrivals.getText().toString().contains("已接收：holiday 1.jpg"));
        for (File sent : new File[]{photo, other}) {
            // Received copies land in the pictures folder, and their bytes must match the sent
            // files exactly.
            File got = new File(app.getPicturesPath(), sent.getName());
            assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(got.toPath()));
        }

        // Pausing and resuming gives the records screen a resume to refresh on; the count below
        // shows the rows the transfer left.
        records.pause().resume();
        shadowOf(getMainLooper()).runToEndOfTasks();
        RecyclerView recordList = records.get().findViewById(R.id.list1);
        // Four rows after the transfer where there were none before, so the empty image is hidden.
        assertEquals(4, recordList.getAdapter().getItemCount());
        assertEquals(View.GONE, records.get().findViewById(R.id.iv_empty).getVisibility());
        recordList.getChildAt(1).performClick();
        // A long click on the first row opens a dialog whose delete button removes that row,
        // leaving 3.
        recordList.getChildAt(0).performLongClick();
        dialogView("删除").performClick();
        assertEquals(3, recordList.getAdapter().getItemCount());
    }

    @Test
    public void pickerTicksAtMostMaxAndBackingOutPicksNothing() {
        // Two video rows whose files are never created on disk, yet the picker lists and returns
        // them.
        Pictures.rows = new Object[][]{{"/a.mp4", 1L}, {"/b.mp4", 2L}};
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        PickerMediaContract contract = new PickerMediaContract();
        // Videos only, at most one pick, and request code 2, which parseResult must hand back
        // unchanged.
        Intent intent = contract.createIntent(App.getContext(), new PickerMediaParameter().video().max(1).requestCode(2));
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).runToEndOfTasks();
        RecyclerView list = picker.findViewById(R.id.recycler_picker);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // The second tick would go past max 1, so it is refused with this toast and only a.mp4
        // stays ticked.
        assertEquals("最多只能选择1个", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.btn_confirm).performClick();
        PickerMediaContract.Result result = contract.parseResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, result.requestCode);
        // The result item's name is the last segment of the path /a.mp4.
        assertEquals("a.mp4", result.resultData.get(0).getName());
        assertEquals(1, result.resultData.size());
        // A cancelled launch with no data parses to a result that is not a pick.
        assertFalse(contract.parseResult(Activity.RESULT_CANCELED, null).isPicker);
    }

    @Test
    public void sendingWhereNothingListensEndsInTheFailureDialog() throws Exception {
        ArrayList<MediaModel> items = new ArrayList<>();
        File photo = WireFormatTest.file("lost.jpg", 10);
        items.add(new MediaModel(photo.getName(), photo.getPath(), "10B", null, 1));
        // The extras the screen reads: transfer type 1, the target address and the items to send.
        Intent intent = new Intent(App.getContext(), TransmissionActivity.class)
                .putExtra("transmissionType", 1)
                .putExtra("transmissionAddress", "127.0.0.1")
                .putParcelableArrayListExtra("transmissionData", items);
        Robolectric.buildActivity(TransmissionActivity.class, intent).setup();
        // The queue is emptied on failure too, so await ends and the failure dialog can be
        // checked.
        await(TransferState.mediaList::isEmpty);
        assertNotNull(dialogView("发送失败！请检查两台设备是否在同一网络下！"));
    }
}
