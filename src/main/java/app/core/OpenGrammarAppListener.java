package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.testActivity;

// OnClickListener that opens the English Grammar app by package name
public class OpenGrammarAppListener implements View.OnClickListener {
    public final testActivity activity;
    public OpenGrammarAppListener(testActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) { activity.toaster.launchOrInstallApp("com.example.englishgrammar"); }
}
