package app.sync;

import com.jalvovia.ieltsfull.service.VocabularyNotificationService;

import d.f.b.E;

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
			// Builds the request on the service context; the response is delivered to
			// VocabSyncCallback.
			E request = (E) d.f.b.m.c(service);
			request.a(VocabularyNotificationService.SyncVocsByCat());
			request.a("cat_id", categoryId);
			// Passes the newest stored date for the category so the request can be limited to
			// later entries.
			request.a("maxDate", VocabularyNotificationService.vocabDb.getMaxDate(categoryId));
			request.b().a(new VocabSyncCallback(this));
		} catch (Exception e2) {
			// failures are ignored
		}
	}

}
