/*
 * List adapter for vocabulary rows, each showing the word, a preview of its meaning or a Pro
 * notice, a vote count and a heart button. Taps on the heart go to FavoriteClickListener, which
 * flips the word's liked flag and calls back into updateLikeState. For a liked word that is not
 * yet synced, updateLikeState sends the like when a network connection is up and then marks the
 * word synced in memory. The position field is shared state: getView and FavoriteClickListener set
 * it before updateLikeState reads it.
 */
package app.vocab.adapter;

import static app.audio.AppHelper.capitalize;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovia.ieltsfull.MainActivity;
import com.jalvovia.ieltsfull.R;

import app.audio.AppHelper;
import app.database.VocabularyDatabase;
import app.model.Vocabulary;

import java.util.ArrayList;

public class VocAdapter extends BaseAdapter {
    public ArrayList<Vocabulary> vocs;
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Uses MainActivity's shared database; the constructor opens its own if that is null.
     */
    public VocabularyDatabase vocDb = MainActivity.database;
    /**
     * Holds only the heart of the row bound most recently.
     */
    public ImageView likeButton;
    /**
     * Row index read by updateLikeState; it is set by getView and by FavoriteClickListener before
     * each call.
     */
    public int position;

    public VocAdapter(Activity activity, ArrayList<Vocabulary> vocs) {
        this.activity = activity;
        this.vocs = vocs;
        if (vocDb == null) {
            vocDb = new VocabularyDatabase(activity);
            vocDb.open();
        }
    }

    @Override
    public int getCount() {
        return vocs.size();
    }

    @Override
    public Object getItem(int location) {
        return vocs.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup arg2) {
        this.position = position;
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (v == null)
            v = inflater.inflate(R.layout.item_list_voc, null);

        TextView lblListHeader = v.findViewById(R.id.lblListHeader);
        lblListHeader.setText(Html.fromHtml(capitalize(vocs.get(position).word)));

        TextView lblListDetail = v.findViewById(R.id.mean);
        String s;
        // An isPro value of 1 replaces the meaning with a fixed Pro notice.
        if (vocs.get(position).isPro == 1) {
            s = "This word is only for <b>Pro Version</b>";
            lblListDetail.setText(Html.fromHtml(capitalize(s)));
        } else {
            // introMean is used unless it is null or the literal string "NULL"; otherwise mean is
            // used.
            s = vocs.get(position).introMean != null
                    && !vocs.get(position).introMean.equals("NULL") ? vocs
                    .get(position).introMean : vocs.get(position).mean;

            // When neither meaning is present, setText is skipped for this row.
            if (s != null) {
                // The text is cut to 150 characters plus "..." before HTML parsing, so markup
                // counts toward the limit; a 200-character meaning shows its first 150 characters.
                if (s.length() > 150)
                    s = s.substring(0, 150) + "...";
                lblListDetail
                        .setText(Html.fromHtml(capitalize(s)));
            }

        }

        TextView voteView = v.findViewById(R.id.num_vote);
        // The vote count is shown only when it is above zero.
        if (vocs.get(position).voteCount > 0) {
            voteView.setVisibility(View.VISIBLE);
            voteView.setText(Integer.toString(vocs.get(position).voteCount));
        } else {
            voteView.setVisibility(View.GONE);
        }

        likeButton = v.findViewById(R.id.like);
        updateLikeState(likeButton, vocs.get(position).liked);

        // A new listener is set on each bind, carrying this row's position.
        likeButton.setOnClickListener(new FavoriteClickListener(this, position));

        return v;
    }

    /**
     * Sets the filled or outlined heart; for a filled heart, vocs.get(position) must be the word
     * this button belongs to, because its liked and synced flags decide whether the like is sent.
     */
    public void updateLikeState(ImageView likeButton, boolean favorite) {
        if (favorite) {
            likeButton.setImageResource(R.drawable.heartfill);
            if (vocs.get(position).liked && !vocs.get(position).synced) {

                boolean isNetAvailable = false;
                // Any exception while checking connectivity is logged, and the device is treated
                // as offline.
                try {
                    ConnectivityManager connectivity = (ConnectivityManager) activity
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    if (info != null) {
                        if (info.isConnected() == true) {
                            isNetAvailable = true;
                        }
                    }
                } catch (Exception e) {
                    Log.v("error", e.toString());
                }

                if (isNetAvailable) {
                    // Sends a like value of 1 for this word's id, passing vocDb along with it.
                    AppHelper.sendLike(
                            activity,
                            vocs.get(position).id, 1, vocDb);
                    // Marked in memory too, so redrawing the row does not send the like again.
                    vocs.get(position).synced = true;
                }

            }
        } else

            likeButton.setImageResource(R.drawable.heartborder);
    }
}
