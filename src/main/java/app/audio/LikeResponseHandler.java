/*
 * Handles the reply to a like request sent by AppHelper.sendLike. It calls setVotes on the store
 * for the stored item id only when the reply is HTTP 200 and its JSON body has "liked" equal to 1.
 */
package app.audio;

import app.database.VocabularyDatabase;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import org.json.JSONException;
import org.json.JSONObject;

final public class LikeResponseHandler implements FutureCallback {

    public final VocabularyDatabase likeStore;
    public final long itemId;

    public LikeResponseHandler(final VocabularyDatabase likeStore, final long id) {
        this.likeStore = likeStore;
        this.itemId = id;
    }


    @Override
    public void onCompleted(Exception error, Object result) {
        // A null result, or any status other than 200, is ignored, and the error argument is never
        // read. A missing or non-integer "liked" field is caught as a JSONException.
        if (result != null) {
            Response response = (Response) result;
            if (response.getHeaders().code() == 200) {
                try {
                    JSONObject responseObj = new JSONObject((String) response.getResult());
                    final int votes = responseObj.getInt("liked");
                    if(votes == 1) this.likeStore.setVotes(itemId, votes, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
