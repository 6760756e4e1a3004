/*
 * Runs one practice session: it loads word or sentence questions from the repository, exposes the
 * question being answered through LiveData, and grades and stores each answer as the user moves
 * on. Setting questionType decides contentType, and contentType picks both the loader used by
 * loadQuestions and the save path used by saveAnswer, so questionType, practiceMode and
 * questionCount must be set before loading. The loaders fill questions and start currentQuestion
 * at index 0. selectQuiz records the user's answer on the current question, and goNextQuestion or
 * stopPractice grades it, persists it and moves on or finishes.
 */
package com.bean.edu.toefl.words.ui.activity.practice

import androidx.lifecycle.MutableLiveData
import com.bean.edu.toefl.words.base.BaseViewModel
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Question
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.ContentType
import com.bean.edu.toefl.words.models.type.PracticeMode
import com.bean.edu.toefl.words.models.type.QuestionCount
import com.bean.edu.toefl.words.models.type.QuestionType
import com.bean.edu.toefl.words.utils.JsonHelper
import com.bean.edu.toefl.words.utils.QuestionFactory
import com.bean.edu.toefl.words.utils.WordTextUtil
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Repository calls run inside launch blocks, so loading, saving and translating finish after the
 * calling method has returned.
 */
class PracticeViewModel(private val repository: Repository) : BaseViewModel() {
    val currentQuestion = MutableLiveData<Question>()
    val questions = MutableLiveData<List<Question>>()
    /**
     * Index into questions of the question held in currentQuestion; only goNextQuestion advances
     * it.
     */
    private var currentIndex = 0
    /**
     * Number of questions requested; word quizzes fetch three times this many words, because each
     * question needs two extra words as wrong options.
     */
    var questionCount = QuestionCount.TYPE_10
    val translation = MutableLiveData<String>()
    val finished = MutableLiveData<Boolean>()
    val resultData = MutableLiveData<Question>()

    val isShowKeyboard= MutableLiveData<Boolean>()

    var contentType = ContentType.TYPE_VOCA
        private set

    var questionType: QuestionType = QuestionType.TYPE_QUIZ
        set(value) {
            field = value
            when (value) {
                // Arrange and rewrite are sentence questions and every other type is a vocabulary
                // question, so changing the type here also switches which loader and which save
                // path are used.
                QuestionType.TYPE_ARRANGE, QuestionType.TYPE_REWRITE -> contentType =
                    ContentType.TYPE_SEN
                else -> contentType =
                    ContentType.TYPE_VOCA
            }
        }

    var practiceMode= PracticeMode.TYPE_EXERCISE
        set(value) {
            field = value
        }

    /**
     * Copies the user's answer onto the sentence, grades it, derives the stored status and
     * persists the sentence; it relies on the current question carrying a sentence, which the
     * sentence loaders attach.
     */
    private fun saveSentence() {
        Timber.e("saveSentence ${currentQuestion.value?.mUserAnswer} ${currentQuestion.value?.answer}")
        val sentence = currentQuestion.value?.sentence
        sentence?.userAnswer = currentQuestion.value?.mUserAnswer

        // The comparison ignores case, so "Apple" against "apple" is graded correct with status 0.
        if (currentQuestion.value?.answer.equals(
                currentQuestion.value?.mUserAnswer,
                true
            )
        ) {
            currentQuestion.value?.mStatus = 0
        } else {
            currentQuestion.value?.mStatus = 1
        }

        // status code depends on the question type and on whether the question was marked or answered wrong
        sentence?.status =
            when {
                // A favourite mark is checked before a wrong answer, so a rewrite question that is
                // both marked and wrong stores 3, not 4; an unmarked, correct answer of either
                // type stores 0.
                questionType == QuestionType.TYPE_ARRANGE && currentQuestion.value?.mIsFav == 1 -> 1
                questionType == QuestionType.TYPE_REWRITE && currentQuestion.value?.mIsFav == 1 -> 3
                questionType == QuestionType.TYPE_ARRANGE && currentQuestion.value?.mStatus == 1 -> 2
                questionType == QuestionType.TYPE_REWRITE && currentQuestion.value?.mStatus == 1 -> 4
                else -> 0
            }

        // A missing duration is stored as 0.
        sentence?.duration = currentQuestion.value?.duration ?: 0

        // The difficulty score is set on the question object, not on the sentence passed to the
        // repository.
        currentQuestion.value?.mPoint= WordTextUtil.getDifficulty(currentQuestion.value?.answer,ContentType.TYPE_SEN,questionType)

        // The write is asynchronous, so the caller can move on to the next question before it
        // completes.
        launch {
            repository.updateSentence(sentence!!)
        }
    }

