/*
 * Stores the lessons returned by an article sync and schedules when the next sync is due. Each
 * JSON object is saved through vocabDb.saveArticle. last_sync_lessons holds an absolute due time,
 * set far ahead when nothing came back and kept short while results keep arriving.
 */
package app.sync;

import android.util.Log;

import com.jalvovia.ieltsfull.service.VocabularyNotificationService;

import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonSyncCallback implements FutureCallback{
	public final VocabularyNotificationService service;

	public LessonSyncCallback(VocabularyNotificationService service)
	{
		this.service = service;
	}
	
	@Override
	public void onCompleted(Exception e, Object result) {
		String response = (String)result;
		try {
			// A missing or malformed response lands in one of the catches and leaves
			// last_sync_lessons unchanged.
			JSONArray array = new JSONArray(response);
			JSONObject o;
			for(int i=0, l=array.length(); i<l; i++)
			{
				o = array.getJSONObject(i);
				// A missing key throws mid-loop; objects saved before it stay saved, and the
				// schedule is not updated.
				VocabularyNotificationService.vocabDb.saveArticle(o.getInt("id"), o.getString("title"), o.getString("article"), o.getString("updated"), o.getInt("status"), o.getInt("category"), o.getInt("is_pro"), o.getString("audio"));
			}
			Log.v("complete", "complete " + array.length());
			// Example: an empty result received at 10:00 stores a due time of 14:00.
			if(array.length() == 0) // sync after 4h
				service.prefs.putLongPref("last_sync_lessons", System.currentTimeMillis() + 14400000L);
			else // sync after 2 min
				service.prefs.putLongPref("last_sync_lessons", System.currentTimeMillis() + 120000L);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			// other errors are ignored
		}
	}

}
