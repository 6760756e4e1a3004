package com.bean.edu.toefl.words.models

/**
 * Irregular verb forms that start or end phrasal verbs: stems()[i], alternates()[i] (past) and
 * variants()[i] (past participle) are the forms of one verb.
 */
object SpellingRules {

    private val forms = listOf(
        "be was been", "break broke broken", "bring brought brought", "come came come",
        "do did done", "fall fell fallen", "get got gotten", "give gave given", "go went gone",
        "hold held held", "keep kept kept", "make made made", "put put put", "run ran run",
        "see saw seen", "set set set", "take took taken", "throw threw thrown"
    ).map { it.split(" ") }

    fun stems(): List<String> = forms.map { it[0] }

    fun alternates(): List<String> = forms.map { it[1] }

    fun variants(): List<String> = forms.map { it[2] }
}
