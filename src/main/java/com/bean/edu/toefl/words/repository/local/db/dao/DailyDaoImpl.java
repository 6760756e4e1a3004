/*
 * Runs the daily table's SQL for DailyDao. Each suspend method wraps its work in a Callable passed
 * to CoroutinesRoom.execute, which resumes the caller with the result, while observeDailyByDate
 * returns a flow from CoroutinesRoom.createFlow. Insert and update share bindDaily for parameters
 * 1 to 5, and the update binds the id again for its WHERE clause. Both read paths map rows through
 * readDailies, which closes the cursor it is given.
 */
package com.bean.edu.toefl.words.repository.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bean.edu.toefl.words.repository.local.db.entity.Daily;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the daily table.
 */
public final class DailyDaoImpl implements DailyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Daily> __insertionAdapterOfDaily;

  private final EntityDeletionOrUpdateAdapter<Daily> __updateAdapterOfDaily;

  public DailyDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDaily = new EntityInsertionAdapter<Daily>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. A
        // Daily built with id 0 is stored under a fresh id, which insertAndReturnId returns, while
        // a nonzero id is kept as given. OR ABORT fails the insert when that id already exists.
        return "INSERT OR ABORT INTO `daily` (`id`,`allWord`,`hasRead`,`date`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Daily entity) {
        bindDaily(statement, entity);
      }
    };
    this.__updateAdapterOfDaily = new EntityDeletionOrUpdateAdapter<Daily>(__db) {
      @Override
      public String createQuery() {
        // The row is found by the id bound as parameter 6, and every column, id included, is
        // rewritten. handle returns the number of changed rows, which is 0 when no row has that
        // id.
        return "UPDATE OR ABORT `daily` SET `id` = ?,`allWord` = ?,`hasRead` = ?,`date` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Daily entity) {
        bindDaily(statement, entity);
        statement.bindLong(6, entity.getId());
      }
    };
  }

  private static void bindDaily(final SupportSQLiteStatement statement, final Daily entity) {
    // Indices follow the column order shared by both statements. allWord, date and time go through
    // bindString, so they must be non-null, matching their NOT NULL columns.
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getAllWord());
    statement.bindLong(3, entity.getHasRead());
    statement.bindString(4, entity.getDate());
    statement.bindString(5, entity.getTime());
  }

  @Override
  public Object insertDaily(final Daily daily, final Continuation<? super Long> $completion) {
    // true sends the Callable to Room's transaction executor, and the explicit begin and end make
    // the insert commit or roll back as a whole.
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfDaily.insertAndReturnId(daily);
          // Skipped when the insert throws, so endTransaction rolls back instead of committing.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateDaily(final Daily daily, final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final int _total = __updateAdapterOfDaily.handle(daily);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<Daily>> observeDailyByDate(final String date) {
    final String _sql = "SELECT * FROM daily WHERE date LIKE ?";
    // The statement is acquired once for the flow's lifetime and reused on every re-run; it
    // returns to the pool only in finalize, after the Callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, date);
    // The flow re-runs the query whenever the daily table changes.
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"daily"}, new Callable<List<Daily>>() {
      @Override
      public List<Daily> call() {
        return readDailies(androidx.room.util.DBUtil.query(__db, _statement, false, null));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object findDailyById(final long id, final Continuation<? super Daily> $completion) {
    // A missing id gives an empty list and so null; on a match, the first row is returned.
    final String _sql = "SELECT * FROM daily WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<Daily>() {
      @Override
      public Daily call() {
        try {
          final List<Daily> _list = readDailies(androidx.room.util.DBUtil.query(__db, _statement, false, null));
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          // Released after the single read, even when reading throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  private static List<Daily> readDailies(final Cursor _cursor) {
    try {
      // Column positions are looked up once by name before the loop, and getColumnIndexOrThrow
      // throws if the cursor lacks one of these columns.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAllWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "allWord");
      final int _cursorIndexOfHasRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasRead");
      final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<Daily> _result = new ArrayList<Daily>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new Daily(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfAllWord),
            _cursor.getInt(_cursorIndexOfHasRead), _cursor.getString(_cursorIndexOfDate),
            _cursor.getString(_cursorIndexOfTime)));
      }
      return _result;
    } finally {
      // Closing here means each caller passes a fresh cursor and must not touch it afterwards.
      _cursor.close();
    }
  }
}
