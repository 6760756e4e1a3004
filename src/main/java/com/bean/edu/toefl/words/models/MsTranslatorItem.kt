/*
 * One translator result: a list of translations, each with its text and a to code.
 */
package com.bean.edu.toefl.words.models

data class MsTranslatorItem(val translations: List<Translation>) {
    data class Translation(val text: String?, val to: String?)
}
