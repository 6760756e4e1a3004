package com.bean.edu.toefl.words.repository.remote

import com.bean.edu.toefl.words.models.BaseResponse
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {
  /**
   * Each request sends a src field besides its own fields. reportWordIssue sends wordId as a long.
   */
  @POST("/lang")
  @FormUrlEncoded
  suspend fun fetchWords(@Field("lang") lang: String, @Field("src") src: String): BaseResponse<List<Word>>

  @POST("/report")
  @FormUrlEncoded
  suspend fun reportWordIssue(@Field("wordId") wordId: Long, @Field("url") url: String,
      @Field("src") src: String): BaseResponse<Any>

  @POST("/feedback")
  @FormUrlEncoded
  suspend fun sendFeedback(@Field("message") message: String, @Field("device") device: String,
      @Field("src") src: String): BaseResponse<Any>
}
