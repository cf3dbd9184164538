/*
 * Defines the single SQLite table that stores exam results and opens the "kpias.db" file through
 * SQLiteOpenHelper. SQLiteOpenHelper calls onCreate the first time the database is missing, and
 * onUpgrade when the stored version is below DATABASE_VERSION. The public column constants are
 * shared with ResultsDataSource, so its queries and this schema use the same names.
 */
package com.zalsavel.krishnapradeepias.results;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KpiasSqliteHelper extends SQLiteOpenHelper {

    public static final String TABLE_RESULTS = "results_tbl";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_EXAM = "examname";

    public static final String COLUMN_TOTALMARKS = "totalmarks";

    public static final String COLUMN_SCOREDMARKS = "scoredmarks";

    public static final String COLUMN_TIMESTAMP = "timestamp";

    public static final String COLUMN_TOTALQUESTIONS = "totalquestions";

    public static final String COLUMN_UNANSWEREDQUESTIONS = "unanswered";

    public static final String COLUMN_CORRECTANSWERS = "correctanswers";

    public static final String COLUMN_WRONGANSWERS = "wronganswers";

    public static final String COLUMN_POSTIVESCORE = "positivescore";

    public static final String COLUMN_NEGATIVESCORE = "negativescore";

    private static final String DATABASE_NAME = "kpias.db";

    /**
     * Raising this number makes the helper run onUpgrade on the next open, which discards every
     * saved result.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_RESULTS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_EXAM
            + " text not null, " + COLUMN_TOTALMARKS + " text not null, "
            + COLUMN_SCOREDMARKS + " text not null, " + COLUMN_TIMESTAMP
            + " text not null, " + COLUMN_TOTALQUESTIONS
            + " integer not null, " + COLUMN_UNANSWEREDQUESTIONS
            + " integer not null, " + COLUMN_CORRECTANSWERS
            + " integer not null, " + COLUMN_WRONGANSWERS
            + " integer not null, " + COLUMN_POSTIVESCORE
            + " text not null, " + COLUMN_NEGATIVESCORE + " text not null);";

    public KpiasSqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Marks and the positive and negative scores are stored as text and the four question
        // counts as integers. Every column is not null, so a row missing any value is rejected by
        // SQLite.
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates: the table is removed with all its rows and rebuilt empty by
        // onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESULTS);
        onCreate(db);
    }
}
