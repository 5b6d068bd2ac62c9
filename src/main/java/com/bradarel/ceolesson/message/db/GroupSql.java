/*
 * Opens the group member SQLite database file and creates its single table on first use. The
 * version is 1 and the upgrade callback does nothing.
 */
package com.bradarel.ceolesson.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 群成员库：gameData 表，一行一个群成员（群 id、成员 uid、头像、昵称），由 DbUtils 读写。
 */
public class GroupSql extends SQLiteOpenHelper {

    public GroupSql(Context context) {
        // The version number passed here is what SQLiteOpenHelper compares to decide whether to
        // call onUpgrade.
        super(context, "group_member.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every value column is text, so a member id is stored as a String; _id counts up on its
        // own and groupId is what ties a row to its group.
        db.execSQL("create table gameData (_id integer primary key autoincrement, groupId text, friend_uid text, avatar text, nickname text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
