/*
 * Registers an in-memory SMS provider under the sms authority, wires SmsObserver so every change
 * it hears makes SmsReader read the inbox again, and checks that each arriving message yields one
 * read of the newest message. Each arrival runs the main looper so the change notice and the read
 * finish before the assertions. After unregister, new messages produce no reads.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** SmsObserver hears a new message in the SMS provider and SmsReader reads the newest one in the inbox, code and all. */
@RunWith(RobolectricTestRunner.class)
public class SmsReaderTest {

    /** Stands in for the system's SMS provider (content://sms): the inbox in memory, newest first, changes notified. */
    public static class SmsProvider extends ContentProvider {
        /**
         * List position plus one is each row's _id.
         */
        private final List<ContentValues> inbox = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Selection, arguments and sort order are ignored: rows always go newest first with
            // only the requested columns.
            MatrixCursor rows = new MatrixCursor(projection);
            for (int id = inbox.size(); id > 0; id--) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // _id is made from the position; other columns come from the stored values,
                    // null when absent.
                    row[i] = "_id".equals(projection[i]) ? Integer.valueOf(id) : inbox.get(id - 1).get(projection[i]);
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inbox.add(values);
            // The new row's id is the list size after adding, matching the ids query hands out.
            Uri row = ContentUris.withAppendedId(uri, inbox.size());
            // This notice is what the observer hears.
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void receive(String address, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        // Runs the observer callback and the read it triggers before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsTheCodeOfEachMessageAsItArrives() {
        Robolectric.buildContentProvider(SmsProvider.class).create("sms");
        List<String> read = new ArrayList<>();
        SmsReader reader = new SmsReader(app);
        reader.setOnSMSReadListener((address, body) -> read.add(address + " " + body));
        SmsObserver observer = new SmsObserver(app, new Handler(Looper.getMainLooper()));
        // The listener's argument is ignored; every change makes one full read.
        observer.setOnSMSChangeListener(selfChange -> reader.readInbox());
        observer.register();

        // An empty inbox reports nothing.
        reader.readInbox();
        assertTrue(read.isEmpty());
        receive("1069000", "【钱包】验证码 482913，5分钟内有效");
        receive("1069001", "【钱包】验证码 730265，5分钟内有效");
        // Two arrivals give exactly two reads, each of the newest message, so the earlier one is
        // not read again.
        assertEquals(2, read.size());
        assertEquals("1069000 【钱包】验证码 482913，5分钟内有效", read.get(0));
        assertEquals("1069001 【钱包】验证码 730265，5分钟内有效", read.get(1));

        observer.unregister();
        receive("1069002", "【钱包】验证码 115577，5分钟内有效");
        // No read after unregister, so the observer no longer hears changes.
        assertEquals(2, read.size());
    }
}
