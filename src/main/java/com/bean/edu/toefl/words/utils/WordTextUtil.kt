/*
 * Provides text helpers for a vocabulary app: difficulty scoring, first-letter capitalising, a
 * connectivity check with an optional toast, and HTML decoration of a definition.
 * decorateDefinition works in two passes over the definition string. First it appends link anchors
 * after each example it finds. Then it underlines the headword: inflected forms for a single word,
 * or start-to-end regex spans for a phrase, widened with SpellingRules substitutions. No state is
 * kept between calls.
 */
package com.bean.edu.toefl.words.utils

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.widget.Toast
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.models.SpellingRules
import com.bean.edu.toefl.words.models.type.ContentType
import com.bean.edu.toefl.words.models.type.QuestionType
import java.util.regex.Matcher
import java.util.regex.Pattern
import timber.log.Timber

object WordTextUtil {

    /**
     * 0     : empty text
     * sentences are scored 3, 10 or 20 by their word count,
     * single words 1 to 4 by question type and length
     * @return difficulty score
     */
    @JvmStatic
    fun getDifficulty(word: String?, kindType: ContentType, questionType: QuestionType): Int {
        if (TextUtils.isEmpty(word)) return 0

        if (kindType == ContentType.TYPE_SEN) {
            val len = word!!.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.size
            if (len <= 3) return 3
            if (len in 4..9) return 10
            return 20
        }
        // Only non-sentence items reach here; a quiz scores 1 whatever its length. Otherwise
        // "apple" (5) scores 2, "banana" (6) scores 3 and "elephants" (9) scores 4.
        if (questionType == QuestionType.TYPE_QUIZ) return 1
        if (word!!.length <= 5) return 2
        if (word.length in 6..8) return 3
        return 4
    }

    fun isNonEmpty(text: String?): Boolean {
        // False for both null and "".
        return text != null && text.isNotEmpty()
    }

    @JvmStatic
    fun capitalize(text: String?): String {
        if (!isNonEmpty(text)) return ""
        val builder = StringBuilder(text!!)
        // Only the first character changes, so "word list" becomes "Word list".
        builder.setCharAt(0, Character.toUpperCase(builder[0]))
        return builder.toString()
    }

