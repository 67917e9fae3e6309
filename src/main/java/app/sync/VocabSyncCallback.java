/*
 * Handles the vocabulary sync response for one CategorySyncTask. Each JSON object becomes a
 * Vocabulary saved to vocabDb, together with its category, the link between them, and any example
 * sentences with their links. Only after the whole response parses does it advance the round-robin
 * sync_pos and set this category's next due time. A parse failure or missing key skips both, so
 * the same category stays due.
 */
package app.sync;

import com.jalvovia.ieltsfull.service.VocabularyNotificationService;

import app.model.Category;
import app.model.Vocabulary;

import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VocabSyncCallback implements FutureCallback {
	public final CategorySyncTask task;
	
	public VocabSyncCallback(CategorySyncTask task)
	{
		this.task = task;
	}

	@Override
	public void onCompleted(Exception e, Object result) {
		String response = (String)result;
		try {
			JSONArray array = new JSONArray(response);
			Vocabulary v;
			JSONObject o;
			for(int i=0, l=array.length(); i<l; i++)
			{
				o = array.getJSONObject(i);
				v = new Vocabulary();
				// Each getter throws JSONException on a missing key, which aborts the rest of the
				// batch and the schedule update; items saved before it remain.
				v.id = o.getLong("id");
				v.word = o.getString("en");
				v.type = o.getString("type");
				v.mean = o.getString("mean");
				v.audio = o.getString("audio");
				v.pronunciation = o.getString("pronuciation");
				v.setUpdated(o.getString("updated"));
				// The server's liked count is stored in voteCount, not likeCount.
				v.voteCount = o.getInt("liked");
				v.isPro = o.getInt("is_pro");
				VocabularyNotificationService.vocabDb.saveVocabulary(v);
				// The category is rebuilt from each item's own cat_id and title, so it is saved
				// once per item.
				Category c = new Category();
				c.catId = o.getLong("cat_id");
				c.title = o.getString("title");
				VocabularyNotificationService.vocabDb.saveCategory(c);
				// Linked by the item's own cat_id, not by task.categoryId.
				VocabularyNotificationService.vocabDb.linkVocabularyToCategory(Long.toString(v.id), c.catId);
				JSONArray sentences = o.getJSONArray("sentences_values");
				if(sentences.length() > 0)
				{
					for (int j = 0; j < sentences.length(); j++) {
						JSONObject s = (JSONObject) sentences.get(j);
						VocabularyNotificationService.vocabDb.saveSentence(s.getLong("id"), s.getString("sentence"));
						VocabularyNotificationService.vocabDb.linkVocabularyToSentence(v.id, s.getLong("id"));
					}
				}
			}
			if(task.service.categories != null)
				task.service.prefs.putIntPref("sync_pos", (task.service.prefs.getIntPref("sync_pos", 0) + 1) % task.service.categories.size());
			// Stored as an absolute time; a sync finishing at 10:00 keeps this category from being
			// picked until 12:00.
			task.service.prefs.putLongPref("last_sync_" + task.categoryId, System.currentTimeMillis() + 7200000L); // sync after 2h
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			// other errors are ignored
		}
	}

}
