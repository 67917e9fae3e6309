/*
 * Settings screen for the vocabulary player. It loads the repeat flag and the waiting time from
 * the "ielts" shared preferences into a toggle and a text field. It then hands itself to a
 * save-button listener, which writes both values back through the editor kept here. The category
 * id is kept so that listener can return to the vocabulary pager for the same category. The soft
 * keyboard is hidden when the fragment is destroyed.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.jalvovia.ieltsfull.R;

@SuppressLint({"ValidFragment"})
public class ConfigFragment extends Fragment {
    public SharedPreferences preferences;

    // Created in onCreateView and used by the save listener, so it is null until the view exists.
    public SharedPreferences.Editor editor;

    public ToggleButton repeatToggle;

    public EditText waitingTimeInput;

    public long categoryId;
    // The Long is unboxed into the field, so callers must pass a non-null id.
    public ConfigFragment(Long categoryId) {
        this.categoryId = 0;
        this.categoryId = categoryId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Boolean isRepeatBool;

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_config, container,
                false);
        this.preferences = this.getActivity().getSharedPreferences("ielts", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
        // On first run the defaults apply: repeat is on and the waiting time is 8.
        isRepeatBool = this.preferences.getBoolean("isRepeat", true);

        this.repeatToggle = view.findViewById(R.id.isRepeat);
        this.repeatToggle.setChecked(isRepeatBool);

        this.waitingTimeInput = view.findViewById(R.id.waitingTime);
        this.waitingTimeInput.setText(Integer.valueOf(this.preferences.getInt("waiting_time", 8)).toString());
        // Moves the cursor after the last digit, so typing appends to the shown value.
        this.waitingTimeInput.setSelection(this.waitingTimeInput.getText().length());

        Button saveButton = view.findViewById(R.id.button1);
        saveButton.setOnClickListener(new ConfigSaveClickListener(this));
        return view;
    }

    public void onDestroy() {
        super.onDestroy();

        // Any failure here is ignored, for example when no activity is attached, so this step
        // cannot stop the fragment from being destroyed.
        try {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.waitingTimeInput.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
