package com.bean.edu.toefl.words.repository.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bean.edu.toefl.words.repository.local.db.entity.Remind;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO for the remind table. mHasSelect is stored as 0/1.
 */
public final class RemindDaoImpl implements RemindDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<Remind> __updateAdapterOfRemind;

  public RemindDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfRemind = new EntityDeletionOrUpdateAdapter<Remind>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `remind` SET `wod` = ?,`hour` = ?,`minute` = ?,`mHasSelect` = ? WHERE `wod` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Remind entity) {
        statement.bindLong(1, entity.getWod());
        statement.bindLong(2, entity.getHour());
        statement.bindLong(3, entity.getMinute());
        statement.bindLong(4, entity.getMHasSelect() ? 1 : 0);
        statement.bindLong(5, entity.getWod());
      }
    };
  }

  @Override
  public Object updateRemind(final Remind remind, final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final int _total = __updateAdapterOfRemind.handle(remind);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllReminds(final Continuation<? super List<Remind>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM remind", 0);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Remind>>() {
      @Override
      public List<Remind> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWod = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wod");
          final int _cursorIndexOfHour = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
          final int _cursorIndexOfMinute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
          final int _cursorIndexOfMHasSelect = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mHasSelect");
          final List<Remind> _result = new ArrayList<Remind>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new Remind(_cursor.getInt(_cursorIndexOfWod), _cursor.getInt(_cursorIndexOfHour),
                _cursor.getInt(_cursorIndexOfMinute), _cursor.getInt(_cursorIndexOfMHasSelect) != 0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
