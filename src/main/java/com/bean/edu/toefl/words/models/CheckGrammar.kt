package com.bean.edu.toefl.words.models

/** Answer of the grammar checker: result.grammarCheck.result holds the findings. */
data class CheckGrammar(val result: Body? = null) {
    data class Body(val grammarCheck: GrammarCheck? = null)

    data class GrammarCheck(val result: List<GrammarMistake>? = null)
}
