package app.audio;

import app.database.VocabularyDatabase;
import d.f.b.J;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the like request reply; only an HTTP 200 whose JSON field "liked" equals 1 updates the
 * local store.
 */
final public class LikeResponseHandler implements d.f.a.b.g {

    public final VocabularyDatabase likeStore;
    public final long itemId;

    public LikeResponseHandler(final VocabularyDatabase likeStore, final long id) {
        this.likeStore = likeStore;
        this.itemId = id;
    }


    @Override
    public void a(Exception error, Object result) {
        // A null result, whether or not an error was passed, is ignored.
        if (result != null) {
            J response = (J) result;
            if (response.b.b == 200) {
                try {
                    JSONObject responseObj = new JSONObject((String) response.a);
                    final int votes = responseObj.getInt("liked");
                    if(votes == 1) this.likeStore.setVotes(itemId, votes, true);
                } catch (JSONException e) {
                    // Malformed JSON is logged and leaves the store unchanged.
                    e.printStackTrace();
                }
            }
        }

    }
}
