/*
 * Resets the dictionary dialog when it is dismissed. When the dialog has a word listener, it also
 * reloads the favourite words into the list activity and refreshes its adapter, so words
 * favourited or removed in the dialog show at once.
 */
package app.dictionary;

import android.content.DialogInterface;

import app.dictionary.dao.Vocabulary;

import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;
import com.jalvovia.ieltsfull.dictionarylibrary.entities.VocabularyDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DictionaryDialogGlobe dialog;

    public DialogDismissListener(DictionaryDialogGlobe dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Clears the typed text and the current word so the next opening starts empty.
        dialog.wordInput.setText("");
        dialog.currentWord = "";
        if (dialog.wordListener != null) {
            // wordListener must be a VocabularyListCallbackImpl; any other type makes this cast
            // throw.
            VocabularyListCallbackImpl dicListener = (VocabularyListCallbackImpl) dialog.wordListener;
            if (dicListener.activity.vocabularies != null) {
                // An existing list is emptied and refilled in place so every holder of that list
                // object sees the reload; a null list is replaced by the query result.
                dicListener.activity.vocabularies.clear();
                List<Vocabulary> allVoc = dicListener.activity.vocabularies;

                QueryBuilder<Vocabulary> qb = dicListener.activity.vocabularyDao.queryBuilder();
                qb.where(VocabularyDao.Properties.Favorite.eq(true));
                allVoc.addAll(qb.list());

            } else {
                QueryBuilder<Vocabulary> qb = dicListener.activity.vocabularyDao.queryBuilder();
                qb.where(VocabularyDao.Properties.Favorite.eq(true));
                dicListener.activity.vocabularies = qb.list();
            }

            dicListener.activity.adapter.notifyDataSetChanged();
        }
    }

}
