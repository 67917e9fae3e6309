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
        int numberOfTotal = intent.getIntExtra("total", 1);
        int numberOfCorrect = intent.getIntExtra("correct", 1);
        String test_title = intent.getStringExtra("title");
        // Integer division truncates before the result reaches the double, e.g. 7 of 9 gives 77,
        // not 77.8; a total extra of 0 throws.
        double percent = ( numberOfCorrect * 100 / numberOfTotal);
        percent = Math.round(percent);
        RelativeLayout resultWrapper = findViewById(R.id.resultWrapper);
        int resultColor = ContextCompat.getColor(this, R.color.accent);
        // Color bands: under 50, under 65, under 85, and 85 or more keeps the accent color.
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
        testTitle.setText(test_title);

        DecoView arcView = findViewById(R.id.dynamicArcView);
        SeriesItem.Builder seriesItem1 = new SeriesItem.Builder(Color.argb(255,218, 218, 218));
        // Grey background track drawn full from 0 to 100.
        seriesItem1.setRange(0.0F, 100.0F, 100.0F);
        seriesItem1.setInitialVisibility(false);
        seriesItem1.setLineWidth(22.0F);
        arcView.addSeries(seriesItem1.build());

        // Draws a full 360-degree ring starting at -180 degrees.
        arcView.configureAngles(360, -180);


//Create data series track
         SeriesItem.Builder seriesItem2 = new SeriesItem.Builder(resultColor);
         seriesItem2.setRange(0.0F, 100.0F, 0.0F);
         seriesItem2.setLineWidth(22.0F);
         arcSeries = seriesItem2.build();
         ResultScoreListener scoreListener = new ResultScoreListener(this);
         // The listener list may be unset on a freshly built series, so it is created before
         // adding.
         arcSeries.addArcSeriesItemListener(scoreListener);

        DecoEvent.Builder event = new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true);
        event.setDelay(0L);
        event.setDuration(1L);

        arcView.addEvent(event.build());


        try {

        int series1Index = arcView.addSeries(arcSeries);
        // Animates first to a random value from percent up to 100, then settles on percent.
        int randomValue = new Random().nextInt(101-(int)percent) + (int)percent;
            if(randomValue > 100 || randomValue < 0)
                randomValue = (int)percent;

        DecoEvent.Builder seriesEvent1 = new DecoEvent.Builder(randomValue);
        seriesEvent1.setIndex(series1Index);
        seriesEvent1.setDelay(50L);
        // The first move starts at 50 ms and the second at 900 ms, so the overshoot plays before
        // the final value.
        seriesEvent1.setDuration(600L);
        arcView.addEvent(seriesEvent1.build());


         DecoEvent.Builder seriesEvent2 = new DecoEvent.Builder((int)percent);
         seriesEvent2.setIndex(series1Index);
         seriesEvent2.setDelay(900L);
         seriesEvent2.setDuration(1000L);
        arcView.addEvent(seriesEvent2.build());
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
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
