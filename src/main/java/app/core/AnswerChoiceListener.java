/*
 * Handles a tap on one multiple-choice answer in the test screen by comparing the chosen
 * Vocabulary with the correct one and updating the shared counters and views on testActivity. A
 * correct pick locks every choice, may expose the play button with an audio URL, marks the word as
 * tested and shows the next button. A wrong pick only counts the try and flags it red, leaving the
 * other choices open.
 */
package app.core;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.helper.Config;
import com.jalvovia.ieltsfull.testActivity;

import app.model.Vocabulary;

// OnClickListener for each multiple-choice answer button
public class AnswerChoiceListener implements View.OnClickListener {
    public final testActivity activity;
    public final Vocabulary selected;
    public final Vocabulary correct;
    public AnswerChoiceListener(testActivity activity, Vocabulary selected, Vocabulary correct) {
        this.activity = activity;
        this.selected = selected;
        this.correct = correct;
    }
    @Override
    public void onClick(View v) {
        RadioButton selectedRadioButton = (RadioButton) v;
        // Answers are matched by id, so two distinct Vocabulary objects with the same id count as
        // correct.
        if (selected.id == correct.id) {
            // Correct answer
            activity.correctCount++;
            selectedRadioButton.setTextColor(ContextCompat.getColor(activity, R.color.correct));
            // Every choice is disabled once the right one is picked, so no further taps can change
            // the score; each child of answersGroup must be a RadioButton or the cast throws.
            for (int i = 0; i < activity.answersGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) activity.answersGroup.getChildAt(i);
                radioButton.setEnabled(false);
            }
            activity.answered = true;
            if (activity.isNetworkAvailable()) {
                if (correct.audio != null && !correct.audio.equals("")) {
                    activity.playButton.setVisibility(View.VISIBLE);
                    activity.playButton.setImageResource(R.drawable.ic_audio_off);
                    // audioUrl is set only when the audio text is also not the literal "null";
                    // otherwise it keeps whatever value it already held while the button is still
                    // shown.
                    if (correct.audio != null && !correct.audio.equals("") && !correct.audio.equals("null")) {
                        activity.audioUrl = Config.ieltsKey + correct.audio;
                    }
                }
            }
            activity.resultText.setVisibility(View.VISIBLE);
            activity.resultText.setText("Perfect ^^");
            // Marks the word as tested in the database with the value 1.
            testActivity.database.setTested(correct.id, 1);
            activity.resultText.setTextColor(ContextCompat.getColor(activity, R.color.correct));
            activity.nextButton.setVisibility(View.VISIBLE);
        } else {
            // Each wrong try adds to questionCount, and the choices stay enabled so the user can
            // try again.
            activity.questionCount++;
            selectedRadioButton.setTextColor(Color.RED);
            activity.resultText.setVisibility(View.VISIBLE);
            activity.resultText.setText("Wrong Answer!!!");
            activity.resultText.setTextColor(Color.RED);
        }
        ((TextView) activity.findViewById(R.id.result)).setText(new StringBuilder("Your result is: ").append(activity.correctCount).append("/").append(activity.questionCount).toString());
        // Only the tapped choice stops taking clicks, so the same wrong answer cannot be counted
        // twice.
        v.setClickable(false);
    }
}
