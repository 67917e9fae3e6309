/*
 * Holds the vocabulary list activity as the dialog's word listener, so DialogDismissListener can
 * reach its list, DAO and adapter.
 */
package app.dictionary;

import app.dictionary.common.DictionaryMarker;

import com.jalvovia.ieltsfull.dictionarylibrary.ListVocDicActivity;

public class VocabularyListCallbackImpl implements DictionaryMarker {
    public final ListVocDicActivity activity;

    public VocabularyListCallbackImpl(ListVocDicActivity activity) {
        this.activity = activity;
    }
}
