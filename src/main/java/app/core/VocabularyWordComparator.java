/*
 * Comparator that sorts Vocabulary objects by word, ignoring case, so "apple" comes before
 * "Banana". The activity passed to the constructor is not used. Every element must be a Vocabulary
 * with a non-null word.
 */
package app.core;

import com.jalvovia.ieltsfull.SearchableActivity;

import app.model.Vocabulary;

import java.util.Comparator;

public class VocabularyWordComparator implements Comparator {
    public VocabularyWordComparator(SearchableActivity searchableActivity) {
    }

    @Override
    public int compare(Object o1, Object o2) {

        Vocabulary left=(Vocabulary)o1;
        Vocabulary right=(Vocabulary)o2;
        return left.word.compareToIgnoreCase(right.word);
    }
}
