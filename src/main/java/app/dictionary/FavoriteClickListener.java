/*
 * Toggles the shown word's favourite state when the favourite button is clicked, using the
 * dialog's cached word count as the current state. With a count of zero or less, it builds a new
 * Vocabulary from the dialog's fetched fields, inserts it and saves it. Otherwise it looks up the
 * stored entry by the current word and saves it as not favourite. Each branch updates the button
 * icon and the count, so the next click takes the other branch.
 */
package app.dictionary;

import android.view.View;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;
import com.jalvovia.ieltsfull.dictionarylibrary.entities.VocabularyDao;

import app.dictionary.dao.Vocabulary;

import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class FavoriteClickListener implements View.OnClickListener {
    public final DictionaryDialogGlobe dialog;

    public FavoriteClickListener(DictionaryDialogGlobe dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A count of zero or below means the word is not yet stored as a favourite.
        if (dialog.cachedWordCount <= 0L) {
            Vocabulary vocabulary = new Vocabulary();
            vocabulary.word = dialog.wordInput.getText().toString();
            vocabulary.meaningsJson = dialog.meaningsJson;
            vocabulary.examplesJson = dialog.examplesJson;
            vocabulary.ukPronunciation = dialog.ukPronunciation;
            vocabulary.ukAudioUrl = dialog.ukAudioUrl;
            vocabulary.usAudioUrl = dialog.usAudioUrl;
            vocabulary.usPronunciation = dialog.usPronunciation;
            vocabulary.favorite = true;
            dialog.vocabularyDao.insert(vocabulary);
            dialog.cachedWordCount = 1L;
            dialog.favoriteButton.setImageResource(R.drawable.ic_action_favorite);
            dialog.saveWord(vocabulary);
        } else {
            QueryBuilder<Vocabulary> qb = dialog.vocabularyDao.queryBuilder();
            qb.where(VocabularyDao.Properties.Word.eq(dialog.currentWord));
            List<Vocabulary> matches = qb.list();

            // At least one stored row must match the current word; an empty result makes get(0)
            // throw.
            Vocabulary vocabulary = matches.get(0);
            vocabulary.favorite = false;
            dialog.saveWord(vocabulary);
            dialog.favoriteButton.setImageResource(R.drawable.ic_action_favorite_outline);
            dialog.cachedWordCount = 0L;
            // Clearing the identity scope drops the cached entity instances, so later queries read
            // rows from the database instead of reusing objects held in memory.
            IdentityScope identityScope = dialog.session.vocabularyDaoConfig.getIdentityScope();
            if (identityScope != null) {
                identityScope.clear();
            }
        }

    }
}
