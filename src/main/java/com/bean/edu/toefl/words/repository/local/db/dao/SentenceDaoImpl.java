/*
 * Implements data access for the sentence table on Room: one update and five queries. Each is
 * wrapped in a Callable that CoroutinesRoom.execute runs for a suspending caller, which is why
 * every method takes a Continuation and returns Object. The queries share one pattern: acquire a
 * pooled RoomSQLiteQuery, bind arguments by 1-based index, and read the cursor by column position
 * into Sentence objects or strings. The cursor is then closed and the statement released in
 * finally. The update goes through the stored update adapter inside an explicit transaction, and
 * all reads and writes use the RoomDatabase given to the constructor.
 */
package com.bean.edu.toefl.words.repository.local.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.bean.edu.toefl.words.repository.local.db.entity.Sentence;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SentenceDaoImpl implements SentenceDao {
  /**
   * Database that every adapter and query here runs against; the constructor also hands it to both
   * adapters.
   */
  private final RoomDatabase __db;

  /**
   * Turns a Sentence into an UPDATE keyed by its id; handle returns how many rows changed, so 0
   * means no row had that id.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Sentence> __updateAdapterOfSentence;

  public SentenceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter: built but never stored
    new androidx.room.EntityInsertionAdapter<Sentence>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, and OR REPLACE makes a row with a
        // clashing key be replaced rather than make the insert fail.
        return "INSERT OR REPLACE INTO `sentence` (`id`,`question`,`wordId`,`status`,`userAnswer`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Sentence entity) {
        // Bind positions follow the column list of the query; the two text fields are checked and
        // bound with bindNull when null, while the long and int fields are bound directly.
        statement.bindLong(1, entity.getId());
        if (entity.getQuestion() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getQuestion());
        }
        statement.bindLong(3, entity.getWordId());
        statement.bindLong(4, entity.getStatus());
        if (entity.getUserAnswer() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserAnswer());
        }
        statement.bindLong(6, entity.getDuration());
      }
    };
    this.__updateAdapterOfSentence = new androidx.room.EntityDeletionOrUpdateAdapter<Sentence>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and surface as an exception
        // from handle.
        return "UPDATE OR ABORT `sentence` SET `id` = ?,`question` = ?,`wordId` = ?,`status` = ?,`userAnswer` = ?,`duration` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Sentence entity) {
        // Positions 1 to 6 feed the SET list and 7 feeds WHERE; both 1 and 7 take the entity's own
        // id, so a Sentence with id 12 rewrites row 12 in place and leaves its key as it was.
        statement.bindLong(1, entity.getId());
        if (entity.getQuestion() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getQuestion());
        }
        statement.bindLong(3, entity.getWordId());
        statement.bindLong(4, entity.getStatus());
        if (entity.getUserAnswer() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserAnswer());
        }
        statement.bindLong(6, entity.getDuration());
        statement.bindLong(7, entity.getId());
      }
    };
  }

  @Override
  public Object updateSentence(final Sentence sentence, final Continuation<? super Integer> continuation) {
    // The true flag runs the Callable on Room's transaction dispatcher rather than its plain query
    // one.
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // If handle throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the update back; the exception then reaches the caller through the coroutine.
        __db.beginTransaction();
        try {
          int _total = 0;
          // _total is the changed-row count, 0 when no row has the sentence's id.
          _total +=__updateAdapterOfSentence.handle(sentence);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findSentenceById(final long id, final Continuation<? super Sentence> continuation) {
    // Yields the Sentence whose id matches, or null when none does; only the first row of the
    // cursor is read.
    final String _sql = "SELECT * FROM  sentence WHERE id = ?";
    // acquire takes a pooled statement sized for one argument; it is handed back with release in
    // finally once call has closed its cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes are 1-based, so the single ? is index 1.
    _statement.bindLong(_argIndex, id);
    // false marks a plain read that runs outside a transaction.
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<Sentence>() {
      @Override
      public Sentence call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once; getColumnIndexOrThrow throws if SELECT *
          // did not return that column, so a renamed column fails here instead of reading the
          // wrong field.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQuestion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserAnswer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final Sentence _result;
          // moveToFirst is false on an empty result, which gives null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpQuestion;
            // A NULL question or userAnswer comes back from getString as null and is passed to the
            // constructor as is.
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpUserAnswer;
            _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _result = new Sentence(_tmpId,_tmpQuestion,_tmpWordId,_tmpStatus,_tmpUserAnswer,_tmpDuration);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled statement is released for reuse.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getSentenceTextsByWordId(final long wordId, final Continuation<? super List<String>> continuation) {
    // Selects only the question column, so each row's text sits at cursor index 0.
    final String _sql = "SELECT question FROM  sentence WHERE wordId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, wordId);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Capacity is presized from the row count; a wordId with no sentences yields an empty
          // list, not null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // A NULL question becomes a null element of the list.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getRewriteHistoryPage(final int offset, final int count,
      final Continuation<? super List<Sentence>> continuation) {
    // In SQLite LIMIT ?,? means LIMIT offset, count: offset 20 and count 10 skip 20 matching rows
    // and return up to the next 10. Only rows with status 3 or 4 are paged.
    final String _sql = "SELECT * FROM  sentence WHERE status = 3 OR status = 4 LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, count);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Sentence>>() {
      @Override
      public List<Sentence> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQuestion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserAnswer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          // The last page may hold fewer than count rows, and an offset past the end gives an
          // empty list.
          final List<Sentence> _result = new ArrayList<Sentence>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Sentence _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpQuestion;
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpUserAnswer;
            _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item = new Sentence(_tmpId,_tmpQuestion,_tmpWordId,_tmpStatus,_tmpUserAnswer,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getArrangeHistoryPage(final int offset, final int count,
      final Continuation<? super List<Sentence>> continuation) {
    // Same paging as the status 3 or 4 query, but over rows with status 1 or 2.
    final String _sql = "SELECT * FROM  sentence WHERE status = 1 OR status = 2 LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, count);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Sentence>>() {
      @Override
      public List<Sentence> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQuestion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserAnswer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final List<Sentence> _result = new ArrayList<Sentence>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Sentence _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpQuestion;
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpUserAnswer;
            _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item = new Sentence(_tmpId,_tmpQuestion,_tmpWordId,_tmpStatus,_tmpUserAnswer,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getRandomShortSentences(final int count,
      final Continuation<? super List<Sentence>> continuation) {
    // length(question) < 60 keeps short texts, and a NULL question has a NULL length, so it is
    // left out. ORDER BY RANDOM() shuffles the matches, so each call can return a different set of
    // at most count rows; count 5 with 3 matches returns those 3 in random order.
    final String _sql = "SELECT * FROM  sentence WHERE length(question) < 60 ORDER BY RANDOM() LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Sentence>>() {
      @Override
      public List<Sentence> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQuestion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserAnswer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final List<Sentence> _result = new ArrayList<Sentence>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Sentence _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpQuestion;
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpUserAnswer;
            _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item = new Sentence(_tmpId,_tmpQuestion,_tmpWordId,_tmpStatus,_tmpUserAnswer,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
