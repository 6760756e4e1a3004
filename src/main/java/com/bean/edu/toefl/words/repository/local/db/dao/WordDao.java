package com.bean.edu.toefl.words.repository.local.db.dao;

import com.bean.edu.toefl.words.repository.local.db.entity.Word;

import h.a0.d_2;

import java.util.List;

/**
 * Every method returns Object and names its real result type only in the last parameter, e.g.
 * List<Word> for getWordsByGroupId. In updateWordStatus the String value comes before wordId.
 */
public interface WordDao {
  Object updateWord(Word word, d_2<? super Integer> continuation);

  Object getWordsByGroupId(long groupId, d_2<? super List<Word>> continuation);

  Object queryWordsPage(String keyword, int offset, int count, d_2<? super List<Word>> continuation);

  Object getWordIdsByKeyword(String keyword, d_2<? super List<Long>> continuation);

  Object searchWordsByPattern(String pattern, int offset, int count,
      d_2<? super List<Word>> continuation);

  Object getWordsByLevel(int level, d_2<? super List<Word>> continuation);

  Object getWordById(long id, d_2<? super Word> continuation);

  Object queryWordsByNamePage(String name, int offset, int count,
      d_2<? super List<Word>> continuation);

  Object getWordIdsByPattern(String pattern, d_2<? super List<Long>> continuation);

  Object getRandomWords(int count, d_2<? super List<Word>> continuation);

  Object getWordsByTexts(List<String> values, d_2<? super List<Word>> continuation);

  Object getWordByText(String name, d_2<? super Word> continuation);

  Object getWordIdsByText(String name, d_2<? super List<Long>> continuation);

  Object updateWordStatus(String value, long wordId, d_2<? super Integer> continuation);
}
