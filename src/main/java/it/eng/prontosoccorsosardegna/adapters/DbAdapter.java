package it.eng.prontosoccorsosardegna.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps the single SQLite table "prontosoccorso", where every value, counts and minutes included,
 * is stored as text. open() must be called before any insert, delete or query, because the db
 * field is only assigned there.
 */
public class DbAdapter {

    /**
     * Column names used by inserts and queries. They must match the names written literally in
     * DATABASE_CREATE_FIRSTAID, because the table is built from that string and not from these
     * constants.
     */
    public static final String PS_ID = "id";
    public static final String PS_NAME = "nome";
    public static final String PS_ADDRESS = "indirizzo";
    public static final String PS_LATITUDE = "latitudine";
    public static final String PS_LONGITUDE = "longitudine";
    public static final String PS_PATIENTS_GREEN = "pazientiverde";
    public static final String PS_PATIENTS_WHITE = "pazientibianco";
    public static final String PS_PATIENTS_YELLOW = "pazientigiallo";
    public static final String PS_PATIENTS_AZURE = "pazientiazzurro";
    public static final String PS_PATIENTS_ORANGE = "pazientiarancione";
    public static final String PS_PATIENTS_RED = "pazientirosso";
    public static final String PS_TIME_GREEN = "tempoverde";
    public static final String PS_TIME_WHITE = "tempobianco";
    public static final String PS_TIME_YELLOW = "tempogiallo";
    public static final String PS_TIME_AZURE = "tempoazzurro";
    public static final String PS_TIME_RED = "temporosso";
    public static final String PS_ARRIVAL_TIME = "tempoarrivo";
    public static final String PS_DISTANCE = "distanza";
    public static final String PS_WALK_ARRIVAL_TIME = "tempoarrivopiedi";
    public static final String PS_BUS_ARRIVAL_TIME = "tempoarrivobus";
    public static final String PS_AID = "presidio";
    public static final String PS_NOTE = "note";
    public static final String PS_TYPE = "tipologia";
    public static final String PS_PATIENTS_WAIT_GREEN = "pazienti_attesa_verde";
    public static final String PS_PATIENTS_WAIT_WHITE = "pazienti_attesa_bianco";
    public static final String PS_PATIENTS_WAIT_YELLOW = "pazienti_attesa_giallo";
    public static final String PS_PATIENTS_WAIT_AZURE = "pazienti_attesa_azzurro";
    public static final String PS_PATIENTS_WAIT_ORANGE = "pazienti_attesa_arancione";
    public static final String PS_PATIENTS_WAIT_RED = "pazienti_attesa_rosso";
    public static final String PS_LAST_UPDATE = "ultimo_aggiornamento";
    public static final String PS_PATIENTS_ARRIVING_118_WHITE = "pazienti_arrivo118_bianco";
    public static final String PS_PATIENTS_ARRIVING_118_YELLOW = "pazienti_arrivo118_giallo";
    public static final String PS_PATIENTS_ARRIVING_118_RED = "pazienti_arrivo118_rosso";
    public static final String PS_PATIENTS_ARRIVING_118_GREEN = "pazienti_arrivo118_verde";
    public static final String PS_PATIENTS_ARRIVING_118_ORANGE = "pazienti_arrivo118_arancione";
    public static final String PS_PATIENTS_ARRIVING_118_AZURE = "pazienti_arrivo118_azzurro";
    private static final String TAG = "DBAdapter";
    private static final String DATABASE_NAME = "ProntosoccorsoDb";
    /**
     * Raising this number makes onUpgrade drop and recreate the table on the next open, so every
     * stored row is lost.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String TABLE_FIRSTAID = "prontosoccorso";
    /**
     * Columns marked not null reject a null value, and insert then returns -1 instead of a row id.
     * The nullable columns are the azure counts and time, the yellow count, white time, the
     * waiting yellow, orange and azure counts, and all the arriving-118 counts.
     */
    private static final String DATABASE_CREATE_FIRSTAID =
            "create table prontosoccorso (id integer primary key autoincrement, "
                    + "nome text not null, "
                    + "indirizzo text not null,"
                    + "latitudine text not null,"
                    + "longitudine text not null,"
                    + "pazientiverde text not null,"
                    + "pazientibianco text not null,"
                    + "pazientiazzurro text ,"
                    + "pazientiarancione text not null,"
                    + "pazientirosso text not null,"
                    + "tempoverde text not null,"
                    + "tempobianco text, "
                    + "tempoazzurro text ,"
                    + "temporosso text not null,"
                    + "tempoarrivo text not null,"
                    + "distanza text not null, "
                    + "note text not null, "
                    + "tempoarrivopiedi text not null,"
                    + "tempoarrivobus text not null, "
                    + "presidio text not null, "
                    + "tipologia text not null, "
                    + "pazientigiallo text , "
                    + "pazienti_attesa_verde text not null, "
                    + "pazienti_attesa_bianco text not null, "
                    + "pazienti_attesa_giallo text , "
                    + "pazienti_attesa_rosso text not null, "
                    + "pazienti_attesa_arancione text , "
                    + "pazienti_attesa_azzurro text , "
                    + "tempogiallo text not null, "
                    + "ultimo_aggiornamento text not null, "
                    + "pazienti_arrivo118_bianco text , "
                    + "pazienti_arrivo118_giallo text , "
                    + "pazienti_arrivo118_rosso text , "
                    + "pazienti_arrivo118_verde text,"
                    + "pazienti_arrivo118_arancione text, "
                    + "pazienti_arrivo118_azzurro text);";
    private final Context context;
    private DatabaseHelper DBHelper;
    /**
     * This stays null until open() runs, and every data method dereferences it.
     */
    private SQLiteDatabase db;


