/*
 * Reads, inserts and deletes rows of the results table for the Result model. A caller must call
 * open before any other method, because the database field stays null until then, and close
 * afterwards, which closes the helper. Rows become Result objects in cursorToResult, which reads
 * columns by position in the order of allColumns.
 */
package com.zalsavel.krishnapradeepias.results;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalsavel.krishnapradeepias.Model.Result;

import java.util.ArrayList;
import java.util.List;

public class ResultsDataSource {
	// Database fields
	private SQLiteDatabase database;
	private KpiasSqliteHelper dbHelper;
	/**
	 * cursorToResult's indices depend on this order. Scored marks come before total marks here,
	 * unlike in the table definition, and reordering the array would swap fields in every Result
	 * that is read.
	 */
	private String[] allColumns = { KpiasSqliteHelper.COLUMN_ID,
			KpiasSqliteHelper.COLUMN_EXAM, KpiasSqliteHelper.COLUMN_SCOREDMARKS,
			KpiasSqliteHelper.COLUMN_TOTALMARKS,
			KpiasSqliteHelper.COLUMN_TIMESTAMP,
			KpiasSqliteHelper.COLUMN_TOTALQUESTIONS,
			KpiasSqliteHelper.COLUMN_UNANSWEREDQUESTIONS,
			KpiasSqliteHelper.COLUMN_CORRECTANSWERS,
			KpiasSqliteHelper.COLUMN_WRONGANSWERS,
			KpiasSqliteHelper.COLUMN_POSTIVESCORE,
			KpiasSqliteHelper.COLUMN_NEGATIVESCORE };

	public ResultsDataSource(Context context) {
		dbHelper = new KpiasSqliteHelper(context);
	}

	public void open() throws SQLException {
		// Writable because the same connection serves the inserts and deletes as well as the
		// queries.
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public Result createResult(Result result) {
		ContentValues values = new ContentValues();
		values.put(KpiasSqliteHelper.COLUMN_EXAM, result.getName());
		values.put(KpiasSqliteHelper.COLUMN_SCOREDMARKS, result.getScored());
		values.put(KpiasSqliteHelper.COLUMN_TOTALMARKS, result.getTotal());
		values.put(KpiasSqliteHelper.COLUMN_TIMESTAMP, result.getTimestamp());
		values.put(KpiasSqliteHelper.COLUMN_TOTALQUESTIONS, result.getTotalQuestions());
		values.put(KpiasSqliteHelper.COLUMN_UNANSWEREDQUESTIONS,
				result.getUnansweredQuestions());
		values.put(KpiasSqliteHelper.COLUMN_CORRECTANSWERS, result.getCorrectAnswers());
		values.put(KpiasSqliteHelper.COLUMN_WRONGANSWERS, result.getWrongAnswers());
		values.put(KpiasSqliteHelper.COLUMN_POSTIVESCORE, result.getPositiveScore());
		values.put(KpiasSqliteHelper.COLUMN_NEGATIVESCORE, result.getNegativeScore());
		
		// The row is read back by its new _id instead of returning the argument, so the returned
		// Result carries the generated id and the values as stored.
		long insertId = database.insert(KpiasSqliteHelper.TABLE_RESULTS, null,
				values);
		Cursor cursor = database.query(KpiasSqliteHelper.TABLE_RESULTS,
				allColumns, KpiasSqliteHelper.COLUMN_ID + " = " + insertId,
				null, null, null, null);
		cursor.moveToFirst();
		Result newresult = cursorToResult(cursor);
		cursor.close();
		return newresult;
	}

	public List<Result> getAllResults() {
		List<Result> results = new ArrayList<Result>();
		// No selection and no ordering, so every row comes back in the order SQLite returns it. On
		// an empty table the cursor is already after the last row, and the list comes back empty.
		Cursor cursor = database.query(KpiasSqliteHelper.TABLE_RESULTS,allColumns, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Result result = cursorToResult(cursor);
			results.add(result);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return results;
	}

	public void deleteResult(Result result) {
		long id = result.getId();
		System.out.println("Result deleted with id: " + id);
		// Matches on the primary key, so at most one row is removed; an id with no row deletes
		// nothing.
		database.delete(KpiasSqliteHelper.TABLE_RESULTS,KpiasSqliteHelper.COLUMN_ID + " = " + id, null);
	}

	public void removeAllResults() {

		// Removes rows one at a time through deleteResult, so each id is printed as it goes; an
		// empty table does nothing.
		Cursor cursor = database.query(KpiasSqliteHelper.TABLE_RESULTS,allColumns, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Result result = cursorToResult(cursor);
			this.deleteResult(result);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
	}

	private Result cursorToResult(Cursor cursor) {
		Result result = new Result();
		// Indices 0 to 10 follow allColumns: 2 is scored marks and 3 is total marks, 5 to 8 are
		// the integer counts, and 9 and 10 are the positive and negative scores.
		result.setId(cursor.getLong(0));
		result.setName(cursor.getString(1));
		result.setScored(cursor.getString(2));
		result.setTotal(cursor.getString(3));
		result.setTimestamp(cursor.getString(4));
		result.setTotalQuestions(cursor.getInt(5));
		result.setUnansweredQuestions(cursor.getInt(6));
		result.setCorrectAnswers(cursor.getInt(7));
		result.setWrongAnswers(cursor.getInt(8));
		result.setPositiveScore(cursor.getString(9));
		result.setNegativeScore(cursor.getString(10));
		return result;
	}
}
