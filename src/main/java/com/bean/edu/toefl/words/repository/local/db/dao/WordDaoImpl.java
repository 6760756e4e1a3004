/*
 * Maps rows of the words table to Word objects and back through Room, exposing each operation as a
 * suspending call that returns Object and finishes through its Continuation. Each read takes a
 * pooled RoomSQLiteQuery and binds its arguments on the calling thread. It then hands a Callable
 * to CoroutinesRoom.execute, which opens a cursor, converts rows to Word or Long values, and
 * closes the cursor and releases the query in a finally block. Both writes pass true to execute
 * and wrap their statement in beginTransaction, setTransactionSuccessful and endTransaction. The
 * writes share state built once in the constructor: an update adapter for whole-row updates and a
 * shared compiled statement for definition-only updates.
 */
package com.bean.edu.toefl.words.repository.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.bean.edu.toefl.words.repository.local.db.entity.Word;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are final and set in the constructor, so one instance serves every call. Every
 * full-row read looks up eleven columns by name and passes them to the Word constructor in this
 * order: wordId, word, type, status, isFav, speak, note, groupId, flashcard, def, show.
 */
public final class WordDaoImpl implements WordDao {
  /**
   * Database that every query and transaction here runs against; it is also handed to the adapter
   * and the shared statement so they compile their SQL on it.
   */
  private final RoomDatabase __db;

  /**
   * Whole-row updater used only by updateWord; it matches a row by wordId and rewrites every
   * column from the given Word.
   */
  private final EntityDeletionOrUpdateAdapter<Word> __updateAdapterOfWord;

