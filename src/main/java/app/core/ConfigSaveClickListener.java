/*
 * Save-button handler for the settings screen. It checks the waiting time, writes both settings
 * through the fragment's preferences editor, and then replaces the settings with the vocabulary
 * pager for the same category.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.R;

import app.audio.AppHelper;

public class ConfigSaveClickListener implements View.OnClickListener {
    public final ConfigFragment configFragment;

    public ConfigSaveClickListener(ConfigFragment configFragment) {
        this.configFragment = configFragment;
    }

    public void onClick(View view) {
        // An empty or too long waiting time saves nothing: the settings stay open with a hint.
        if (!this.configFragment.waitingTimeInput.getText().toString().matches("[0-9]{1,9}")) {
            new AppHelper(this.configFragment.getActivity()).showToast("Please enter the waiting time!");
            return;
        }
        this.configFragment.editor.putBoolean("isRepeat", this.configFragment.repeatToggle.isChecked());
        this.configFragment.editor.commit();
        // parseInt cannot fail here, because the text has already matched the digit pattern.
        this.configFragment.editor.putInt("waiting_time", Integer.parseInt(this.configFragment.waitingTimeInput.getText().toString()));
        this.configFragment.editor.commit();
        // Replaces whatever fragment is in the frame container.
        this.configFragment.getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, VocPagerFragment.newInstance(this.configFragment.categoryId)).commit();
    }
}
