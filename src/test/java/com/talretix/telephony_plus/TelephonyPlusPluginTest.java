/*
 * Tests RecipientQuery both through TelephonyPlusPlugin's channel and directly, against a
 * Robolectric mms-sms provider seeded with canonical addresses. Answers are read through Recorder,
 * which pumps the main looper until one arrives. That is needed because RecipientQuery posts its
 * answer there when given a Result, and returns the rows directly when not. The tests cover which
 * ids come back, notImplemented for unknown methods, the handler being removed on detach, and how
 * column types and nulls map into each row.
 */
package com.talretix.telephony_plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import com.android.providers.telephony.MmsSmsProvider;
import com.talretix.telephony_plus.query.RecipientQuery;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelephonyPlusPluginTest {
    private static final Uri ADDRESSES = Uri.parse("content://mms-sms/canonical-addresses");
    private final Context context = RuntimeEnvironment.getApplication();

    /** Answers every query with one row of each column type. */
    public static class TypedProvider extends MmsSmsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One column each for the integer, float, string, blob and null types.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "rate", "address", "data", "none"});
            cursor.addRow(new Object[] {7, 1.5f, "+15550007", new byte[] {1, 2}, null});
            return cursor;
        }
    }

    /** Records what Flutter's side gets back and on which thread; await runs the main looper. */
    private static class Recorder implements MethodChannel.Result {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Starts as "none" so that an unanswered Recorder can be told apart from a null result.
         */
        Object value = "none";
        /**
         * Only success records the thread; notImplemented leaves it null.
         */
        Thread thread;

        @Override
        public void success(Object result) {
            value = result;
            thread = Thread.currentThread();
            done.countDown();
        }

        @Override
        public void notImplemented() {
            value = "notImplemented";
            done.countDown();
        }

        Object await() throws InterruptedException {
            // At most 1000 rounds of 10 ms, roughly ten seconds, before the count assertion fails.
            for (int i = 0; i < 1000 && done.getCount() > 0; i++) {
                // Idling first runs anything already posted to the main thread, where answers are
                // delivered.
                shadowOf(Looper.getMainLooper()).idle();
                done.await(10, TimeUnit.MILLISECONDS);
            }
            assertEquals(0, done.getCount());
            return value;
        }
    }

    private void addAddresses(String... addresses) {
        Robolectric.setupContentProvider(MmsSmsProvider.class, "mms-sms");
        // Inserted in order, the addresses get ids 1, 2, 3 and so on, which the tests' id strings
        // refer to.
        for (String address : addresses) {
            ContentValues values = new ContentValues();
            values.put("address", address);
            context.getContentResolver().insert(ADDRESSES, values);
        }
    }

    private static Map<String, Object> row(int id, String address) {
        // Map equality compares entries, so this HashMap equals a row of any other Map type with
        // the same contents.
        Map<String, Object> row = new HashMap<>();
        row.put("_id", id);
        row.put("address", address);
        return row;
    }

    @Test
    public void flutterCallsReachTheRecipientQuery() throws Exception {
        addAddresses("+15550001", "+15550002", "+15550003");
        Map<String, MethodChannel.MethodCallHandler> channels = new HashMap<>();
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(context, channels::put);
        TelephonyPlusPlugin plugin = new TelephonyPlusPlugin();
        plugin.onAttachedToEngine(binding);

        Recorder rows = new Recorder();
        // "1 3" skips id 2, so only the first and third addresses come back, in that order.
        channels.get("telephony_plus").onMethodCall(new MethodCall("queryRecipients", Map.of("addresses", "1 3")), rows);
        Recorder unknown = new Recorder();
        channels.get("telephony_plus").onMethodCall(new MethodCall("queryThreads", null), unknown);

        assertEquals(List.of(row(1, "+15550001"), row(3, "+15550003")), rows.await());
        assertEquals("notImplemented", unknown.await());
        plugin.onDetachedFromEngine(binding);
        // Detaching hands null to the binding's put, which leaves null under the channel name.
        assertNull(channels.get("telephony_plus"));
    }

    @Test
    public void withoutAResultTheRowsComeBackOnTheCallingThread() throws Exception {
        addAddresses("+15550001", "+15550002");
        Recorder result = new Recorder();

        // With a null Result the rows are returned at once on the calling thread.
        assertEquals(List.of(row(2, "+15550002")), new RecipientQuery().query(context, null, "2"));
        // With a Result the call returns null, and the rows arrive later on the main looper's
        // thread.
        assertNull(new RecipientQuery().query(context, result, "2"));
        assertEquals(List.of(row(2, "+15550002")), result.await());
        assertSame(Looper.getMainLooper().getThread(), result.thread);
    }

    @Test
    public void unmatchedIdsEmptyInputAndAMissingProviderGiveNoRows() {
        // Before any provider is registered, the query gives an empty list rather than failing.
        assertEquals(List.of(), new RecipientQuery().query(context, null, "1"));
        addAddresses("+15550001");
        // Ids 4 and 5 match nothing, and an empty string names no ids, so both give empty lists.
        assertEquals(List.of(), new RecipientQuery().query(context, null, "4 5"));
        assertEquals(List.of(), new RecipientQuery().query(context, null, ""));
    }

    @Test
    public void columnsKeepTheirTypesAndNullsAreLeftOut() {
        // TypedProvider replaces the real provider under the same authority, so its fixed row
        // comes back whatever id is asked for.
        Robolectric.setupContentProvider(TypedProvider.class, "mms-sms");

        Map<String, Object> row = new RecipientQuery().query(context, null, "7").get(0);

        // Types are kept: the int stays an Integer, the float a Float and the blob a byte array.
        assertEquals(7, row.get("_id"));
        assertEquals(1.5f, row.get("rate"));
        assertEquals("+15550007", row.get("address"));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) row.get("data"));
        // Five columns give four entries because the null column is left out of the map.
        assertEquals(4, row.size());
    }
}
