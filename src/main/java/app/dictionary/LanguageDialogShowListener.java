package app.dictionary;

import android.content.DialogInterface;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageDialogShowListener implements DialogInterface.OnShowListener {
    public final DictionaryDialogGlobe dialog;

    public LanguageDialogShowListener(DictionaryDialogGlobe dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        int langPos = this.dialog.preferences.getInt("langPos", -1);
        if (langPos == -1) {
            // no language chosen yet: preselect the device language and open the picker
            String deviceLang = Locale.getDefault().getLanguage();
            // Keeps the first two letters of the ISO language code; an empty code stays empty.
            deviceLang = (deviceLang.equals("") ? deviceLang : deviceLang.substring(0, 2));
            final List<String> languagesArray = Arrays.asList(this.dialog.activity.getResources().getStringArray(R.array.size_values));
            // Returns -1 if the device language is not in the list.
            int defLang = languagesArray.indexOf(deviceLang);
            // Negative values become 0, so an unmatched language falls back to the first entry.
            this.dialog.languageSpinner.setSelection(Math.max(this.dialog.preferences.getInt("langPos", defLang), 0));
            // Opens the spinner so the user confirms a language on first use.
            this.dialog.languageSpinner.performClick();
        }
    }
}
