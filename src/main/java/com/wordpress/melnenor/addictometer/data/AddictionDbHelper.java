/*
 * Creates and versions the app's SQLite database through Android's SQLiteOpenHelper, using the
 * table and column names from AddictionContract. The framework calls onCreate when the database
 * file does not exist yet, and there all eight tables are built in one pass. When the stored
 * version is lower than DATABASE_VERSION, the framework calls onUpgrade, which adds only the
 * tables that the new version introduces. The user profile table is defined both in onCreate and
 * in onUpgrade, so a change to its columns has to be made in both places.
 */
package com.wordpress.melnenor.addictometer.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages a local database for Addiction data from user
 */
public class AddictionDbHelper extends SQLiteOpenHelper {
    //If changes are made to the database increment version

    private static final int DATABASE_VERSION = 2;
    /**
     * The file name the helper opens within the app's database directory.
     */
    static final String DATABASE_NAME = "addiction.db";

    /**
     * A null cursor factory gives default cursors. The database is opened only when it is first
     * requested from the helper, not at construction.
     */
    public AddictionDbHelper(Context context) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // This table and the two user tables take their key from the BaseColumns _ID column.
        final String SQL_CREATE_INSTALL_ENTRY_TABLE = "CREATE TABLE " + AddictionContract.InstallEntry.TABLE_NAME + " (" +
                AddictionContract.InstallEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                AddictionContract.InstallEntry.COLUMN_TIME_STAMP + " INTEGER NOT NULL " +
                ");";
        sqLiteDatabase.execSQL(SQL_CREATE_INSTALL_ENTRY_TABLE);

        // The login time is the only timestamp declared REAL; every other timestamp column is
        // INTEGER milliseconds.
        final String SQL_CREATE_USER_DATA_TABLE = "CREATE TABLE " + AddictionContract.UserData.TABLE_NAME + " (" +
                AddictionContract.UserData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                AddictionContract.UserData.COLUMN_USER_ID + " TEXT NOT NULL, "+
                AddictionContract.UserData.COLUMN_USER_NAME + " TEXT NOT NULL, "+
                AddictionContract.UserData.COLUMN_USER_EMAIL + " TEXT NOT NULL, "+
                AddictionContract.UserData.COLUMN_USER_MOBILE_NUMBER + " TEXT NOT NULL, "+
                AddictionContract.UserData.COLUMN_USER_COUNTRY + " TEXT NOT NULL, "+
                AddictionContract.UserData.COLUMN_USER_LOGIN_TIME_STAMP + " REAL NOT NULL " +
                ");";
        sqLiteDatabase.execSQL(SQL_CREATE_USER_DATA_TABLE);

        final String SQL_CREATE_USER_PROFILE_TABLE = "CREATE TABLE " + AddictionContract.UserProfile.TABLE_NAME + " (" +
                AddictionContract.UserProfile._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                AddictionContract.UserProfile.COLUMN_USER_NAME + " TEXT NOT NULL, "+
                AddictionContract.UserProfile.COLUMN_USER_BIRTHDAY + " TEXT NOT NULL, "+
                AddictionContract.UserProfile.COLUMN_USER_GENDER + " TEXT NOT NULL, "+
                AddictionContract.UserProfile.COLUMN_USER_OCCUPATION + " TEXT NOT NULL, "+
                AddictionContract.UserProfile.COLUMN_USER_SPECIALIZATION + " TEXT NOT NULL "+
                ");";
        sqLiteDatabase.execSQL(SQL_CREATE_USER_PROFILE_TABLE);
        // The event tables use "en" as their autoincrement key and have no _id column, so queries
        // on them must not select or sort by _ID.
        final String SQL_CREATE_UNLOCK_ENTRY_TABLE = "CREATE TABLE " + AddictionContract.UnlockEntry.TABLE_NAME + " (" +
                AddictionContract.UnlockEntry.COLUMN_EVENT_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                AddictionContract.UnlockEntry.COLUMN_TIME_STAMP + " INTEGER NOT NULL " +" " +
                ");";
        sqLiteDatabase.execSQL(SQL_CREATE_UNLOCK_ENTRY_TABLE);

