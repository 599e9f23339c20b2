/*
 * Manages a version-1 SQLite database with two tag tables. One table holds a shot-on tag, shot-by
 * tag, name and extra text per row; the other holds a shot-by tag and extra text. Both readers
 * query every row of their table and map the columns into ShotOnTag or ByTag objects. If the query
 * fails, they create the table and return an empty list. Upgrades and downgrades drop both tables
 * and recreate them, which discards every stored tag.
 */
package app.listeners;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.ads.model.ByTag;
import app.ads.model.ShotOnTag;

import java.util.ArrayList;

public final class ShotOnDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The readers look columns up with literal strings rather than these constants, so renaming a
     * column means changing both places.
     */
    public final static String SHOT_ON_TABLE = "shotOOn";
    public final static String SHOT_BY_TABLE = "SHOtbyy";
    public final static String ID_COLUMN = "_id";
    public final static String ID_COLUMN_ALT = "_idd";
    public final static String SHOT_BY_EXTRA_COLUMN = "shotOnExtraaa";
    public final static String SHOT_BY_TAG_COLUMN = "shotByTaggg";
    public final static String SHOT_ON_TAG_COLUMN = "shotOnTag";
    public final static String SHOT_ON_SHOT_BY_TAG_COLUMN = "shotByTag";
    public final static String SHOT_ON_NAME_COLUMN = "shotOnName";
    public final static String SHOT_ON_EXTRA_COLUMN = "shotOnExtra";
    public final static String DROP_SHOT_ON_TABLE = "DROP TABLE IF EXISTS "+ShotOnDatabaseHelper.SHOT_ON_TABLE;
    /**
     * The readers take the ID with getInt(0), which relies on the primary key being the first
     * column in both schemas.
     */
    public final static String CREATE_SHOT_ON_TABLE = "CREATE TABLE " + SHOT_ON_TABLE + " (" + ID_COLUMN
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + SHOT_ON_TAG_COLUMN + " TEXT," + SHOT_ON_SHOT_BY_TAG_COLUMN
            + " TEXT," + SHOT_ON_NAME_COLUMN + " TEXT," + SHOT_ON_EXTRA_COLUMN + " TEXT)";
    public final static String CREATE_SHOT_BY_TABLE = "CREATE TABLE " + SHOT_BY_TABLE + " (" + ID_COLUMN_ALT
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + SHOT_BY_TAG_COLUMN + " TEXT," + SHOT_BY_EXTRA_COLUMN + " TEXT)";
    public final static String DROP_SHOT_BY_TABLE = "DROP TABLE IF EXISTS "+ShotOnDatabaseHelper.SHOT_BY_TABLE;

    public Context context;

    public ShotOnDatabaseHelper(Context context) {

        // Raising the version number from 1 triggers onUpgrade, which drops all stored data.
        super(context, "ShotOnCameraa.db", null, 1);

        this.context=context;
    }
    public final ArrayList<ShotOnTag> getShotOnList() {
        ArrayList shotOnTagArrayList = new ArrayList();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = null;

        try{
            // select * returns every row with no ordering clause, so the list follows whatever
            // order SQLite yields.
            cursor = database.rawQuery("select * from " + "shotOOn", null);
        }
        catch (SQLiteException ex){
            // the table is missing, so create it and report no rows
            database.execSQL(ShotOnDatabaseHelper.CREATE_SHOT_ON_TABLE);
            return new ArrayList();
        }

        // On an empty table, moveToFirst leaves the cursor past the last row, so the loop adds
        // nothing and an empty list is returned.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            ShotOnTag shotOnTag = new ShotOnTag(cursor.getInt(0), cursor.getString(cursor.getColumnIndex("shotOnTag")), cursor.getString(cursor.getColumnIndex("shotByTag")), cursor.getString(cursor.getColumnIndex("shotOnName")), cursor.getString(cursor.getColumnIndex("shotOnExtra")));
            shotOnTagArrayList.add(shotOnTag);
            cursor.moveToNext();
        }
        cursor.close();
        return shotOnTagArrayList;
    }

    public final ArrayList<ByTag> getShotByList() {
        ArrayList shotByTagList = new ArrayList();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        try {
            cursor = database.rawQuery("select * from " + "SHOtbyy", null);
        }
        catch(SQLiteException ex){
            // Uses the same recovery as getShotOnList: a failed query creates the shot-by table
            // and reports no rows.
            database.execSQL(ShotOnDatabaseHelper.CREATE_SHOT_BY_TABLE);
            return new ArrayList();
        }
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            ByTag shotByTag = new ByTag(cursor.getInt(0), cursor.getString(cursor.getColumnIndex("shotByTaggg")), cursor.getString(cursor.getColumnIndex("shotOnExtraaa")));
            shotByTagList.add(shotByTag);
            cursor.moveToNext();
        }
        cursor.close();
        return shotByTagList;
    }

    public final void deleteTag(ShotOnTag tag) {
        // Deletes by the tag's id through a bound argument. An id with no matching row deletes
        // nothing.
        this.getWritableDatabase().delete(SHOT_ON_TABLE, ID_COLUMN + " = ?", new String[]{String.valueOf(tag.id)});
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // SQLiteOpenHelper calls this only when the database file is first created, and it builds
        // both tables.
        if(sqLiteDatabase!=null) {
            sqLiteDatabase.execSQL(CREATE_SHOT_ON_TABLE);
        }
        if(sqLiteDatabase!=null) {
            sqLiteDatabase.execSQL(CREATE_SHOT_BY_TABLE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        if(sqLiteDatabase!=null) {
            // Drops both tables before recreating them, so every stored tag is lost on any version
            // change.
            sqLiteDatabase.execSQL(DROP_SHOT_ON_TABLE);
        }
        if(sqLiteDatabase!=null) {
            sqLiteDatabase.execSQL(DROP_SHOT_BY_TABLE);
        }
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Treating a downgrade as an upgrade replaces the base class's default, which throws, with
        // the same drop-and-recreate reset.
        onUpgrade(db, oldVersion, newVersion);
    }
}
