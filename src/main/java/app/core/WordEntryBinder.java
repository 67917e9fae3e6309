/*
 * Pairs a vocabulary page with one speaking-test entry as a Playable; it only holds the two
 * references it is given.
 */
package app.core;

import app.db.greendao.SpeakingTest;
import app.player.Playable;

import com.jalvovia.ieltsfull.VocFragment;

public class WordEntryBinder implements Playable {
    public final VocFragment fragment;
    public final SpeakingTest wordEntry;
    public WordEntryBinder(VocFragment fragment, SpeakingTest wordEntry) {
        this.fragment = fragment;
        this.wordEntry = wordEntry;
    }
}
