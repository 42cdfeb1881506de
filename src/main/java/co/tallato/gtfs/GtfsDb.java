/*
 * Builds a local SQLite copy of a GTFS transit feed and answers the schedule screen's queries from
 * it. The first open runs onCreate, which creates the tables, fetches the zip on a worker thread
 * while the caller waits, and imports each known feed file by matching its CSV header to the
 * table's columns. A version change drops and rebuilds everything the same way. The query methods
 * then read stops, reachable destinations, agencies and dated trips between two stops, and each
 * closes its cursor before returning.
 */
package co.tallato.gtfs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import co.tallato.AssetParser;

/**
 * The GTFS feed (a zip of agency.txt, stops.txt, ...) at the schedules asset's gtfs_url, or the
 * run's tallato.gtfs_url, downloaded into an SQLite database when it is first opened.
 */
public class GtfsDb extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "gtfs.db";
    /**
     * Raising this number makes onUpgrade drop the tables and download the feed again.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Only the columns listed here are imported, because importTable skips any feed column its
     * table lacks. The stop_id index serves the lookups by origin and destination stop.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE agency (agency_id TEXT PRIMARY KEY, agency_name TEXT, agency_timezone TEXT)",
            "CREATE TABLE stops (stop_id TEXT PRIMARY KEY, stop_name TEXT, stop_timezone TEXT)",
            "CREATE TABLE routes (route_id TEXT PRIMARY KEY, agency_id TEXT)",
            "CREATE TABLE trips (trip_id TEXT PRIMARY KEY, route_id TEXT, service_id TEXT)",
            "CREATE TABLE stop_times (trip_id TEXT, stop_id TEXT, stop_sequence INTEGER,"
                    + " arrival_time TEXT, departure_time TEXT)",
            "CREATE TABLE calendar (service_id TEXT PRIMARY KEY, monday INTEGER, tuesday INTEGER,"
                    + " wednesday INTEGER, thursday INTEGER, friday INTEGER, saturday INTEGER,"
                    + " sunday INTEGER, start_date TEXT, end_date TEXT)",
            "CREATE TABLE calendar_dates (service_id TEXT, date TEXT, exception_type INTEGER)",
            "CREATE INDEX stop_times_stop ON stop_times (stop_id)"
    };
    /**
     * Import order; each name plus ".txt" is the feed file read into that table.
     */
    private static final String[] TABLES =
            {"agency", "stops", "routes", "trips", "stop_times", "calendar", "calendar_dates"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from SUNDAY (1) to SATURDAY
     * (7); e.g. a Wednesday (4) picks the wednesday column.
     */
    private static final String[] WEEKDAYS =
            {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    // A stop's zone defaults to its agency's, the agency being that of a route calling at it
    private static final String STOP_QUERY = "SELECT s.stop_id, s.stop_name,"
            + " COALESCE(NULLIF(s.stop_timezone, ''), a.agency_timezone), a.agency_id FROM stops s"
            + " LEFT JOIN agency a ON a.agency_id = (SELECT r.agency_id FROM stop_times st"
            + " JOIN trips t ON t.trip_id = st.trip_id JOIN routes r ON r.route_id = t.route_id"
            + " WHERE st.stop_id = s.stop_id LIMIT 1)";

    /**
     * Used by read to look up the feed URL through AssetParser.
     */
    private final Context context;

    public GtfsDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables must exist before the import, because importTable reads each table's column
        // names from it.
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
        try {
            // Blocks until the whole zip is in memory. A failure aborts onCreate with
            // IllegalStateException, so SQLiteOpenHelper does not record the version and the next
            // open runs onCreate again.
            Map<String, byte[]> feed = download();
            for (String table : TABLES) {
                // feed.get gives null for a file the zip lacks, and importTable then leaves that
                // table empty.
                importTable(db, table, feed.get(table + ".txt"));
            }
        } catch (IOException e) {
            throw new IllegalStateException("GTFS feed unreadable", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the tables are dropped; the stop_times_stop index goes with its table.
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * The files of the feed's zip by name, read on a thread of its own: the schedules screen opens
     * the database from the main thread, where Android refuses network calls.
     */
    private Map<String, byte[]> download() throws IOException {
        // FutureTask carries read's IOException out as the cause of an ExecutionException.
        FutureTask<Map<String, byte[]>> task = new FutureTask<>(this::read);
        new Thread(task).start();
        try {
            // get has no timeout, so the caller waits for the whole download.
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            // Both kinds of failure become an IOException, so onCreate has one case to handle.
            throw new IOException(e);
        }
    }

    private Map<String, byte[]> read() throws IOException {
        // A tallato.gtfs_url system property overrides the asset URL chosen for the default
        // locale's language tag. The asset lookup still runs because it is the default argument.
        String url = System.getProperty("tallato.gtfs_url",
                new AssetParser(context).getGTFSURL(Locale.getDefault().toLanguageTag()));
        Map<String, byte[]> files = new HashMap<>();
        try (InputStream in = new URL(url).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            // Entries are keyed by their full path in the zip, while onCreate looks up bare names
            // such as stops.txt.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the current entry, which ends this loop before the
                // next getNextEntry.
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    file.write(buffer, 0, n);
                }
                files.put(entry.getName(), file.toByteArray());
            }
        }
        return files;
    }

    /**
     * Inserts the rows of the feed file of the table, keeping the columns the table has. A missing
     * file (an optional one such as calendar_dates.txt) leaves the table empty.
     */
    private void importTable(SQLiteDatabase db, String table, byte[] file) throws IOException {
        if (file == null) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new ByteArrayInputStream(file), StandardCharsets.UTF_8));
        // Limit "0" returns no rows but still reports the table's column names, which are used to
        // filter the feed's columns.
        try (Cursor cursor = db.query(table, null, null, null, null, null, null, "0")) {
            List<String> columns = Arrays.asList(cursor.getColumnNames());
            String line = reader.readLine();
            if (line == null) {
                return;
            }
            // Strips a byte order mark that would otherwise stick to the first header name and
            // stop it matching a column.
            List<String> header = parseLine(line.replace("\uFEFF", ""));
            while ((line = reader.readLine()) != null) {
                // Blank lines, such as a trailing one, are skipped rather than inserted as empty
                // rows.
                if (line.trim().isEmpty()) {
                    continue;
                }
                List<String> fields = parseLine(line);
                ContentValues values = new ContentValues();
                // Stops at the shorter of header and row, so a short row leaves its trailing
                // columns NULL and extra fields are ignored; e.g. header a,b,c with row 1,2 sets
                // only a and b.
                for (int i = 0; i < header.size() && i < fields.size(); i++) {
                    if (columns.contains(header.get(i))) {
                        values.put(header.get(i), fields.get(i));
                    }
                }
                // insert returns -1 instead of throwing on a failure such as a duplicate primary
                // key, so that row is dropped and the import goes on.
                db.insert(table, null, values);
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Splits one CSV line; a quoted field may hold commas and doubled quotes.
     */
    static List<String> parseLine(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Inside quotes, a doubled quote is one literal quote; e.g. "a ""b"" c" yields a "b"
            // c.
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                field.append(c);
                i++;
            } else if (c == '"') {
                // A lone quote only toggles quoting and is not kept, so the line "x,y",z gives the
                // fields x,y and z.
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                // Each field is trimmed, so spaces around a comma are dropped, including spaces at
                // the ends of a quoted field.
                fields.add(field.toString().trim());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        // The last field is added after the loop, so an empty line yields one empty field and a
        // trailing comma yields an empty last field.
        fields.add(field.toString().trim());
        return fields;
    }

    public List<Stop> getStops() {
        // Returns every stop, sorted by name; readStops closes the cursor.
        return readStops(getReadableDatabase().rawQuery(STOP_QUERY + " ORDER BY s.stop_name", null));
    }

    /**
     * The stops some trip calls at after the origin; none without an origin.
     */
    public List<Stop> getDestinations(String origin) {
        if (origin == null) {
            return new ArrayList<>();
        }
        // A destination must have a higher stop_sequence than the origin on the same trip, so a
        // stop visited only before the origin is left out. IN also removes duplicates across
        // trips.
        return readStops(getReadableDatabase().rawQuery(STOP_QUERY + " WHERE s.stop_id IN"
                + " (SELECT b.stop_id FROM stop_times o JOIN stop_times b ON b.trip_id = o.trip_id"
                + " AND b.stop_sequence > o.stop_sequence WHERE o.stop_id = ?) ORDER BY s.stop_name",
                new String[]{origin}));
    }

    /**
     * The trips from the origin to the destination that run on the date (any day when it is null),
     * by the calendar and its exceptions, with the departure at the origin and the arrival at the
     * destination.
     */
    public List<DataObjects.Schedule> getStopTimesWithDuration(String origin, String destination, Date date) {
        List<DataObjects.Schedule> schedules = new ArrayList<>();
        if (origin == null || destination == null) {
            return schedules;
        }
        String sql = "SELECT t.trip_id, r.agency_id, o.departure_time, d.arrival_time FROM stop_times o"
                + " JOIN stop_times d ON d.trip_id = o.trip_id AND d.stop_sequence > o.stop_sequence"
                + " JOIN trips t ON t.trip_id = o.trip_id LEFT JOIN routes r ON r.route_id = t.route_id"
                + " WHERE o.stop_id = ? AND d.stop_id = ?";
        // The arguments follow the order of the ? marks: origin, destination, then four copies of
        // the day.
        List<String> args = new ArrayList<>(Arrays.asList(origin, destination));
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // GTFS dates are yyyyMMdd text, so comparing strings against start_date and end_date
            // orders them correctly. Locale.ROOT keeps the digits ASCII.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date);
            // A trip runs when its service covers the weekday within the date range and has no
            // removal (exception_type 2) for the day, or when an addition (exception_type 1) names
            // the day. The outer parentheses keep the OR inside the stop filters.
            sql += " AND ((t.service_id IN (SELECT service_id FROM calendar WHERE "
                    + WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
                    + " = 1 AND start_date <= ? AND end_date >= ?) AND t.service_id NOT IN"
                    + " (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2))"
                    + " OR t.service_id IN"
                    + " (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1))";
            args.addAll(Arrays.asList(day, day, day, day));
        }
        // A trip that calls at the destination more than once after the origin gives one row per
        // such call.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                DataObjects.Schedule schedule = new DataObjects.Schedule();
                schedule.tripId = cursor.getString(0);
                schedule.agencyId = cursor.getString(1);
                schedule.tripDepartureTime = cursor.getString(2);
                schedule.tripArrivalTime = cursor.getString(3);
                schedules.add(schedule);
            }
        }
        return schedules;
    }

    public List<Agency> getAgencies() {
        List<Agency> agencies = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT agency_id, agency_timezone FROM agency", null)) {
            while (cursor.moveToNext()) {
                Agency agency = new Agency();
                agency.agency_id = cursor.getString(0);
                agency.agency_timezone = cursor.getString(1);
                agencies.add(agency);
            }
        }
        return agencies;
    }

    /**
     * Reads the columns by position, in STOP_QUERY's select order, and closes the cursor in
     * finally.
     */
    private List<Stop> readStops(Cursor cursor) {
        List<Stop> stops = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Stop stop = new Stop();
                stop.identifier = cursor.getString(0);
                stop.stopName = cursor.getString(1);
                // This is the stop's own zone, or the agency's zone when the stop's is empty or
                // NULL.
                stop.stopTimezone = cursor.getString(2);
                stop.agenctId = cursor.getString(3);
                stops.add(stop);
            }
        } finally {
            cursor.close();
        }
        return stops;
    }
}
