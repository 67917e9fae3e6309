/*
 * Handles a tap on one letter button in the spelling exercise. The tapped letter is compared with
 * the character at activity.index in the target word. On a match the button is disabled, the index
 * moves forward, and the letter is added to the typed text shown on screen. Either result plays a
 * sound. activity.index must stay below the word's length.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.LearnVocabularyActivity;

public class LetterClickListener implements View.OnClickListener{

    public final LearnVocabularyActivity activity;
    public final Character letter;
    public LetterClickListener(LearnVocabularyActivity activity, Character letter) {
        this.activity = activity;
        this.letter = letter;
    }

    @Override
    public void onClick(View view) {
        String sound;
        // For example, with word "cat" and index 1, only the letter 'a' matches.
        if (letter.equals(activity.word.charAt(activity.index))) {
            view.setClickable(false);
            view.setEnabled(false);
            activity.index++;

            activity.buffer.append(letter);

            activity.typeLabel.setText(activity.buffer);
            sound = "right.mp3";
        } else {
            sound = "error.mp3";
        }
        activity.playSound(sound);
    }
}
