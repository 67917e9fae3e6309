/*
 * Runnable that requests vocabulary for one category from the address returned by SyncVocsByCat.
 * It posts cat_id and, as maxDate, the category's last-updated value from the local database. The
 * string response goes to VocabSyncCallback, which stores it and reschedules this category.
 */
package app.sync;

import com.jalvovia.ieltsfull.service.VocabularyNotificationService;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

public class CategorySyncTask implements Runnable {
	
	public final String categoryId;
	public final VocabularyNotificationService service;
	
	public CategorySyncTask(VocabularyNotificationService service, String categoryId)
	{
		this.service = service;
		this.categoryId = categoryId;
	}

	@Override
	public void run() {
		try {
			Builders.Any.B request = (Builders.Any.B) Ion.with(service);
			((LoadBuilder<?>) request).load(VocabularyNotificationService.SyncVocsByCat());
			request.setBodyParameter("cat_id", categoryId);
			request.setBodyParameter("maxDate", VocabularyNotificationService.vocabDb.getLastUpdated(categoryId));
			request.asString().setCallback(new VocabSyncCallback(this));
		} catch (Exception e2) {
			// failures are ignored
		}
	}

}
