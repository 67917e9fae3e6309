package app.dictionary.views;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovia.ieltsfull.R;

import app.dictionary.AppUtils;
import app.dictionary.dao.Vocabulary;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class VocabularyItemView extends RelativeLayout {
    public MediaPlayer mediaPlayer;
    public Vocabulary vocabulary;
    public TextView titleView;
    public ImageView favoriteIcon;
    public ImageView playButton;
    public Context context;

    public VocabularyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                .item_list_voc_dic, this, true);
    }

    /**
     * Does nothing until setVoc has bound an entry.
     */
    public void playSound(final View view) {
        if (this.vocabulary != null) {
            final ImageView imgPlay = (ImageView) view;
            imgPlay.setImageResource(R.drawable.ic_sound_active);
            try {
                this.mediaPlayer = new MediaPlayer();
                URL vocabularyURL = new URL(vocabulary.usAudioUrl);
                // The cached file path is the storage directory plus the URL path, e.g. "/a/b.mp3"
                // becomes the directory plus "/a/b.mp3".
                File file = new File(AppUtils.getStorageDirectory(context) + "/" + vocabularyURL.getFile());
                if (file.exists()) {
                    this.mediaPlayer.setDataSource(AppUtils.getStorageDirectory(context) + "/" + vocabularyURL.getFile());
                } else {
                    // not stored yet: save a copy to the file and stream from the URL meanwhile
                    LoadBuilder<Builders.Any.B> httpClient = Ion.with(context);
                    httpClient.load(vocabulary.usAudioUrl);
                    ((Builders.Any.B) httpClient).write(file);
                    this.mediaPlayer.setDataSource(vocabulary.usAudioUrl);
                }
                // prepareAsync returns at once, so a network stream does not hold the UI thread;
                // the player starts when the source is ready.
                this.mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // A source that can't be set gives no sound: the player is freed and the icon reset.
                this.mediaPlayer.release();
                this.mediaPlayer = null;
                imgPlay.setImageResource(R.drawable.ic_sound);
            }
            // The player is null here only after a failed source.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                // The listeners are set before the asynchronous preparation reports back.
                this.mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this, imgPlay));

            }
        }
    }

    public void setVoc(Vocabulary vocabulary) {
        favoriteIcon = findViewById(R.id.imgFav);
        titleView = findViewById(R.id.tvVocTitle);
        playButton = findViewById(R.id.imgPlay);
        String title = vocabulary.word;

        String usPronunciation = vocabulary.usPronunciation;

        // The literal "null" string is treated like a missing pronunciation and left out of the title.
        if (usPronunciation != null && !usPronunciation.equals("null") ) {
            title = title + " " + vocabulary.usPronunciation;
        }

        // The title is read as HTML, so tags in the word or pronunciation are rendered.
        titleView.setText(Html.fromHtml(title));
        Activity activity = (Activity) context;
        if (vocabulary.favorite) {
            favoriteIcon.setImageResource(R.drawable.ic_action_favorite);
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_action_favorite_outline);
        }
        playButton.setOnClickListener(new VocabularyClickListener(this));
        // The entry is stored last, so the play button works only after the views are bound.
        this.vocabulary = vocabulary;
    }
}
