/*
 * Keeps per-group member records (group id, friend uid, nickname, avatar) in the gameData table of
 * the database opened by GroupSql. One shared DbUtils instance is handed out, but each getInstance
 * call builds a new GroupSql from the given context and stores it in the static field the methods
 * use. Each method opens the database, performs one insert, delete, update or query, and closes it
 * on both the normal and the exception path. Exceptions are printed and not rethrown, so a failed
 * write is silent and a failed query returns the rows gathered so far.
 */
package com.bradarel.ceolesson.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradarel.ceolesson.other.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    /**
     * Replaced on every getInstance call, so all users of the singleton work through the helper
     * built from the most recently passed context.
     */
    static GroupSql heler;
    static DbUtils dbUtils;

    public static DbUtils getInstance(Context context) {
        heler = new GroupSql(context);
        if (dbUtils == null) {
            dbUtils = new DbUtils();
        }
        return dbUtils;
    }

    /**
     * Column names shared by every query and write below; changing one changes the column used
     * everywhere in this class.
     */
    public String nicknameTag = "nickname";
    public String avatarTag = "avatar";
    public String friend_uidTag = "friend_uid";
    public String groupIdTag = "groupId";

    /**
     * Adds one row per call without looking for an existing row with the same group and friend
     * uid; whether a duplicate is stored depends on the table's own constraints.
     */
    public void insertdata(UerRecord record) {
        SQLiteDatabase db = heler.getReadableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(groupIdTag, record.getGroupId());
            values.put(avatarTag, record.getAvatar());
            values.put(nicknameTag, record.getNickname());
            values.put(friend_uidTag, record.getFriend_uid());
            db.insert("gameData", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }

    public void deletedata(String groupid) {
        SQLiteDatabase db = heler.getReadableDatabase();
        try {
            // Removes every row of the group in one call, that is, all cached members of that
            // group.
            db.delete("gameData", groupIdTag + " = ?", new String[]{groupid});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }

    /**
     * Rows are matched on the groupid and friend_uid arguments, but the values written come from
     * the record, so a record carrying a different group id moves the row; for example
     * updatedata(record with groupId "g2", "g1", "u1") re-keys g1/u1 to g2.
     */
    public void updatedata(UerRecord record, String groupid, String friend_uid) {
        SQLiteDatabase db = heler.getReadableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(groupIdTag, record.getGroupId());
            values.put(avatarTag, record.getAvatar());
            values.put(nicknameTag, record.getNickname());
            values.put(friend_uidTag, record.getFriend_uid());
            db.update("gameData", values, groupIdTag + " = ? and " + friend_uidTag + " = ? ", new String[]{groupid, friend_uid});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }

    /**
     * Returns every row of the group in the order the query yields them, since no ordering is
     * given; no match or an error gives an empty or partial list.
     */
    public List<UerRecord> querydata(String groupid) {
        List<UerRecord> list = new ArrayList<>();
        SQLiteDatabase db = heler.getReadableDatabase();
        Cursor cursor = null;
        try {
            // A null column list selects all columns, which are then read back by name through
            // getColumnIndex.
            cursor = db.query("gameData", null, groupIdTag + " = ? ", new String[]{groupid}, null, null, null);
            while (cursor.moveToNext()) {
                UerRecord record = new UerRecord();
                record.setGroupId(cursor.getString(cursor.getColumnIndex(groupIdTag)));
                record.setFriend_uid(cursor.getString(cursor.getColumnIndex(friend_uidTag)));
                record.setAvatar(cursor.getString(cursor.getColumnIndex(avatarTag)));
                record.setNickname(cursor.getString(cursor.getColumnIndex(nicknameTag)));
                DebugUtils.prinlnLog("---==querydata---"+record.toString());
                list.add(record);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The cursor is still null if db.query itself threw, hence the check before closing.
            if (cursor != null) cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Same row mapping as querydata but filtered on both group id and friend uid; it returns a
     * list because nothing here limits the match to one row.
     */
    public List<UerRecord> querydataforone(String groupid,String friend_uid) {
        List<UerRecord> list = new ArrayList<>();
        SQLiteDatabase db = heler.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("gameData", null, groupIdTag + " = ? and "+friend_uidTag + " = ? ", new String[]{groupid,friend_uid}, null, null, null);
            while (cursor.moveToNext()) {
                UerRecord record = new UerRecord();
                record.setGroupId(cursor.getString(cursor.getColumnIndex(groupIdTag)));
                record.setFriend_uid(cursor.getString(cursor.getColumnIndex(friend_uidTag)));
                record.setAvatar(cursor.getString(cursor.getColumnIndex(avatarTag)));
                record.setNickname(cursor.getString(cursor.getColumnIndex(nicknameTag)));
                DebugUtils.prinlnLog("---==querydataforone---"+record.toString());
                list.add(record);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) cursor.close();
            db.close();
        }
        return list;
    }


}
