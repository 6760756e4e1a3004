/*
 * Implements WordDb on Room's runtime. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates, drops and validates the five tables words, sentence, daily, groups and remind, and the
 * resulting SQLite helper opens the file named in the configuration. On open, onOpen hands the
 * connection to the base class and starts the invalidation tracker. The tracker watches the same
 * five tables, so observing queries such as DailyDaoImpl's flow re-run after writes. The DAO
 * accessors create their implementations lazily, and every DAO shares this database instance.
 */
package com.bean.edu.toefl.words.repository.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bean.edu.toefl.words.repository.local.db.dao.DailyDao;
import com.bean.edu.toefl.words.repository.local.db.dao.DailyDaoImpl;
import com.bean.edu.toefl.words.repository.local.db.dao.GroupDao;
import com.bean.edu.toefl.words.repository.local.db.dao.GroupDaoImpl;
import com.bean.edu.toefl.words.repository.local.db.dao.RemindDao;
import com.bean.edu.toefl.words.repository.local.db.dao.RemindDaoImpl;
import com.bean.edu.toefl.words.repository.local.db.dao.SentenceDao;
import com.bean.edu.toefl.words.repository.local.db.dao.SentenceDaoImpl;
import com.bean.edu.toefl.words.repository.local.db.dao.WordDao;
import com.bean.edu.toefl.words.repository.local.db.dao.WordDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's compiler would generate for WordDb. The identity hash and version are also stored in
 * the bundled database (room_master_table, user_version), so the copied asset opens as is.
 */
public final class WordDb_Impl extends WordDb {
  /**
   * Holds one cached instance per DAO; volatile makes an instance written under the lock visible
   * to the unlocked first check in its accessor.
   */
  private volatile WordDao _wordDao;

  private volatile SentenceDao _sentenceDao;

  private volatile DailyDao _dailyDao;

  private volatile GroupDao _groupDao;