    /**
     * @param context
     * @param showToast show a hint to the user when there is no connection
     * @return whether an active network is available
     */
    fun checkNetworkConnected(context: Context, showToast: Boolean): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any non-null active network info counts as connected; its connection state is not
        // inspected.
        val isConnected = connectivityManager.activeNetworkInfo != null
        if (!isConnected && showToast) {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_LONG)
                    .show()
        }
        return isConnected

    }

    fun decorateDefinition(def: String?, singleWord: String, lang: String): String? {
        var newDef = def
        // A null definition yields "", so newDef is non-null from here on.
        if (def == null) return ""

        Timber.d("decorDef() " + def)

        // Append speak (and, for other languages, example) links after each example in the definition
        var exPattern: Pattern = Pattern.compile("<br/>&nbsp;&nbsp;&nbsp;(.*?)<br/>")
        // Matching runs over the untouched def, so text inserted into newDef never shifts or
        // re-feeds the matcher.
        var exMat: Matcher = exPattern.matcher(def)
        while (exMat.find()) {
            val ex: String = exMat.group(1)
            // a repeated example already has its links
            if (ex.isNotEmpty() && newDef?.contains("Speak:$ex") == false) {
                when (lang) {
                    "English" -> {
                        newDef = newDef?.replace(ex, "$ex <a href=\"Speak:$ex\" style=\"text-decoration:none\">\uD83D\uDD0A</a>")
                    }

                    else -> {
                        newDef = newDef?.replace(ex, "$ex <a href=\"Example:$ex\" style=\"text-decoration:none\">\uD83D\uDCAC</a>&nbsp;&nbsp;<a href=\"Speak:$ex\" style=\"text-decoration:none\">\uD83D\uDD0A</a>")
                    }
                }
                Timber.d("Example: $ex")
            }
        }

        var patterns: ArrayList<Pattern>?

        // Underline word start and end
        if (singleWord.contains(" ")) {
            val words: List<String> = singleWord.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
            patterns = ArrayList()
            // For "look after" this builds "(look(.+?)after)". The lazy group needs at least one
            // character between the words and stops at the first following "after".
            patterns.add(Pattern.compile("(" + words.get(0) + "(.+?)" + words.get(words.size - 1) + ")"))
            // Also catches the phrase at the start of a sentence.
            patterns.add(Pattern.compile("(" + capitalize(words.get(0)) + "(.+?)" + words.get(words.size - 1) + ")"))
            val rules = SpellingRules
            // The index found in whichever list holds the first word (stems checked first) is then
            // used in all three lists, so the lists are read as aligned by position.
            if (rules.stems().contains(words.get(0)) || rules.alternates().contains(words.get(0)) || rules.variants().contains(words.get(0))) {
                var index: Int = 0
                if (rules.stems().contains(words.get(0))) index = rules.stems().indexOf(words.get(0))
                else if (rules.alternates().contains(words.get(0))) index = rules.alternates().indexOf(words.get(0))
                else if (rules.variants().contains(words.get(0))) index = rules.variants().indexOf(words.get(0))

                patterns.add(Pattern.compile("(" + rules.stems().get(index) + "(.+?)" +
                        words.get(words.size - 1) + ")"))
                patterns.add(Pattern.compile("(" + rules.alternates().get(index) + "(.+?)" +
                        words.get(words.size - 1) + ")"))
                patterns.add(Pattern.compile("(" + rules.variants().get(index) + "(.+?)" +
                        words.get(words.size - 1) + ")"))
            }
            // For the last word, only the stems list is consulted.
            if (rules.stems().contains(words.get(words.size - 1))) {
                val index = rules.stems().indexOf(words.get(words.size - 1))
                patterns.add(Pattern.compile("(" + words.get(0) + "(.+?)" +
                        rules.alternates().get(index) + ")"))
                patterns.add(Pattern.compile("(" + words.get(0) + "(.+?)" +
                        rules.variants().get(index) + ")"))
            }
        } else {
            // Null makes the phrase loop below skip.
            patterns = null
            val wordForms = ArrayList<String>()
            wordForms.add(singleWord)
            wordForms.add(singleWord + "s")
            wordForms.add(singleWord + "ed")
            wordForms.add(singleWord + "ing")
            if (singleWord.endsWith("e", true)) {
                wordForms.add(singleWord.substring(0, singleWord.length - 1) + "ing")
            }
            if (singleWord.endsWith("ie", true)) {
                wordForms.add(singleWord.substring(0, singleWord.length - 2) + "y" + "ing")
            }
            if (singleWord.endsWith("ed", true)) {
                wordForms.add(singleWord.substring(0, singleWord.length - 2))
            }
            if (singleWord.endsWith("ing", true)) {
                wordForms.add(singleWord.substring(0, singleWord.length - 3))
            }
            if (singleWord.endsWith("y", true)) {
                wordForms.add(singleWord.substring(0, singleWord.length - 1) + "i" + "ed")
                wordForms.add(singleWord.substring(0, singleWord.length - 1) + "i" + "es")
            }
            // Doubles the final letter, so "stop" also gives "stopping" and "stopped"; singleWord
            // must be non-empty here.
            val lastChar = singleWord[singleWord.length - 1].toString()
            wordForms.add(singleWord + lastChar + "ing")
            wordForms.add(singleWord + lastChar + "ed")

            Timber.d("decorDef() varies words: " + JsonHelper.instance.toJson(wordForms))
            // Forms are applied in list order to the already rewritten text. A later form that
            // contains an earlier one, such as "stopping", therefore finds that part already
            // wrapped in <u> tags.
            for (word in wordForms) {
                // Case is ignored, so "Stop" at a sentence start is also underlined. Text inside a
                // tag, such as a speak link's href, is left as it is.
                newDef = newDef?.replace(Regex("(?i)" + Regex.escape(word) + "(?![^<]*>)"), Regex.escapeReplacement("<u>$word</u>"))
            }
        }

        if (patterns != null) {
            for (pattern in patterns) {
                // Each pattern scans the original def, while replacements accumulate in newDef.
                val matcher: Matcher = pattern.matcher(def)
                while (matcher.find()) {
                    val group = matcher.group(1)

                    // Spans of 20 or more characters are skipped, which keeps a distant end word
                    // from underlining a long stretch.
                    if (group == null || group.isEmpty() || group.length >= 20) {
                        continue
                    }
                    Timber.d(group)
                    // Ignoring case, this replaces every occurrence of the matched span.
                    newDef = newDef?.replace(group, "<u>$group</u>", true)
                }
            }
        }

        Timber.d("NewDef: " + newDef)

        return newDef
    }
}