    /**
     * Grades a vocabulary answer and persists the word with its status (0 correct, 1 wrong, 1 if
     * unknown) and its favourite mark (0 if unknown).
     */
    private fun saveWord() {

        Timber.e("saveWord() ${currentQuestion.value?.mUserAnswer} ${currentQuestion.value?.answer}")
        val word = currentQuestion.value?.word
        word?.userAnswer = currentQuestion.value?.mUserAnswer

        // Words are checked against the user answer copied onto the word; status 0 means correct,
        // 1 wrong.
        if (currentQuestion.value?.answer.equals(
                word?.userAnswer,
                true
            )
        ) {
            currentQuestion.value?.mStatus = 0
        } else {
            currentQuestion.value?.mStatus = 1
        }
        word?.status = currentQuestion.value?.mStatus ?: 1
        word?.isFav= currentQuestion.value?.mIsFav?:0

        currentQuestion.value?.mPoint= WordTextUtil.getDifficulty(currentQuestion.value?.answer,ContentType.TYPE_VOCA,questionType)

        launch {
            repository.updateWord(word!!)
        }
    }

    /**
     * Changes the current question in place without setting a new LiveData value, so observers are
     * not notified; the answer is only read later, when the question is graded.
     */
    fun selectQuiz(quiz: String) {
        Timber.e("selectQuiz() $quiz")
        currentQuestion.value?.mUserAnswer =  quiz
    }

    fun translateAnswer(){
        loading.postValue(true)
        launch {
            Timber.e("translateExample() ${JsonHelper.instance.toJson(currentQuestion.value)}")
            val sourceText=if(practiceMode== PracticeMode.TYPE_TEST&&contentType== ContentType.TYPE_VOCA){
                currentQuestion.value?.question
            }else{
                currentQuestion.value?.answer
            }
            val example=sourceText?.replace("________",currentQuestion.value?.answer?:"",false)?:""
            val language=this@PracticeViewModel.language
            val result=repository.translate(example,language)
            // Loading is cleared whether or not translation succeeds, but translation is only
            // updated on success.
            loading.postValue(false)
            if(result is Resource.Success){
                translation.postValue(result.data)
            }
        }
    }

    /**
     * Branches on contentType, which the questionType setter keeps in step, so the question type
     * must already be set.
     */
    fun loadQuestions(){
        if(contentType==ContentType.TYPE_VOCA){
            getWordQuestion()
        }else{
            getSentenceQuestion()
        }
    }

    private fun getSentenceQuestion(){
        loading.value=true
        launch {
            val result=repository.getSentenceQuestion(questionCount.count,practiceMode)
            loading.value=false
            if(result is Resource.Success){
                var index=0
                val questions=result.data.map {sentence->
                    index+=1
                    // The number in the order label comes from the number of sentences actually
                    // returned; each question keeps its sentence so saveSentence can update it.
                    QuestionFactory.buildSentenceQuestion(sentence, "$index of ${result.data.size}",questionType== QuestionType.TYPE_REWRITE).apply {
                        this.sentence=sentence
                    }
                }
                this@PracticeViewModel.questions.value=questions
                currentQuestion.value=questions[0]
                Timber.e("getQuestions ${JsonHelper.instance.toJson(this@PracticeViewModel.questions.value)}")
            }
        }
    }