    /**
     * Constructor of the adapter
     *
     * @param ctx the context for the database
     */
    public DbAdapter(Context ctx) {
        this.context = ctx;
        // Building the helper neither creates nor opens the file. That happens on the first
        // getWritableDatabase call.
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * @return the adapter
     * @throws SQLException
     */
    public DbAdapter open() throws SQLException {
        // On first use this runs onCreate. When the stored version is lower than DATABASE_VERSION,
        // it runs onUpgrade instead. It throws if the database cannot be opened for writing.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Close the database
     */
    public void close() {
        // This closes the database held in db. Data methods need another open() before they can be
        // used again.
        DBHelper.close();
    }


    /**
     * This method is used for the creation of a new First_Aid
     *
     * @param nome                         first aid's name
     * @param indirizzo                    first aid's address
     * @param latitudine                   first aid's latitude
     * @param longitudine                  first aid's longitude
     * @param pazientiverde                number of green patients
     * @param pazientibianco               number of white patients
     * @param pazientiarancione            number of orange patients
     * @param pazientiazzurro              number of azure patients
     * @param pazientirosso                number of red patients
     * @param tempoverde                   waiting green time
     * @param tempobianco                  waiting white time
     * @param tempoazzurro                 waiting azure time
     * @param temporosso                   waiting red time
     * @param tempoarrivo                  arrival time by car
     * @param distanza                     the distance in km to the first aid
     * @param note                         notes
     * @param tempoarrivopiedi             arrival time on foot
     * @param tempoarrivobus               arrival time by bus
     * @param presidio                     the name of the first aid associated with the first aid
     * @param tipologia                    the type of the first aid
     * @param pazientigiallo               number of yellow patients
     * @param pazienti_attesa_verde        number of the patient waiting for green code
     * @param pazienti_attesa_bianco       number of the patient waiting for white code
     * @param pazienti_attesa_giallo       number of the patient waiting for yellow code
     * @param pazienti_attesa_rosso        number of the patient waiting for red code
     * @param pazienti_attesa_arancione    number of the patient waiting for orange code
     * @param pazienti_attesa_azzurro      number of the patient waiting for azure code
     * @param tempogiallo                  waiting yellow time
     * @param ultimo_aggiornamento         last update
     * @param pazienti_arrivo118_bianco    white code patients who are coming with ambulances
     * @param pazienti_arrivo118_giallo    yellow code patients who are coming with ambulances
     * @param pazienti_arrivo118_arancione orange code patients who are coming with ambulances
     * @param pazienti_arrivo118_azzurro   azure code patients who are coming with ambulances
     * @param pazienti_arrivo118_rosso     red code patients who are coming with ambulances
     * @param pazienti_arrivo118_verde     green code patients who are coming with ambulances
     * @return the row id of the inserted row, or -1 on error
     */
    public long saveFirstAid(String nome, String indirizzo, String latitudine, String longitudine,
                             String pazientiverde, String pazientibianco, String pazientiarancione,
                             String pazientiazzurro, String pazientirosso, String tempoverde, String tempobianco,
                             String tempoazzurro, String temporosso, String tempoarrivo, String distanza, String note,
                             String tempoarrivopiedi, String tempoarrivobus, String presidio, String tipologia,
                             String pazientigiallo, String pazienti_attesa_verde, String pazienti_attesa_bianco,
                             String pazienti_attesa_giallo, String pazienti_attesa_rosso, String pazienti_attesa_azzurro,
                             String pazienti_attesa_arancione, String tempogiallo, String ultimo_aggiornamento,
                             String pazienti_arrivo118_bianco, String pazienti_arrivo118_giallo, String pazienti_arrivo118_arancione,
                             String pazienti_arrivo118_azzurro, String pazienti_arrivo118_rosso, String pazienti_arrivo118_verde) {

        // Arguments are taken by position. The signature takes the waiting azure count before the
        // waiting orange count, and the 118 orange count before the 118 azure count, which is not
        // the order listed above.
        ContentValues initialValues = new ContentValues();
        initialValues.put(PS_NAME, nome);
        initialValues.put(PS_ADDRESS, indirizzo);
        initialValues.put(PS_LATITUDE, latitudine);
        initialValues.put(PS_LONGITUDE, longitudine);
        initialValues.put(PS_PATIENTS_GREEN, pazientiverde);
        initialValues.put(PS_PATIENTS_WHITE, pazientibianco);
        initialValues.put(PS_PATIENTS_RED, pazientirosso);
        initialValues.put(PS_TIME_GREEN, tempoverde);
        // Some null arguments are replaced before insert: azure time, the orange and azure counts,
        // and the waiting yellow, orange and azure counts become "-1". Other nulls are stored as
        // null.
        initialValues.put(PS_TIME_AZURE, (tempoazzurro == null ? "-1" : tempoazzurro));
        initialValues.put(PS_TIME_WHITE, tempobianco);
        initialValues.put(PS_TIME_RED, temporosso);
        initialValues.put(PS_ARRIVAL_TIME, tempoarrivo);
        initialValues.put(PS_DISTANCE, distanza);
        initialValues.put(PS_NOTE, note);
        initialValues.put(PS_WALK_ARRIVAL_TIME, tempoarrivopiedi);
        initialValues.put(PS_BUS_ARRIVAL_TIME, tempoarrivobus);
        initialValues.put(PS_AID, presidio);
        initialValues.put(PS_TYPE, tipologia);
        initialValues.put(PS_PATIENTS_YELLOW, pazientigiallo);
        initialValues.put(PS_PATIENTS_ORANGE, (pazientiarancione == null ? "-1" : pazientiarancione));
        initialValues.put(PS_PATIENTS_AZURE, (pazientiazzurro == null ? "-1" : pazientiazzurro));
        initialValues.put(PS_PATIENTS_WAIT_GREEN, pazienti_attesa_verde);
        initialValues.put(PS_PATIENTS_WAIT_WHITE, pazienti_attesa_bianco);
        initialValues.put(PS_PATIENTS_WAIT_YELLOW, (pazienti_attesa_giallo == null ? "-1" : pazienti_attesa_giallo));
        initialValues.put(PS_PATIENTS_WAIT_RED, pazienti_attesa_rosso);
        initialValues.put(PS_PATIENTS_WAIT_ORANGE, (pazienti_attesa_arancione == null ? "-1" : pazienti_attesa_arancione));
        initialValues.put(PS_PATIENTS_WAIT_AZURE, (pazienti_attesa_azzurro == null ? "-1" : pazienti_attesa_azzurro));
        initialValues.put(PS_TIME_YELLOW, tempogiallo);
        initialValues.put(PS_LAST_UPDATE, ultimo_aggiornamento);
        initialValues.put(PS_PATIENTS_ARRIVING_118_WHITE, pazienti_arrivo118_bianco);
        // Null 118 yellow, azure and orange counts become the empty string, not "-1". Readers
        // therefore have to handle both markers.
        initialValues.put(PS_PATIENTS_ARRIVING_118_YELLOW, (pazienti_arrivo118_giallo == null ? "" : pazienti_arrivo118_giallo));
        initialValues.put(PS_PATIENTS_ARRIVING_118_RED, pazienti_arrivo118_rosso);
        initialValues.put(PS_PATIENTS_ARRIVING_118_GREEN, pazienti_arrivo118_verde);
        initialValues.put(PS_PATIENTS_ARRIVING_118_AZURE, (pazienti_arrivo118_azzurro == null ? "" : pazienti_arrivo118_azzurro));
        initialValues.put(PS_PATIENTS_ARRIVING_118_ORANGE, (pazienti_arrivo118_arancione == null ? "" : pazienti_arrivo118_arancione));

        // This gives the new row id, or -1 when the row is rejected, for example when a null
        // reaches a not-null column. That case does not throw.
        return db.insert(TABLE_FIRSTAID, null, initialValues);
    }

    /**
     * This method is used to delete a First Aid from it's id
     *
     * @param rowId the id of the First Aid
     * @return true if successful, false otherwise
     */
    public boolean deleteFirstAidFromId(long rowId) {
        // The id is inlined as a quoted literal. Being a long, it can only contain digits and a
        // minus sign. The integer affinity of the id column makes '5' match the row with id 5.
        // This returns false when no row has that id.
        return db.delete(TABLE_FIRSTAID, PS_ID + "='" + rowId + "'", null) > 0;
    }

    /**
     * This method is used delete all the First Aid
     *
     * @return true if successful, false otherwise
     */
    public boolean deleteAllFirsAid() {
        // A null where clause removes every row. This returns false when nothing was removed, for
        // example when the table was already empty.
        return db.delete(TABLE_FIRSTAID, null, null) > 0;
    }

    /**
     * @return a cursor containing all the First Aid
     */
    public Cursor getAllFirstAid() {
        // The cursor's column order is this projection's order, not the order of the create
        // statement. There is no ORDER BY, so row order is not fixed. The caller owns the returned
        // cursor and must close it.
        return db.query(TABLE_FIRSTAID, new String[]{PS_ID, PS_NAME, PS_ADDRESS,
                PS_LATITUDE, PS_LONGITUDE, PS_PATIENTS_GREEN, PS_PATIENTS_WHITE, PS_PATIENTS_RED, PS_PATIENTS_ORANGE,
                PS_PATIENTS_AZURE, PS_TIME_GREEN, PS_TIME_WHITE, PS_TIME_RED, PS_TIME_AZURE, PS_ARRIVAL_TIME,
                PS_DISTANCE, PS_WALK_ARRIVAL_TIME, PS_AID, PS_BUS_ARRIVAL_TIME, PS_NOTE, PS_TYPE, PS_PATIENTS_YELLOW,
                PS_PATIENTS_WAIT_GREEN, PS_PATIENTS_WAIT_WHITE,
                PS_PATIENTS_WAIT_YELLOW, PS_PATIENTS_WAIT_RED, PS_PATIENTS_WAIT_ORANGE, PS_PATIENTS_WAIT_AZURE, PS_TIME_YELLOW,
                PS_LAST_UPDATE, PS_PATIENTS_ARRIVING_118_WHITE, PS_PATIENTS_ARRIVING_118_YELLOW,
                PS_PATIENTS_ARRIVING_118_ORANGE, PS_PATIENTS_ARRIVING_118_AZURE, PS_PATIENTS_ARRIVING_118_RED,
                PS_PATIENTS_ARRIVING_118_GREEN}, null, null, null, null, null

        );
    }

    /**
     * This method returns all the First Aid of a specific type: SPECIALISTICO, PEDIATRICO, GENERALE
     *
     * @param type the type to filter the First Aid
     * @return a Cursor containing all the First Aid
     */
    public Cursor getFirstAIdFilteredByType(String type) {
        // Only the exact, case-sensitive value "tutti" skips filtering. A null type throws
        // NullPointerException here.
        if (!type.equals("tutti")) {
            // The type is bound as a selection argument rather than concatenated. DISTINCT never
            // merges rows, because the projection includes the unique id.
            return db.query(true, TABLE_FIRSTAID, new String[]{PS_ID, PS_NAME, PS_ADDRESS,
                            PS_LATITUDE, PS_LONGITUDE, PS_PATIENTS_GREEN, PS_PATIENTS_WHITE, PS_PATIENTS_RED, PS_PATIENTS_ORANGE,
                            PS_PATIENTS_AZURE, PS_TIME_GREEN, PS_TIME_WHITE, PS_TIME_RED, PS_TIME_AZURE, PS_ARRIVAL_TIME, PS_DISTANCE,
                            PS_WALK_ARRIVAL_TIME, PS_AID, PS_BUS_ARRIVAL_TIME, PS_NOTE, PS_TYPE, PS_PATIENTS_YELLOW, PS_PATIENTS_WAIT_GREEN,
                            PS_PATIENTS_WAIT_WHITE, PS_PATIENTS_WAIT_YELLOW, PS_PATIENTS_WAIT_RED, PS_PATIENTS_WAIT_ORANGE, PS_PATIENTS_WAIT_AZURE,
                            PS_TIME_YELLOW, PS_LAST_UPDATE, PS_PATIENTS_ARRIVING_118_WHITE, PS_PATIENTS_ARRIVING_118_YELLOW,
                            PS_PATIENTS_ARRIVING_118_ORANGE, PS_PATIENTS_ARRIVING_118_AZURE, PS_PATIENTS_ARRIVING_118_RED,
                            PS_PATIENTS_ARRIVING_118_GREEN}, PS_TYPE + "=?", new String[]{type}, null,
                    null, null, null

            );


        } else {
            return db.query(TABLE_FIRSTAID, new String[]{PS_ID, PS_NAME, PS_ADDRESS,
                            PS_LATITUDE, PS_LONGITUDE, PS_PATIENTS_GREEN, PS_PATIENTS_WHITE, PS_PATIENTS_RED, PS_PATIENTS_ORANGE,
                            PS_PATIENTS_AZURE, PS_TIME_GREEN, PS_TIME_WHITE, PS_TIME_RED, PS_TIME_AZURE, PS_ARRIVAL_TIME,
                            PS_DISTANCE, PS_WALK_ARRIVAL_TIME, PS_AID, PS_BUS_ARRIVAL_TIME, PS_NOTE, PS_TYPE, PS_PATIENTS_YELLOW,
                            PS_PATIENTS_WAIT_GREEN, PS_PATIENTS_WAIT_WHITE,
                            PS_PATIENTS_WAIT_YELLOW, PS_PATIENTS_WAIT_RED, PS_PATIENTS_WAIT_ORANGE, PS_PATIENTS_WAIT_AZURE, PS_TIME_YELLOW,
                            PS_LAST_UPDATE, PS_PATIENTS_ARRIVING_118_WHITE, PS_PATIENTS_ARRIVING_118_YELLOW,
                            PS_PATIENTS_ARRIVING_118_ORANGE, PS_PATIENTS_ARRIVING_118_AZURE, PS_PATIENTS_ARRIVING_118_RED,
                            PS_PATIENTS_ARRIVING_118_GREEN}, null, null, null,
                    null, null, null

            );
        }
    }

    /**
     * This method is used to create the database for the application. If the database is obsolete, it will replace it with the
     * newest one.
     */

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // A null cursor factory selects the default cursor. The version passed here drives the
            // onCreate/onUpgrade choice.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // A failing create is only printed, not rethrown, so opening still succeeds. Later
                // queries then fail on the missing table.
                db.execSQL(DATABASE_CREATE_FIRSTAID);

            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version increase discards all rows with no migration, whatever oldVersion is.
            // Downgrades are not handled here, so SQLiteOpenHelper's default applies.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // The table must be dropped before onCreate, because the create statement has no IF
            // NOT EXISTS and would fail on an existing table.
            db.execSQL("DROP TABLE IF EXISTS prontosoccorso");
            onCreate(db);
        }
    }
}