  private volatile RemindDao _remindDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1, the same as @Database(version = 1). A file stored
    // under another version goes through Room's migration handling instead of opening directly.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Each table mirrors an entity: NOT NULL stands for a non-null field and the PRIMARY KEY
        // for its id. IF NOT EXISTS leaves a table already in the file as it is. Names and types
        // here must agree with the TableInfo expected in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `words` (`wordId` INTEGER NOT NULL, `word` TEXT NOT NULL, `type` TEXT, `status` INTEGER NOT NULL, `isFav` INTEGER NOT NULL, `speak` TEXT, `note` TEXT, `groupId` INTEGER NOT NULL, `flashcard` TEXT, `def` TEXT, `show` INTEGER NOT NULL, PRIMARY KEY(`wordId`))");
        // sentence and daily take AUTOINCREMENT ids, so an insert with a null id gets a fresh one,
        // while words, groups and remind keep the ids their rows bring.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sentence` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `question` TEXT NOT NULL, `wordId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `userAnswer` TEXT, `duration` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `allWord` TEXT NOT NULL, `hasRead` INTEGER NOT NULL, `date` TEXT NOT NULL, `time` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER NOT NULL, `starNum` INTEGER NOT NULL, `done` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `remind` (`wod` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `mHasSelect` INTEGER NOT NULL, PRIMARY KEY(`wod`))");
        // room_master_table stores the identity hash. When opening, RoomOpenHelper compares it
        // with the string passed at the end of this delegate, and a differing value makes the open
        // fail, so both copies must stay equal.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '765b426cffbab7fe77c98788938adab0')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Only the five entity tables are dropped; room_master_table stays, and a following
        // createAllTables replaces its hash row.
        db.execSQL("DROP TABLE IF EXISTS `words`");
        db.execSQL("DROP TABLE IF EXISTS `sentence`");
        db.execSQL("DROP TABLE IF EXISTS `daily`");
        db.execSQL("DROP TABLE IF EXISTS `groups`");
        db.execSQL("DROP TABLE IF EXISTS `remind`");
      }

      // Does no extra work on first creation, because createAllTables already built the schema.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Recording the open database and starting the tracker here lets table writes reach
        // observers such as DailyDaoImpl's flow, which would otherwise never re-run.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      // No steps run before or after a migration.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Builds the expected schema, one map per table, with Column(name, type, notNull,
        // primaryKeyPosition, defaultValue, source). For example, wordId is INTEGER, not null and
        // position 1 of the primary key, while type is TEXT, nullable and in no key. Each map's
        // initial size equals its table's column count, which is 11 for words.
        final HashMap<String, TableInfo.Column> _columnsWords = new HashMap<String, TableInfo.Column>(11);
        _columnsWords.put("wordId", new TableInfo.Column("wordId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWords.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWords.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWords.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWords.put("isFav", new TableInfo.Column("isFav", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWords.put("speak", new TableInfo.Column("speak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWords.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWords.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWords.put("flashcard", new TableInfo.Column("flashcard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWords.put("def", new TableInfo.Column("def", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWords.put("show", new TableInfo.Column("show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashMap<String, TableInfo.Column> _columnsSentence = new HashMap<String, TableInfo.Column>(6);
        _columnsSentence.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSentence.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSentence.put("wordId", new TableInfo.Column("wordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSentence.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSentence.put("userAnswer", new TableInfo.Column("userAnswer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSentence.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashMap<String, TableInfo.Column> _columnsDaily = new HashMap<String, TableInfo.Column>(5);
        _columnsDaily.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaily.put("allWord", new TableInfo.Column("allWord", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaily.put("hasRead", new TableInfo.Column("hasRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaily.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaily.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(3);
        _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("starNum", new TableInfo.Column("starNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("done", new TableInfo.Column("done", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashMap<String, TableInfo.Column> _columnsRemind = new HashMap<String, TableInfo.Column>(4);
        // remind is keyed by wod alone, so two rows with the same wod cannot both exist.
        _columnsRemind.put("wod", new TableInfo.Column("wod", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemind.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemind.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemind.put("mHasSelect", new TableInfo.Column("mHasSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table expects foreign keys or indices, and each TableInfo name must match its SQL
        // table name exactly, as with groups and words.
        final TableInfo[] _infos = {
            new TableInfo("words", _columnsWords, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)),
            new TableInfo("sentence", _columnsSentence, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)),
            new TableInfo("daily", _columnsDaily, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)),
            new TableInfo("groups", _columnsGroups, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)),
            new TableInfo("remind", _columnsRemind, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0))};
        // Tables are checked in order, and the first mismatch ends the loop. TableInfo.read takes
        // the live definition from the file, so a renamed or missing column, a changed type or a
        // nullability difference in the bundled database makes equals fail.
        for (final TableInfo _info : _infos) {
          final TableInfo _existing = TableInfo.read(db, _info.name);
          if (!_info.equals(_existing)) {
            // The result carries this Expected/Found text, and Room fails the open with it,
            // showing both definitions side by side.
            return new RoomOpenHelper.ValidationResult(false, _info.name + "(com.bean.edu.toefl.words.repository.local.db.entity).\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "765b426cffbab7fe77c98788938adab0");
    // configuration.sqliteOpenHelperFactory builds the helper that opens the file named
    // configuration.name and calls _openCallback on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views. The five names are the tables whose writes notify
    // observers, so a new entity table needs its name here to be observable.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
        "words", "sentence", "daily", "groups", "remind");
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of all five tables; false tells performClear there are no foreign keys to
    // defer.
    performClear(false, "words", "sentence", "daily", "groups", "remind");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // No DAO needs type converters, so each maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WordDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SentenceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DailyDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(GroupDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RemindDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public WordDao wordDao() {
    // Double-checked creation: the unlocked read returns a cached DAO quickly, and the second
    // check under the lock keeps two threads from building two instances. The four accessors below
    // repeat this pattern.
    if (_wordDao != null) {
      return _wordDao;
    }
    synchronized (this) {
      if (_wordDao == null) {
        // The DAO receives this database, so its queries and transactions run on this instance and
        // its tracker.
        _wordDao = new WordDaoImpl(this);
      }
      return _wordDao;
    }
  }

  @Override
  public SentenceDao sentenceDao() {
    if (_sentenceDao != null) {
      return _sentenceDao;
    }
    synchronized (this) {
      if (_sentenceDao == null) {
        _sentenceDao = new SentenceDaoImpl(this);
      }
      return _sentenceDao;
    }
  }

  @Override
  public DailyDao dailyDao() {
    if (_dailyDao != null) {
      return _dailyDao;
    }
    synchronized (this) {
      if (_dailyDao == null) {
        _dailyDao = new DailyDaoImpl(this);
      }
      return _dailyDao;
    }
  }

  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    }
    synchronized (this) {
      if (_groupDao == null) {
        _groupDao = new GroupDaoImpl(this);
      }
      return _groupDao;
    }
  }

  @Override
  public RemindDao remindDao() {
    if (_remindDao != null) {
      return _remindDao;
    }
    synchronized (this) {
      if (_remindDao == null) {
        _remindDao = new RemindDaoImpl(this);
      }
      return _remindDao;
    }
  }
}
