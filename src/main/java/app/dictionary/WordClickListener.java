/*
 * Callback that receives the text of a word the user tapped.
 */
package app.dictionary;

public interface WordClickListener {
    void onWordClicked(String word);
}