  /**
   * Compiled UPDATE for the def column alone, acquired and released inside each
   * updateWordDefinition call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDefinition;

  /**
   * Only stores the database and builds the two write helpers; no SQL runs here, and each helper
   * compiles its statement when first acquired.
   */
  public WordDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfWord = new EntityDeletionOrUpdateAdapter<Word>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint violation stops this statement and raises an error.
        // updateWord then skips setTransactionSuccessful, so its transaction rolls back. The
        // twelfth placeholder is the WHERE key, separate from the first, which rewrites wordId
        // itself.
        return "UPDATE OR ABORT `words` SET `wordId` = ?,`word` = ?,`type` = ?,`status` = ?,`isFav` = ?,`speak` = ?,`note` = ?,`groupId` = ?,`flashcard` = ?,`def` = ?,`show` = ? WHERE `wordId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Word entity) {
        // Placeholder positions follow the column order in createQuery, from 1 to 11 plus the key
        // at 12. Reordering one side without the other would write values into the wrong columns.
        statement.bindLong(1, entity.getWordId());
        // Nullable text fields are bound as SQL NULL instead of going through bindString, so a
        // Word with a null word, type, speak, note, flashcard or def clears that column.
        if (entity.getWord() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getWord());
        }
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getType());
        }
        // status, isFav, groupId and show go through bindLong with no null check, so those columns
        // always receive a number.
        statement.bindLong(4, entity.getStatus());
        statement.bindLong(5, entity.isFav());
        if (entity.getSpeak() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSpeak());
        }
        if (entity.getNote() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNote());
        }
        statement.bindLong(8, entity.getGroupId());
        if (entity.getFlashcard() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFlashcard());
        }
        if (entity.getDef() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDef());
        }
        statement.bindLong(11, entity.getShow());
        // Binding the same wordId as position 1 means the key written equals the key matched, so
        // the row's id never changes. Example: a Word with wordId 42 updates only the row whose
        // wordId is 42, and handle reports 0 if no such row exists.
        statement.bindLong(12, entity.getWordId());
      }
    };
    // This statement is compiled once per DAO and shared across calls to updateWordDefinition. Its two
    // placeholders are def first, then wordId.
    this.__preparedStmtOfUpdateDefinition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE words SET def = ? WHERE wordId = ?";
        return _query;
      }
    };
  }

  /**
   * Looks up one word by wordId and resumes the caller with a Word, or with null when no row
   * matches.
   */
  @Override
  public Object getWordById(final long wordId, final Continuation<? super Word> $completion) {
    final String _sql = "SELECT * FROM  words WHERE wordId = ?";
    // The query object comes from Room's pool sized for one argument. The finally block inside
    // call hands it back after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, wordId);
    // Passing false runs the Callable as a plain read with no transaction; whatever call returns
    // or throws is delivered through the Continuation.
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<Word>() {
      @Override
      public Word call() {
        // The last two arguments ask for the cursor as-is, not copied, and with no cancellation
        // signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the mapping does not depend on the column order of
          // SELECT *. A missing column throws before any row is read.
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfSpeak = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speak");
          final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfFlashcard = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard");
          final int _cursorIndexOfDef = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "def");
          final int _cursorIndexOfShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show");
          final Word _result;
          // Only the first row is read; further matching rows are ignored, and an empty cursor
          // leaves the result null.
          if(_cursor.moveToFirst()) {
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpIsFav;
            _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
            final String _tmpSpeak;
            _tmpSpeak = _cursor.getString(_cursorIndexOfSpeak);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFlashcard;
            _tmpFlashcard = _cursor.getString(_cursorIndexOfFlashcard);
            final String _tmpDef;
            _tmpDef = _cursor.getString(_cursorIndexOfDef);
            final int _tmpShow;
            _tmpShow = _cursor.getInt(_cursorIndexOfShow);
            // Argument order must match the Word constructor: id, word, type, status, isFav,
            // speak, note, groupId, flashcard, def, show. Swapping two same-typed values such as
            // note and def would compile but store them in the wrong fields.
            _result = new Word(_tmpWordId,_tmpWord,_tmpType,_tmpStatus,_tmpIsFav,_tmpSpeak,_tmpNote,_tmpGroupId,_tmpFlashcard,_tmpDef,_tmpShow);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query happen even when mapping throws, so
          // a failed read does not keep either one.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Finds a word by exact text using =, not LIKE, so characters such as % in text are compared
   * literally. Resumes with the first matching row, or null.
   */
  @Override
  public Object getWordByText(final String text, final Continuation<? super Word> $completion) {
    final String _sql = "SELECT * FROM  words WHERE word = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null text binds NULL, and word = NULL is never true in SQL, so such a call always resumes
    // with null.
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<Word>() {
      @Override
      public Word call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfSpeak = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speak");
          final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfFlashcard = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard");
          final int _cursorIndexOfDef = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "def");
          final int _cursorIndexOfShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show");
          final Word _result;
          // If several rows share the same text, whichever one SQLite returns first wins, since
          // the query has no ORDER BY.
          if(_cursor.moveToFirst()) {
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpIsFav;
            _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
            final String _tmpSpeak;
            _tmpSpeak = _cursor.getString(_cursorIndexOfSpeak);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFlashcard;
            _tmpFlashcard = _cursor.getString(_cursorIndexOfFlashcard);
            final String _tmpDef;
            _tmpDef = _cursor.getString(_cursorIndexOfDef);
            final int _tmpShow;
            _tmpShow = _cursor.getInt(_cursorIndexOfShow);
            _result = new Word(_tmpWordId,_tmpWord,_tmpType,_tmpStatus,_tmpIsFav,_tmpSpeak,_tmpNote,_tmpGroupId,_tmpFlashcard,_tmpDef,_tmpShow);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns up to count randomly chosen rows whose isFav is 1.
   */
  @Override
  public Object getRandomFavWords(final int count, final Continuation<? super List<Word>> $completion) {
    // ORDER BY RANDOM() shuffles every matching row before LIMIT cuts the list, so repeated calls
    // can return different sets. Example: with 50 favorites and count 10, ten of the fifty come
    // back in random order; with 5 favorites, all five come back.
    final String _sql = "SELECT * FROM  words WHERE isFav = 1 ORDER BY RANDOM() LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // count becomes the LIMIT value: 0 yields an empty list, and SQLite treats a negative limit as
    // no limit, returning every favorite.
    _statement.bindLong(_argIndex, count);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Word>>() {
      @Override
      public List<Word> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfSpeak = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speak");
          final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfFlashcard = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard");
          final int _cursorIndexOfDef = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "def");
          final int _cursorIndexOfShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show");
          // The list is pre-sized from the cursor's row count. An empty cursor gives an empty
          // list, never null.
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row exactly once and
          // does not run at all on an empty cursor.
          while(_cursor.moveToNext()) {
            final Word _item;
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpIsFav;
            _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
            final String _tmpSpeak;
            _tmpSpeak = _cursor.getString(_cursorIndexOfSpeak);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFlashcard;
            _tmpFlashcard = _cursor.getString(_cursorIndexOfFlashcard);
            final String _tmpDef;
            _tmpDef = _cursor.getString(_cursorIndexOfDef);
            final int _tmpShow;
            _tmpShow = _cursor.getInt(_cursorIndexOfShow);
            _item = new Word(_tmpWordId,_tmpWord,_tmpType,_tmpStatus,_tmpIsFav,_tmpSpeak,_tmpNote,_tmpGroupId,_tmpFlashcard,_tmpDef,_tmpShow);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Writes every column of word to the row with the same wordId and resumes with the number of
   * rows changed.
   */
  @Override
  public Object updateWord(final Word word, final Continuation<? super Integer> $completion) {
    // true marks this call as one that opens a transaction, so Room dispatches it as a write
    // rather than as a plain read.
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        // _total holds the adapter's affected-row count; with a single entity it is just that
        // count.
        int _total = 0;
        __db.beginTransaction();
        try {
          // handle binds word through the adapter's bind method, executes the UPDATE and returns
          // how many rows it changed.
          _total +=__updateAdapterOfWord.handle(word);
          // Marking success before returning is what lets endTransaction commit. If handle throws,
          // this line is skipped and the change is rolled back.
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          // endTransaction runs on every path, so a failed update never leaves a transaction open
          // on the database.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Pages through rows with status 1 whose word matches a LIKE pattern, sorted by word.
   */
  @Override
  public Object getErrorWordsPage(final String query, final int offset, final int count,
      final Continuation<? super List<Word>> $completion) {
    // In SQLite, LIMIT ?,? takes the offset first and the row count second. Example: offset 20 and
    // count 10 return the 21st through 30th matching words in alphabetical order.
    final String _sql = "SELECT * FROM  words WHERE status = 1 AND word LIKE ? ORDER BY word LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The pattern is bound as given, so wildcards must come from the caller. "ab%" matches words
    // starting with ab, while "ab" matches only ab itself. SQLite's LIKE ignores case for ASCII
    // letters by default. A null pattern makes LIKE yield NULL, so no rows match and the list is
    // empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Indexes 2 and 3 must stay in offset-then-count order to match LIMIT ?,?; swapping them
    // changes which page comes back.
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Word>>() {
      @Override
      public List<Word> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfSpeak = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speak");
          final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfFlashcard = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard");
          final int _cursorIndexOfDef = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "def");
          final int _cursorIndexOfShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show");
          // Only ORDER BY word keeps pages consistent between calls. Rows with equal word values
          // have no defined order among themselves and may shift across page boundaries.
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Word _item;
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpIsFav;
            _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
            final String _tmpSpeak;
            _tmpSpeak = _cursor.getString(_cursorIndexOfSpeak);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFlashcard;
            _tmpFlashcard = _cursor.getString(_cursorIndexOfFlashcard);
            final String _tmpDef;
            _tmpDef = _cursor.getString(_cursorIndexOfDef);
            final int _tmpShow;
            _tmpShow = _cursor.getInt(_cursorIndexOfShow);
            _item = new Word(_tmpWordId,_tmpWord,_tmpType,_tmpStatus,_tmpIsFav,_tmpSpeak,_tmpNote,_tmpGroupId,_tmpFlashcard,_tmpDef,_tmpShow);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns every row with the given groupId, in no defined order since the query has no ORDER BY.
   * No match gives an empty list.
   */
  @Override
  public Object getWordsByGroupId(final long groupId, final Continuation<? super List<Word>> $completion) {
    // SELECT * returns every column of the table; the mapping below picks the eleven it needs by
    // name.
    final String _sql = "SELECT * FROM  words WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Word>>() {
      @Override
      public List<Word> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfSpeak = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speak");
          final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfFlashcard = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard");
          final int _cursorIndexOfDef = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "def");
          final int _cursorIndexOfShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show");
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Word _item;
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpIsFav;
            _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
            final String _tmpSpeak;
            _tmpSpeak = _cursor.getString(_cursorIndexOfSpeak);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFlashcard;
            _tmpFlashcard = _cursor.getString(_cursorIndexOfFlashcard);
            final String _tmpDef;
            _tmpDef = _cursor.getString(_cursorIndexOfDef);
            final int _tmpShow;
            _tmpShow = _cursor.getInt(_cursorIndexOfShow);
            _item = new Word(_tmpWordId,_tmpWord,_tmpType,_tmpStatus,_tmpIsFav,_tmpSpeak,_tmpNote,_tmpGroupId,_tmpFlashcard,_tmpDef,_tmpShow);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Follows the same paging and LIKE rules as getErrorWordsPage, but over all rows with no status
   * filter.
   */
  @Override
  public Object queryWordsByNamePage(final String word, final int offset, final int count,
      final Continuation<? super List<Word>> $completion) {
    // Example: pattern "%tion", offset 0 and count 15 return the first fifteen words ending in
    // tion, in alphabetical order.
    final String _sql = "SELECT * FROM  words WHERE word LIKE ? ORDER BY word LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Word>>() {
      @Override
      public List<Word> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfSpeak = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speak");
          final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfFlashcard = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard");
          final int _cursorIndexOfDef = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "def");
          final int _cursorIndexOfShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show");
          // A page past the last match leaves the cursor empty, so the caller gets an empty list
          // and can take that as the end of paging.
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Word _item;
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpIsFav;
            _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
            final String _tmpSpeak;
            _tmpSpeak = _cursor.getString(_cursorIndexOfSpeak);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFlashcard;
            _tmpFlashcard = _cursor.getString(_cursorIndexOfFlashcard);
            final String _tmpDef;
            _tmpDef = _cursor.getString(_cursorIndexOfDef);
            final int _tmpShow;
            _tmpShow = _cursor.getInt(_cursorIndexOfShow);
            _item = new Word(_tmpWordId,_tmpWord,_tmpType,_tmpStatus,_tmpIsFav,_tmpSpeak,_tmpNote,_tmpGroupId,_tmpFlashcard,_tmpDef,_tmpShow);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Replaces only the def column of the row with the given wordId and resumes with the number of
   * rows changed. Unlike updateWord, all other columns are left untouched.
   */
  @Override
  public Object updateWordDefinition(final String definition, final long wordId,
      final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        // acquire returns the shared compiled statement when no other call holds it, otherwise a
        // fresh one, so binding here does not clash with a concurrent caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDefinition.acquire();
        int _argIndex = 1;
        // A null definition stores SQL NULL in def.
        if (definition == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, definition);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, wordId);
        // The arguments are bound before the transaction opens; only the execute step runs inside
        // it.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the affected row count, so an unknown wordId resumes with
          // 0 rather than an error.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Releasing after endTransaction frees the shared statement for the next call. Without
          // it, later calls could not reuse the statement and would compile new ones.
          __preparedStmtOfUpdateDefinition.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns only the wordId of each status-1 row matching the pattern, using the same filter and
   * word order as getErrorWordsPage.
   */
  @Override
  public Object getErrorWordIds(final String query, final Continuation<? super List<Long>> $completion) {
    // Selecting a single column keeps the result small compared with the full-row page query.
    final String _sql = "SELECT wordId FROM words WHERE status = 1 AND word LIKE ? ORDER BY word";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // The one selected column is read by position 0, not by name, so the SELECT must keep
          // wordId as its first column.
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            // A NULL wordId is kept as a null entry instead of being skipped, so the list size
            // always equals the row count.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Fetches full rows for a list of ids, building the IN clause at call time because the number of
   * placeholders depends on the list size.
   */
  @Override
  public Object getWordsByIds(final List<String> ids, final Continuation<? super List<Word>> $completion) {
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM  words WHERE wordId IN (");
    // ids must be non-null, since size() is called on it directly.
    final int _inputSize = ids.size();
    // One placeholder per list entry for the IN clause
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Example: three ids produce the SQL text ending in IN (?,?,?) and an argument count of 3,
    // bound in list order at indexes 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each entry is bound as text; a null entry binds NULL, which matches no row.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Word>>() {
      @Override
      public List<Word> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfSpeak = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speak");
          final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfFlashcard = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard");
          final int _cursorIndexOfDef = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "def");
          final int _cursorIndexOfShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show");
          // Without ORDER BY, the rows need not follow the order of ids. Because IN is a
          // membership test, a duplicated id still yields its row only once.
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Word _item_1;
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpIsFav;
            _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
            final String _tmpSpeak;
            _tmpSpeak = _cursor.getString(_cursorIndexOfSpeak);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFlashcard;
            _tmpFlashcard = _cursor.getString(_cursorIndexOfFlashcard);
            final String _tmpDef;
            _tmpDef = _cursor.getString(_cursorIndexOfDef);
            final int _tmpShow;
            _tmpShow = _cursor.getInt(_cursorIndexOfShow);
            _item_1 = new Word(_tmpWordId,_tmpWord,_tmpType,_tmpStatus,_tmpIsFav,_tmpSpeak,_tmpNote,_tmpGroupId,_tmpFlashcard,_tmpDef,_tmpShow);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the ids of all rows whose word matches the pattern, ordered by word, with the same
   * wildcard and null rules as queryWordsByNamePage.
   */
  @Override
  public Object getWordIdsByPattern(final String query, final Continuation<? super List<Long>> $completion) {
    final String _sql = "SELECT wordId FROM words WHERE word LIKE ? ORDER BY word";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // As in the other id queries, the list is pre-sized from the cursor count and filled in
          // cursor order.
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Pages through isFav = 1 rows matching the pattern, sorted by word; offset and count bind in
   * that order for LIMIT ?,?.
   */
  @Override
  public Object getFavWordsPage(final String query, final int offset, final int count,
      final Continuation<? super List<Word>> $completion) {
    // Example: pattern "%", offset 0 and count 20 return the first twenty favorites
    // alphabetically. An offset past the last favorite returns an empty list.
    final String _sql = "SELECT * FROM  words WHERE isFav = 1 AND word LIKE ? ORDER BY word LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Word>>() {
      @Override
      public List<Word> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfSpeak = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speak");
          final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfFlashcard = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard");
          final int _cursorIndexOfDef = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "def");
          final int _cursorIndexOfShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show");
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Word _item;
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpIsFav;
            _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
            final String _tmpSpeak;
            _tmpSpeak = _cursor.getString(_cursorIndexOfSpeak);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFlashcard;
            _tmpFlashcard = _cursor.getString(_cursorIndexOfFlashcard);
            final String _tmpDef;
            _tmpDef = _cursor.getString(_cursorIndexOfDef);
            final int _tmpShow;
            _tmpShow = _cursor.getInt(_cursorIndexOfShow);
            _item = new Word(_tmpWordId,_tmpWord,_tmpType,_tmpStatus,_tmpIsFav,_tmpSpeak,_tmpNote,_tmpGroupId,_tmpFlashcard,_tmpDef,_tmpShow);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Uses the same random sampling as getRandomFavWords but over the whole table. A count larger
   * than the table returns every row once, shuffled.
   */
  @Override
  public Object getRandomWords(final int count, final Continuation<? super List<Word>> $completion) {
    final String _sql = "SELECT * FROM  words ORDER BY RANDOM() LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Word>>() {
      @Override
      public List<Word> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfSpeak = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "speak");
          final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfFlashcard = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard");
          final int _cursorIndexOfDef = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "def");
          final int _cursorIndexOfShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show");
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Word _item;
            final long _tmpWordId;
            _tmpWordId = _cursor.getLong(_cursorIndexOfWordId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpIsFav;
            _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
            final String _tmpSpeak;
            _tmpSpeak = _cursor.getString(_cursorIndexOfSpeak);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFlashcard;
            _tmpFlashcard = _cursor.getString(_cursorIndexOfFlashcard);
            final String _tmpDef;
            _tmpDef = _cursor.getString(_cursorIndexOfDef);
            final int _tmpShow;
            _tmpShow = _cursor.getInt(_cursorIndexOfShow);
            _item = new Word(_tmpWordId,_tmpWord,_tmpType,_tmpStatus,_tmpIsFav,_tmpSpeak,_tmpNote,_tmpGroupId,_tmpFlashcard,_tmpDef,_tmpShow);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the ids of isFav = 1 rows matching the pattern, using the same filter and word order
   * as getFavWordsPage.
   */
  @Override
  public Object getFavWordIds(final String query, final Continuation<? super List<Long>> $completion) {
    final String _sql = "SELECT wordId FROM words WHERE isFav = 1 AND word LIKE ? ORDER BY word";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return androidx.room.CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            // A NULL in the selected column becomes a null list entry, so positions in the list
            // match positions in the cursor.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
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