    private fun getWordQuestion(){
        loading.value=true
        launch {
            // If questionCount.count is n, a quiz requests 3n words and other types request n.
            val wordsResult= repository.getRandomListWords(if(questionType==QuestionType.TYPE_QUIZ){questionCount.count*3}else questionCount.count)
            loading.value=false
            if(wordsResult is Resource.Success){
                val words=wordsResult.data
                var index=0
                val questions =ArrayList<Question>()
                for(wordIndex in words.indices){
                    if(questionType==QuestionType.TYPE_QUIZ){
                        // every third word is asked, the two following ones serve as wrong options
                        // (a short list leaves its last words unasked rather than out of bounds)
                        if(wordIndex%3!=0 || wordIndex+2>=words.size){
                            continue
                        }
                        // Words with no sentence are skipped, so fewer than questionCount.count
                        // questions can result, while the label's total stays questionCount.count.
                        val sentenceResult=repository.getSentenceByWordId(words[wordIndex].wordId)
                        if(sentenceResult is Resource.Success){
                            words[wordIndex].sentence=sentenceResult.data
                        }else{
                            continue
                        }

                        index += 1
                        questions.add(QuestionFactory.buildWordQuestion(words[wordIndex], practiceMode, "$index of ${questionCount.count}").apply {
                            // The options are shuffled before distinct removes repeated word
                            // texts, so the order stays random but a question can end up with
                            // fewer than three options.
                            optionData = listOf(
                                words[wordIndex].word,
                                words[wordIndex+1].word,
                                words[wordIndex+2].word
                            ).shuffled().distinct()
                            this.word=words[wordIndex]
                        })
                    }else{
                        val sentenceResult=repository.getSentenceByWordId(words[wordIndex].wordId)
                        if(sentenceResult is Resource.Success){
                            words[wordIndex].sentence=sentenceResult.data
                        }else{
                            continue
                        }
                        if(questionType== QuestionType.TYPE_SPEAK){
                            // Speaking questions always build their clue as in exercise mode. The
                            // expected text is the word plus its speak field on a new line, and
                            // questions.size + 1 numbers only the questions already built.
                            val clue=QuestionFactory.buildClueText(words[wordIndex],PracticeMode.TYPE_EXERCISE)
                            questions.add(Question(
                                words[wordIndex].wordId,
                                clue,
                                words[wordIndex].word+"\n"+words[wordIndex].speak,
                                words[wordIndex].word,
                                order = "${questions.size + 1} of ${questionCount.count}",
                                mIsFav = words[wordIndex].isFav,
                            ).apply {this.word=words[wordIndex]})
                        }else{
                            questions.add(QuestionFactory.buildWordQuestion(words[wordIndex], practiceMode, "${questions.size + 1} of ${questionCount.count}").apply {
                                this.word=(words[wordIndex])
                            })
                        }
                    }
                }

                this@PracticeViewModel.questions.value=questions
                currentQuestion.value=questions[0]
                Timber.e("getQuestion ${JsonHelper.instance.toJson(questions)}")
            }
        }
    }


    /**
     * Builds a one-question run for a single sentence and fills in its word text when the word
     * lookup succeeds; stopPractice then returns this question through resultData.
     */
    fun getQuestionById(sentenceId: Long) {
        loading.value=true
        launch {
           val sentenceResult= repository.getSentenceById(sentenceId)
            loading.value=false
            if(sentenceResult is Resource.Success){
                val sentence=sentenceResult.data
                val wordResult=repository.getWordById(sentence.wordId)
                if(wordResult is Resource.Success){
                    sentence.word= wordResult.data.word
                }
                questions.value=listOf(QuestionFactory.buildSentenceQuestion(sentence, "1 of 1",questionType==QuestionType.TYPE_REWRITE).apply {
                    this.sentence=sentence
                })
                currentQuestion.value=questions.value?.get(0)
                Timber.e("getQuestionById ${JsonHelper.instance.toJson(questions.value)}")
            }
        }
    }

    fun goNextQuestion(){
        Timber.e("goNextQuestion $currentIndex ${currentQuestion.value?.mUserAnswer} ${currentQuestion.value?.answer}")
        // The current answer is saved before the index moves, and callers check hasNextQuestion
        // first, because get(currentIndex) has no element past the end of the list.
        saveAnswer()
        currentIndex++
        currentQuestion.value=questions.value?.get(currentIndex)
    }

    fun hasNextQuestion():Boolean{
        // With 10 questions, this is true for indices 0–8 and false at 9; when no list is loaded,
        // the limit is 0, so it returns false.
        return currentIndex<(questions.value?.let { it.size - 1 }?:0)
    }

    /**
     * Grades the question on screen (goNextQuestion never reaches the last one) and keeps it as
     * the result handed back by a single-question run.
     */
    fun stopPractice() {
        // When no question has been loaded, there is nothing to grade, and resultData is left
        // unchanged.
        if (currentQuestion.value == null) return
        saveAnswer()
        resultData.value = currentQuestion.value
    }

    /**
     * Chooses the save path by contentType, so the question type must match the questions that
     * were loaded.
     */
    fun saveAnswer(){

        if(contentType== ContentType.TYPE_VOCA)
            saveWord()
        else
            saveSentence()
    }

}
