package com.bean.edu.toefl.words.repository.remote;

import com.bean.edu.toefl.words.models.BaseResponse;
import com.bean.edu.toefl.words.repository.local.db.entity.Word;

import h.a0.d_2;

import java.util.List;

import l.a0.c;
import l.a0.e_2;
import l.a0.o;

public interface ApiService {
  /**
   * Each request sends a src field besides its own fields. reportWordIssue sends wordId as a long.
   */
  @o("/lang")
  @e_2
  Object fetchWords(@c("lang") String lang, @c("src") String src,
      d_2<? super BaseResponse<List<Word>>> continuation);

  @o("/report")
  @e_2
  Object reportWordIssue(@c("wordId") long wordId, @c("url") String url,
      @c("src") String src,
      d_2<? super BaseResponse<Object>> continuation);

  @o("/feedback")
  @e_2
  Object sendFeedback(@c("message") String message, @c("device") String device,
      @c("src") String src,
      d_2<? super BaseResponse<Object>> continuation);
}
