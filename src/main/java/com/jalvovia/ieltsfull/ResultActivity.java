/*
 * Shows a test result from three intent extras: total, correct and title. The screen fills in the
 * counts and the number of mistakes, and colors the result by percentage band. A DecoView arc
 * first swings to a random value between the score and 100, then settles on the score.
 */
package com.jalvovia.ieltsfull;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import app.core.ResultScoreListener;

import java.util.ArrayList;
import java.util.Random;

public class ResultActivity extends AppCompatActivity {

    public SeriesItem arcSeries;
    public TextView resultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        TextView total = findViewById(R.id.total);
        TextView correct = findViewById(R.id.correct);
        TextView mistake = findViewById(R.id.mistake);
        resultText = findViewById(R.id.result);

        TextView testTitle = findViewById(R.id.test_title);
        Intent intent = getIntent();
        // Both counts default to 1 when the extra is missing.
        int numberOfTotal = intent.getIntExtra("total", 1);
        int numberOfCorrect = intent.getIntExtra("correct", 1);
        String title = intent.getStringExtra("title");
        // The division is done on ints before it becomes a double, so the fraction is already
        // truncated. For example, 7 of 9 gives 700 / 9 = 77.
        double percent = ( numberOfCorrect * 100 / numberOfTotal);
        percent = Math.round(percent);
        RelativeLayout resultWrapper = findViewById(R.id.resultWrapper);
        int resultColor = ContextCompat.getColor(this, R.color.accent);
        // The bands are: under 50 uses reset_color, 50 to 64 voc_color, 65 to 84 reading_color,
        // and 85 or more keeps accent. For example, 77 uses reading_color.
        if(percent < 50){
            resultColor = ContextCompat.getColor(this, R.color.reset_color);
        }else if(percent < 65){
            resultColor = ContextCompat.getColor(this, R.color.voc_color);
        }else if(percent < 85){
            resultColor = ContextCompat.getColor(this, R.color.reading_color);
        }

        resultText.setTextColor(resultColor);
        total.setText(Integer.toString(numberOfTotal));
        correct.setText(Integer.toString(numberOfCorrect));
        mistake.setText(Integer.toString(numberOfTotal-numberOfCorrect));
        testTitle.setText(title);

        DecoView arcView = findViewById(R.id.dynamicArcView);
        // A light grey background ring is set full (current value 100 of 0 to 100) and starts
        // hidden.
        SeriesItem.Builder backgroundTrack = new SeriesItem.Builder(Color.argb(255,218, 218, 218));
        backgroundTrack.setRange(0.0F, 100.0F, 100.0F);
        backgroundTrack.setInitialVisibility(false);
        backgroundTrack.setLineWidth(22.0F);
        arcView.addSeries(backgroundTrack.build());

        // The arcs are drawn as a full 360-degree circle, rotated by -180 degrees.
        arcView.configureAngles(360, -180);


//Create data series track
         SeriesItem.Builder scoreTrack = new SeriesItem.Builder(resultColor);
         // The score arc starts empty at 0 of 100 and is colored with the same band color as the
         // result text.
         scoreTrack.setRange(0.0F, 100.0F, 0.0F);
         scoreTrack.setLineWidth(22.0F);
         arcSeries = scoreTrack.build();
         // The listener is attached to the score arc and receives this activity.
         ResultScoreListener scoreListener = new ResultScoreListener(this);
         arcSeries.addArcSeriesItemListener(scoreListener);

        // A show event with no delay and a 1 ms duration makes the hidden background ring appear
        // almost at once.
        DecoEvent.Builder event = new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true);
        event.setDelay(0L);
        event.setDuration(1L);

        arcView.addEvent(event.build());


        try {

        int scoreIndex = arcView.addSeries(arcSeries);
        // Animates first to a random value from percent up to 100, then settles on percent.
        int randomValue = new Random().nextInt(101-(int)percent) + (int)percent;
            if(randomValue > 100 || randomValue < 0)
                randomValue = (int)percent;

        // The overshoot value ranges from percent to 100. With percent 77, nextInt(24) gives 0 to
        // 23, so the arc swings to between 77 and 100.
        DecoEvent.Builder overshootEvent = new DecoEvent.Builder(randomValue);
        overshootEvent.setIndex(scoreIndex);
        overshootEvent.setDelay(50L);
        overshootEvent.setDuration(600L);
        arcView.addEvent(overshootEvent.build());


         // Starts at 900 ms, after the overshoot ends at 50 + 600 = 650 ms, and eases back to the
         // real score over one second.
         DecoEvent.Builder settleEvent = new DecoEvent.Builder((int)percent);
         settleEvent.setIndex(scoreIndex);
         settleEvent.setDelay(900L);
         settleEvent.setDuration(1000L);
        arcView.addEvent(settleEvent.build());
        }catch (Exception ex){}

        setTitle("Your result!");
        LinearLayout adView = findViewById(R.id.adView);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar gets no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
