/*
 * Periodic timer task that, while the app is in the background, either syncs data or shows one
 * vocabulary notification. At hours 7 and 21 it shows the notification once, and the noted
 * preference makes later runs in the same hour skip it. At any other hour it resets noted. On a
 * coin flip it syncs the category at sync_pos if that category's due time has passed; otherwise it
 * syncs articles.
 */
package app.sync;

import android.util.Log;

import com.jalvovia.ieltsfull.MyApp;
import com.jalvovia.ieltsfull.service.VocabularyNotificationService;

import java.util.Calendar;
import java.util.Random;
import java.util.TimerTask;

public class NotificationTask extends TimerTask {
	
	public final VocabularyNotificationService service;

	public NotificationTask(VocabularyNotificationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Does nothing at all while MyApp.inForeground is set.
		if(MyApp.inForeground) return;
		
		Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        Log.v("data", hour+"");
        if(hour != 7 && hour != 21)
        {
    		service.prefs.putIntPref("noted", 0);
        	// Loaded lazily once and cached on the service; VocabSyncCallback cycles sync_pos
        	// through this list modulo its size.
        	if(service.categories == null)
        		service.categories = VocabularyNotificationService.vocabDb.getAllCategories();
        	Random rand = new Random();
        	int r = rand.nextInt(100);
        	if(r >= 50)
        	{
        		// With no categories, nothing is synced on this run, not even articles.
        		if(service.categories.size() <= 0) return;
	        	String catId = Long.toString(service.categories.get(service.prefs.getIntPref("sync_pos", 0)).catId);
	    		// Reads the due time written by VocabSyncCallback; a time still in the future
	    		// falls through to the article sync.
	    		if(service.prefs.getLongPref("last_sync_" + catId) <= System.currentTimeMillis())
	    		{
	    			service.syncIfStale(catId);
	    			return;
	    		}
        	}
        	service.syncArticles();
        }
        else if(service.prefs.getIntPref("noted", 0) == 0)
        {
    		service.showVocabNotification();
    		service.prefs.putIntPref("noted", 1);
        }
	}

}
