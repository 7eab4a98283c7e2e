/*
 * Opens a SQLite database file named "db" at schema version 1 and, only when that file is first
 * created, makes a single table "cursor" with four columns.
 */
package com.soldevex.wyxy.data.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db extends SQLiteOpenHelper {

    public Db(Context context) {
        super(context, "db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cursor(courseId TEXT DEFAULT \"\",Id int DEFAULT \"\",Scorce int DEFAULT \"\",CourseNmae TEXT DEFAULT \"\")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
