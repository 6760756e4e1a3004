/*
 * Runs the groups table's SQL for GroupDao through CoroutinesRoom.execute. updateGroup rewrites
 * one row by id inside a transaction, while getAllGroups and findGroupById acquire a pooled query
 * and hand it to readGroups. readGroups runs the query, maps each row to a Group, and then closes
 * the cursor and releases the statement, so each acquired statement serves a single read.
 */
package com.bean.edu.toefl.words.repository.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bean.edu.toefl.words.repository.local.db.entity.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO for the groups table.
 */
public final class GroupDaoImpl implements GroupDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<Group> __updateAdapterOfGroup;

  public GroupDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and in the WHERE clause, so an update never moves
        // a row; 0 changed rows means no group had that id.
        return "UPDATE OR ABORT `groups` SET `id` = ?,`starNum` = ?,`done` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Group entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getStarNum());
        statement.bindLong(3, entity.getDone());
        statement.bindLong(4, entity.getId());
      }
    };
  }

  @Override
  public Object updateGroup(final Group group, final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        // When handle throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // update back.
        __db.beginTransaction();
        try {
          final int _total = __updateAdapterOfGroup.handle(group);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllGroups(final Continuation<? super List<Group>> $completion) {
    // With no arguments, the pooled statement is acquired with 0 bindings, and an empty table
    // yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM groups", 0);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Group>>() {
      @Override
      public List<Group> call() {
        return readGroups(_statement);
      }
    }, $completion);
  }

  @Override
  public Object findGroupById(final long id, final Continuation<? super Group> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM groups WHERE id = ?", 1);
    _statement.bindLong(1, id);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<Group>() {
      @Override
      public Group call() {
        final List<Group> _list = readGroups(_statement);
        // GroupDao promises a non-null Group, so a missing id raises IllegalStateException in the
        // caller's coroutine instead of returning null.
        if (_list.isEmpty()) {
          throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <Group>.");
        }
        return _list.get(0);
      }
    }, $completion);
  }

  /**
   * Expects the statement's bindings to be set already; the finally block frees the cursor and the
   * statement even when a column lookup throws.
   */
  private List<Group> readGroups(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStarNum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "starNum");
      final int _cursorIndexOfDone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "done");
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow the column reads: id, starNum, done.
        _result.add(new Group(_cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfStarNum),
            _cursor.getInt(_cursorIndexOfDone)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
