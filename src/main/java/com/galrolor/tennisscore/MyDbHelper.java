/*
 * Defines the app's SQLite schema: scoreList, userList and adList, each with an autoincrement
 * integer id plus text columns. Any version upgrade discards all stored data by dropping the three
 * tables and recreating them through onCreate.
 */
package com.galrolor.tennisscore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

class MyDbHelper extends SQLiteOpenHelper {
    public MyDbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLite does not enforce varchar lengths, so longer strings are stored whole.
        sqLiteDatabase.execSQL("create table scoreList(id integer primary key autoincrement,title1 varchar(60),scoreList varchar(120),screen varchar(100))");
        sqLiteDatabase.execSQL("create table userList(id integer primary key autoincrement,user varchar(60),photo varchar(120))");
        sqLiteDatabase.execSQL("create table adList(id integer primary key autoincrement,ad varchar(120),type varchar(6))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        try {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS scoreList");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS userList");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS adList");
            onCreate(sqLiteDatabase);

        } catch (Exception e) {
            Log.i("e", e.toString());
        }
    }
}