        final String SQL_CREATE_LOCK_ENTRY_TABLE = "CREATE TABLE " + AddictionContract.LockEntry.TABLE_NAME + " (" +
                AddictionContract.LockEntry.COLUMN_EVENT_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                AddictionContract.LockEntry.COLUMN_TIME_STAMP + " INTEGER NOT NULL " +" " +
                ");";
        sqLiteDatabase.execSQL(SQL_CREATE_LOCK_ENTRY_TABLE);

        // A second insert with the same ts breaks the UNIQUE constraint and is rejected instead of
        // adding a row.
        final String SQL_CREATE_ON_SCREEN_ENTRY_TABLE = "CREATE TABLE " + AddictionContract.OnScreenCheckEntry.TABLE_NAME + " (" +
                AddictionContract.OnScreenCheckEntry.COLUMN_EVENT_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                //Unique so the same time stamp is not stored twice
                AddictionContract.OnScreenCheckEntry.COLUMN_TIME_STAMP + " INTEGER NOT NULL UNIQUE " +
                ");";
        sqLiteDatabase.execSQL(SQL_CREATE_ON_SCREEN_ENTRY_TABLE);

        final String SQL_CREATE_OFF_SCREEN_ENTRY_TABLE = "CREATE TABLE " + AddictionContract.OffScreenCheckEntry.TABLE_NAME + " (" +
                AddictionContract.OffScreenCheckEntry.COLUMN_EVENT_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                AddictionContract.OffScreenCheckEntry.COLUMN_TIME_STAMP + " INTEGER NOT NULL " +" " +
                ");";
        sqLiteDatabase.execSQL(SQL_CREATE_OFF_SCREEN_ENTRY_TABLE);


        // on_ts is UNIQUE, so each screen-on time has at most one row. The schema does not compute
        // ts_diff; whoever inserts the row must supply it along with both timestamps.
        final String SQL_CREATE_ON_AND_OFF_SCREEN_TABLE = "CREATE TABLE " + AddictionContract.ScreenOnOffEntry.TABLE_NAME + " (" +
                AddictionContract.ScreenOnOffEntry.COLUMN_EVENT_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                AddictionContract.ScreenOnOffEntry.COLUMN_ON_TIME_STAMP + " INTEGER NOT NULL UNIQUE, " +
                AddictionContract.ScreenOnOffEntry.COLUMN_OFF_TIME_STAMP + " INTEGER NOT NULL, " +
                AddictionContract.ScreenOnOffEntry.COLUMN_TIME_STAMP_DIFFERENCE + " INTEGER NOT NULL " +" " +
                ");";
        sqLiteDatabase.execSQL(SQL_CREATE_ON_AND_OFF_SCREEN_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The switch goes by the target version, not by the stored one. For example, stored
        // version 1 with DATABASE_VERSION 2 gives newVersion 2, so only the profile table is
        // created and the rows in the other tables are left in place.
        switch (newVersion){
            case 1:
                onCreate(sqLiteDatabase);
                break;
            case 2:
                //Version 2 adds the user profile table
                final String SQL_CREATE_USER_PROFILE_TABLE = "CREATE TABLE " + AddictionContract.UserProfile.TABLE_NAME + " (" +
                        AddictionContract.UserProfile._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        AddictionContract.UserProfile.COLUMN_USER_NAME + " TEXT NOT NULL, "+
                        AddictionContract.UserProfile.COLUMN_USER_BIRTHDAY + " TEXT NOT NULL, "+
                        AddictionContract.UserProfile.COLUMN_USER_GENDER + " TEXT NOT NULL, "+
                        AddictionContract.UserProfile.COLUMN_USER_OCCUPATION + " TEXT NOT NULL, "+
                        AddictionContract.UserProfile.COLUMN_USER_SPECIALIZATION + " TEXT NOT NULL "+
                        ");";
                sqLiteDatabase.execSQL(SQL_CREATE_USER_PROFILE_TABLE);
                break;
            // Any other target version leaves the schema as it is.
            default:
                break;

        }
    }
}
