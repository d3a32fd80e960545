/*
 * Keeps the app's offline copies and upload queues in one SQLite file, with one table per kind of
 * record. Each table pairs an autoincrement id with text columns, and readers walk rows by id, so
 * lists come back in insertion order. To batch inserts, callers call open(), then the add or
 * insert methods, then commit() or close(). Without open(), each insert commits on its own.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import data.RecordEntry;

/**
 * The app's local SQLite store: stored server responses, the Odisha coast id, districts, states,
 * ghost-gear reports and pending location entries waiting for upload, the URL each media
 * category was downloaded from, and the actions the background job recorded.
 * Writes between open() and commit() or close() go in one transaction.
 */
public class AdvisoryRepository extends SQLiteOpenHelper {

    /**
     * This is the file name under the app's database directory; SQLiteOpenHelper creates the file
     * the first time a database is requested.
     */
    private static final String DATABASE_NAME = "ffma.db";
    /**
     * onCreate runs only when the file is new; onUpgrade runs only when this number is raised
     * above the version stored in the file.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * It is non-null from open() until close(), which lets commit() do nothing when open() was
     * never called.
     */
    private SQLiteDatabase transactionDb;

    public AdvisoryRepository(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table gets an AUTOINCREMENT id, and readColumn and findByCategory order by it, so
        // the id gives the insertion order that the readers rely on.
        db.execSQL("CREATE TABLE news (id INTEGER PRIMARY KEY AUTOINCREMENT, response TEXT)");
        db.execSQL("CREATE TABLE regions (id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT)");
        db.execSQL("CREATE TABLE districts (id INTEGER PRIMARY KEY AUTOINCREMENT, district_id TEXT)");
        db.execSQL("CREATE TABLE states (id INTEGER PRIMARY KEY AUTOINCREMENT, state_id TEXT)");
        db.execSQL("CREATE TABLE reports (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)");
        db.execSQL("CREATE TABLE items (id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT)");
        db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, url TEXT)");
        db.execSQL("CREATE TABLE entries (id INTEGER PRIMARY KEY AUTOINCREMENT, action TEXT, day TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Starts a transaction that commit() or close() ends. */
    public void open() {
        // getWritableDatabase returns the helper's cached database, so the inserts made through it
        // afterwards fall inside this transaction.
        transactionDb = getWritableDatabase();
        transactionDb.beginTransaction();
    }

    /** Writes what was inserted since open(). */
    public void commit() {
        // The inTransaction check stops a second commit(), or a close() after commit(), from
        // calling endTransaction with no open transaction, which would throw.
        if (transactionDb != null && transactionDb.inTransaction()) {
            transactionDb.setTransactionSuccessful();
            transactionDb.endTransaction();
        }
    }

    /** Commits an open transaction, then closes the database. */
    @Override
    public synchronized void close() {
        // Committing first writes the inserts made since open() before the database closes.
        commit();
        // Clearing the reference leaves later commit() calls nothing to end on the closed
        // database.
        transactionDb = null;
        super.close();
    }

    // Stored server responses

    public void addNews(AdvisoryRecord record) {
        insertValue("news", "response", record.getResponse());
    }

    public void clearNews() {
        // A null where clause deletes every row.
        getWritableDatabase().delete("news", null, null);
    }

    public long countNews() {
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds and an empty table reads
        // as 0.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM news", null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    /** All stored responses, oldest first. */
    public List<AdvisoryRecord> getAdvisories() {
        List<AdvisoryRecord> records = new ArrayList<AdvisoryRecord>();
        // readColumn orders by id, so the first record is the earliest one inserted.
        for (String response : readColumn("news", "response")) {
            records.add(new AdvisoryRecord(response));
        }
        return records;
    }

    // The Odisha coast id

    public void addRegion(StringHolder region) {
        // Each call adds a row, even for a value already stored; clearRegions removes them all.
        insertValue("regions", "value", region.getValue());
    }

    public void clearRegions() {
        getWritableDatabase().delete("regions", null, null);
    }

    public List<StringHolder> getRegions() {
        List<StringHolder> regions = new ArrayList<StringHolder>();
        for (String value : readColumn("regions", "value")) {
            regions.add(new StringHolder(value));
        }
        return regions;
    }

    // Districts and states

    public void addDistrict(String districtId) {
        insertValue("districts", "district_id", districtId);
    }

    public void addState(String stateId) {
        insertValue("states", "state_id", stateId);
    }

    public List<DistrictRecord> getDistricts() {
        List<DistrictRecord> districts = new ArrayList<DistrictRecord>();
        for (String id : readColumn("districts", "district_id")) {
            districts.add(new DistrictRecord(id));
        }
        return districts;
    }

    public List<StateRecord> getAllStates() {
        List<StateRecord> states = new ArrayList<StateRecord>();
        for (String id : readColumn("states", "state_id")) {
            states.add(new StateRecord(id));
        }
        return states;
    }

    // Ghost-gear reports waiting for upload

    public void write(ReportText report) {
        insertValue("reports", "text", report.getText());
    }

    public List<ReportText> getReports() {
        List<ReportText> reports = new ArrayList<ReportText>();
        for (String text : readColumn("reports", "text")) {
            reports.add(new ReportText(text));
        }
        return reports;
    }

    public void clearReports() {
        getWritableDatabase().delete("reports", null, null);
    }

    // Location entries waiting for upload

    public void insert(StringHolder item) {
        insertValue("items", "value", item.getValue());
    }

    public List<StringHolder> getItems() {
        List<StringHolder> items = new ArrayList<StringHolder>();
        for (String value : readColumn("items", "value")) {
            items.add(new StringHolder(value));
        }
        return items;
    }

    public void clearCache() {
        getWritableDatabase().delete("items", null, null);
    }

    // Download URLs per media category

    public void insertDownload(DownloadRecord download) {
        ContentValues values = new ContentValues();
        values.put("category", download.getCategory());
        values.put("url", download.getUrl());
        getWritableDatabase().insert("downloads", null, values);
    }

    public void deleteDownloads(String category) {
        // The category is a bound argument, so any text, quotes included, is matched literally.
        getWritableDatabase().delete("downloads", "category = ?", new String[]{category});
    }

    /**
     * The latest download record of the category. With none stored, the record's URL is null.
     */
    public DownloadRecord findByCategory(String category) {
        // The record is returned even when nothing matches, with its category set and its URL left
        // null.
        DownloadRecord record = new DownloadRecord();
        record.setCategory(category);
        // The newest row wins: if rows 3 and 7 both hold this category, ORDER BY id DESC LIMIT 1
        // returns row 7's URL.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT url FROM downloads WHERE category = ? ORDER BY id DESC LIMIT 1", new String[]{category});
        try {
            if (cursor.moveToFirst()) {
                record.setUrl(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return record;
    }

    // Actions the background job recorded, dated by the day they were stored

    public void insert(RecordEntry entry) {
        ContentValues values = new ContentValues();
        values.put("action", entry.getAction());
        // The day comes from the clock at insert time, not from the entry, which is what
        // clearExpired() compares against.
        values.put("day", today());
        getWritableDatabase().insert("entries", null, values);
    }

    public List<RecordEntry> getEntries() {
        List<RecordEntry> entries = new ArrayList<RecordEntry>();
        for (String action : readColumn("entries", "action")) {
            entries.add(new RecordEntry(action));
        }
        return entries;
    }

    /** Deletes the recorded actions of earlier days. */
    public void clearExpired() {
        // This deletes rows whose day differs from today's string in either direction. A row
        // stamped the previous day is removed, and so is a later-stamped row once the clock is set
        // back.
        getWritableDatabase().delete("entries", "day <> ?", new String[]{today()});
    }

    private static String today() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device language, so stored days
        // compare equal as strings; the default time zone decides where a day ends.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    private void insertValue(String table, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().insert(table, null, values);
    }

    private List<String> readColumn(String table, String column) {
        List<String> values = new ArrayList<String>();
        // Rows are read by ascending id, which is insertion order; an empty table yields an empty
        // list.
        Cursor cursor = getReadableDatabase().query(table, new String[]{column}, null, null, null, null, "id");
        try {
            // moveToNext starts before the first row, so each row is read once; the finally block
            // closes the cursor even if a read throws.
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return values;
    }
}
