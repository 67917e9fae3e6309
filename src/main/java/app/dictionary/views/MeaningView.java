/*
 * Renders one meaning block from Gson JSON: a main meaning line and at most four sub-meanings,
 * each shown as a clickable HTML text row. The addedMeanings list records the texts this view has
 * already shown, so repeated texts are skipped.
 */
package app.dictionary.views;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

import app.dictionary.WordSpans;

import java.util.ArrayList;
import java.util.List;

public class MeaningView extends LinearLayout{
    public List<String> addedMeanings = new ArrayList<>();


    public MeaningView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.row_meaning, this, true);
    }

    public void setMeanings(com.google.gson.JsonObject mainMeaningObject, com.google.gson.JsonElement subMeaningsEl,
            DictionaryDialogGlobe dialog) {
        com.google.gson.JsonArray subMeaningsArray = null;
        if (mainMeaningObject != null) {
            ((TextView) findViewById(R.id.mainMeaning)).setText(mainMeaningObject
                    .get("text").getAsString());
        } else {
            // Without a main meaning its wrapper is hidden, but the sub-meanings are still
            // processed.
            findViewById(R.id.mainMeaningwrapper).setVisibility(View.GONE);
        }


        LinearLayout subMeaningsWrapper = findViewById(R.id.subMeanings);
        if (subMeaningsEl != null) {
            if (subMeaningsEl instanceof com.google.gson.JsonArray) {
                subMeaningsArray = subMeaningsEl.getAsJsonArray();
            } else {
                // A sub-meanings value that is not an array is rejected with IllegalStateException
                // rather than ignored.
                throw new IllegalStateException("This is not a JSON Array.");
            }
        } else {
            // With no sub-meanings the method ends after the main meaning.
            return;
        }
        // counter counts only rows actually added; skipped duplicates and JSON nulls do not raise
        // it.
        int counter = 0;
        for (int i=0; i<subMeaningsArray.size(); i++) {
            // Every element that is not JSON null must be an object with a "text" field, or the
            // Gson getters throw.
            if (!subMeaningsArray.get(i).isJsonNull()) {
                com.google.gson.JsonObject submeaningItem = subMeaningsArray.get(i).getAsJsonObject();
                TextView v = new TextView(getContext());
                v.setBackgroundResource(R.drawable.border_bottom);
                // A text already in addedMeanings is skipped, so it never appears twice in this
                // view.
                if (addedMeanings != null && addedMeanings.contains(submeaningItem
                        .get("text").getAsString())){
                    continue;
                }
                addedMeanings.add(submeaningItem.get("text").getAsString());
                v.setText(Html.fromHtml(submeaningItem
                        .get("text").getAsString()));
                subMeaningsWrapper.addView(v);
                WordSpans.makeClickable(v, dialog);

                counter++;

            }
            // The check runs after each element, so the fourth added row brings counter to 4, the
            // test 4 > 3 holds and the loop stops with four rows shown.
            if (counter > 3) {
                break;
            }
        }

    }
}
