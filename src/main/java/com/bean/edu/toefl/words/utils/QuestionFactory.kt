/*
 * Turns Word and Sentence rows into Question objects for practice. A word question's clue depends
 * on the mode. In TYPE_TEST mode it is a random example sentence with the word blanked out.
 * Otherwise it is up to three definition headings parsed from the word's HTML definition. A
 * sentence question shows either its words shuffled or only its first word followed by dots, and
 * keeps the whole lowercased sentence as the answer.
 */
package com.bean.edu.toefl.words.utils

import com.bean.edu.toefl.words.models.Question
import com.bean.edu.toefl.words.models.type.PracticeMode
import com.bean.edu.toefl.words.repository.local.db.entity.Sentence
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import java.util.ArrayList
import java.util.Locale
import java.util.Random

object QuestionFactory {

    fun buildClueText(word: Word, testMode: PracticeMode): String {
        val list: MutableList<String> = ArrayList()


        // Only sentences that contain the word, ignoring case, become clues. For example, word
        // "abate" with "The wind began to abate." gives "The wind began to ________.". If no
        // sentence matches, control falls through to the definitions, and a null def throws there.
        if (testMode == PracticeMode.TYPE_TEST && !word.sentence.isNullOrEmpty()) {
            word.sentence?.forEach {
                if (it.contains(word.word, ignoreCase = true)) {
                    list.add(it.replace(word.word, "________", ignoreCase = true))
                }
            }
            if (list.isNotEmpty()) {
                return list[Random().nextInt(list.size)]
            }
        }

        return formatDefinitions(word.def!!)
    }

    // Keeps at most three distinct definition headings, with digits removed
    fun formatDefinitions(data: String): String {
        val list: MutableList<String> = ArrayList()
        // Each piece after the star marker is one entry. Its heading is the text before
        // "</strong>", trimmed first and then stripped of digits, so " noun 2</strong>" yields
        // "noun " with a trailing space. Pieces without "</strong>" are skipped.
        data.split("<strong>&nbsp;&nbsp;&nbsp;\u2726")
            .dropLastWhile { it.isEmpty() }
            .forEach {
                if (it.contains("</strong>")) {
                    val heading =
                        it.substring(0, it.indexOf("</strong>")).trim { c -> c <= ' ' }.replace("[0-9]".toRegex(), "")
                    if (!list.contains("\u2726  $heading"))
                        list.add("\u2726  $heading")
                }
            }
        return list.take(3).joinToString("\n")
    }
    fun buildSentenceQuestion(sentence: Sentence, order: String, isMixed: Boolean): Question {
        // question must be non-null, and words[0] needs at least one token. A string of only
        // whitespace splits to nothing and words[0] throws.
        val words = sentence.question!!.lowercase(Locale.getDefault())
            .split("\\s+".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val fill = words[0] + " .........................."

        // This splits on single spaces, unlike the whitespace split above, so consecutive spaces
        // leave empty tokens that are shuffled in as well.
        val shuffledWords = sentence.question!!.lowercase(Locale.getDefault()).split(" ").toList().shuffled()

        return Question(
            quesId = sentence.id,
            question = WordTextUtil.capitalize(text = if (isMixed) shuffledWords.joinToString(" ") else fill),
            suggest = "Learn \"${sentence.word}\" in sentence",
            answer = sentence.question!!.lowercase(Locale.getDefault()),
            order = order,
            mIsFav = if (sentence.status == 1 || sentence.status == 3) 1 else 0,
            title = 1
        )
    }

    fun buildWordQuestion(word: Word, practiceType: PracticeMode, order: String): Question {
        return Question(
            word.wordId, buildClueText(word, practiceType),
            "[" + word.type + "]",
            answer = word.word,
            order = order,
            mIsFav = word.isFav
        )
    }

}
