/*
 * Shows one vocabulary entry with its word, meaning, pronunciation, example sentences, an editable
 * note, a like toggle, a star rating and the user's past speaking recordings. onCreate loads the
 * entry named by the "vocId" argument and its saved SpeakingTest rows, and onCreateView fills the
 * views and starts a background audio download. downloadAudio and playAudio share audioPath,
 * audioUrl and mediaPlayer. Speaking practice runs from clickSpeak through startSpeechRecognition
 * to onActivityResult, which scores the recognizer's guesses against the word, stores the stars
 * under "<id>_stars", copies the returned clip into storage and adds it to the list. onDestroy
 * releases both players and closes the database only when this fragment opened it.
 */
package com.jalvovia.ieltsfull;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvovia.ieltsfull.entities.SpeakingTestDao;
import com.jalvovia.ieltsfull.helper.Config;
import com.jalvovia.ieltsfull.view.SpeakingTestItemView;

import app.core.AudioDownloadCallback;
import app.audio.AppHelper;
import app.audio.AudioController;
import app.audio.Prefs;
import app.database.VocabularyDatabase;
import app.db.greendao.DaoSession;
import app.db.greendao.SpeakingTest;
import app.dictionary.WordClickListener;
import app.dictionary.WordSpans;
import app.model.Sentence;
import app.model.Vocabulary;
import com.koushikdutta.ion.Ion;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements WordClickListener so that WordSpans can send taps on single words back through
 * onWordClicked.
 */
public class VocFragment extends Fragment  implements WordClickListener {

    public View rootView;
    public Handler handler;
    public TextToSpeech tts;

    public TextView sentencesLabel;
    public TextView noteLabel;
    public TextView noteNoteLabel;
    public TextView clearLabel;
    public ImageView imgSave;
    public EditText noteEditText;
    public RelativeLayout noteLayout;
    public RelativeLayout editVocLayout;
    public ImageView likeIcon;
    public VocabularyDatabase vocDbSession;
    /**
     * Read from the arguments in onCreate; without arguments it stays 0, and the speaking-test
     * query then filters on id 0.
     */
    public long vocId;
    public ImageView imgStart1, imgStart2, imgStart3, imgStart4, imgStart5;
    public List<ImageView> starImages;

    public AppHelper prefs;
    /**
     * Set true only when onCreateView had to open its own VocabularyDatabase; onDestroy closes the
     * helper only in that case, because a session taken from MyApp is shared with the rest of the
     * app.
     */
    public Boolean ownsDbSession = false;
    public Boolean audioStreamed = false;
    public Boolean audioPlaying = false;
    public AudioController voiceRecorder;
    public ImageView playIcon;
    /**
     * Created in onCreateView and reused by playAudio, which resets it before loading each new
     * source; onDestroy releases it.
     */
    public MediaPlayer mediaPlayer = null;
    public LinearLayout lnOldRecord;

    public DaoSession daoSession;
    public MyApp app;
    public SpeakingTestDao speakingTestDao;
    public List<SpeakingTest> speakingTests;

    public Vocabulary vocabulary = null;
    /**
     * audioUrl is the download source and audioPath the local target file; onCreateView sets both,
     * and downloadAudio writes the first to the second.
     */
    public String audioUrl = null;
    public String audioDir = null;
    public String audioPath;

    /**
     * Native method from the library loaded below; its result is used as the prefix of the
     * download URL when the entry has no audio file name of its own.
     */
    public native static String Cats();

    static {
        // Runs once when the class is loaded, so the library behind Cats() is available before
        // onCreateView calls it.
        System.loadLibrary("hello-jni");
    }



    /**
     * Removes at most one trailing line break from text built by Html.fromHtml, so sentence rows
     * don't end in a blank line. For example "Hi\n" (length 3) becomes "Hi", while "a\n\n" only
     * loses its last break and becomes "a\n". Empty text is returned unchanged.
     */
    public final CharSequence trimTrailingNewline(Spanned displayText) {
        int n = displayText.length();
        if (n >= 1) {
            if (displayText.charAt(n - 1) == '\n')
                return displayText.subSequence(0, n - 1);
            else
                return displayText;
        } else {
            return displayText;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Pending handler callbacks are removed only inside this branch, that is, only when a
            // TextToSpeech instance exists; any exception during shutdown is swallowed.
            if (tts != null) {
                tts.stop();
                tts.shutdown();
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the recordings list from speakingTests. It clears the layout first so repeated
     * calls after each new recording don't duplicate rows.
     */
    public void showOldRecords() {
        lnOldRecord.removeAllViews();
        for (SpeakingTest v: speakingTests) {
            Log.v("test", v.getAudioPath());
            SpeakingTestItemView itemView = new SpeakingTestItemView(getContext());
            itemView.setSpeakingTest(v);
            itemView.setListener(new SpeakingTestItemView.PlaySpeakingTest() {
                @Override
                public void play(SpeakingTest test) {
                    // Only paths that begin with "/" are played; any other stored path is ignored
                    // by the play button.
                    if (test.getAudioPath().indexOf("/") == 0) {
                        playAudio(test.getAudioPath());
                    }
                }
            });
            lnOldRecord.addView(itemView);
        }
    }

    /**
     * Builds a free-form US-English recognizer request whose prompt names the word; request code 1
     * is what onActivityResult checks for.
     */
    public void startSpeechRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        String prompts = "Try to say: " + vocabulary.getWord() + "!";
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompts);

        // The two extras asking the recognizer to return its recorded clip as AMR are added when
        // either permission is granted; onActivityResult later reads that clip from
        // data.getData().
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            intent.putExtra("android.speech.extra.GET_AUDIO", true);
        }

        try {
            // Without a speech recognizer installed, the user only sees a toast.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException a) {
            prefs.showToast("Ops! Your device doesn't support Speech to Text");
        }
    }

    public void openLearnVocabulary() {
        Intent open = new Intent(getActivity(), LearnVocabularyActivity.class);
        // The target activity receives the vocabulary id under the key "id".
        open.putExtra("id", this.vocabulary.getId());
        startActivity(open);
        MainActivity.needsRefresh = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scores the recognizer's candidates against the word. An exact match, or an equal match
        // after trimming, gives 100. Otherwise each character of the expected word earns a point
        // if it occurs anywhere in the input, and another if it sits at the same index. The length
        // difference is subtracted, the total is floored at 0 and divided by twice the expected
        // length. For example, with "cat" against "cut": c and t are found (2), and c and t match
        // by position (4), so 4/2/3*100 gives about 66.7.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                float highestScore = 0;
                String topic = "";
                int i = 0;
                // At most four candidates are checked, since i runs 0..3 and the loop stops once i
                // reaches 3. The candidate with the best score, where a later tie wins, becomes
                // the topic.
                for (String val: result) {
                    /// The answer is exactly correct.
                    Float score = 0f;
                    if (vocabulary.getWord().equals(val)) {
                        score = 100f;
                    } else {
                        String expect = vocabulary.getWord().trim();
                        String input = val.trim();
                        if (expect.equals(input)) {
                            score = 100f;
                        } else {
                            int j, count = 0;
                            for (char c: expect.toCharArray()) {
                                j = input.indexOf(c);
                                if (j >= 0) {
                                    /// There is character c in input
                                    count = count + 1;
                                }
                            }
                            /// Check if input is in correct ordered as expect.
                            j = 0;
                            for (char c: expect.toCharArray()) {
                                if (j >= input.length()) {
                                    break;
                                } else if (c == input.charAt(j)) {
                                    /// The character c is at the same position in input.
                                    count = count + 1;
                                }
                                j = j + 1;
                            }
                            /// The word or sentence should not be so different in length
                            count = count - Math.abs(expect.length() - input.length());
                            count = Math.max(0, count);
                            score = ((float) count) /2/ ((float)expect.length()) * 100;
                            Log.v("text", expect + " " + input + " Total words: " + expect.toCharArray().length + " Count: " + count + " Percent value: " + score);
                        }
                    }
                    highestScore = Math.max(highestScore, score);
                    if (highestScore == score) {
                        topic = val;
                    }
                    // A perfect match ends the search and loses 10 points per earlier candidate,
                    // so an exact hit at the third candidate (i = 2) scores 80.
                    if (highestScore == 100f) {
                        /// Subtract 10 points for each result before the matching one.
                        highestScore = highestScore - i*10;
                        break;
                    }
                    if (i < 3) {
                        i++;
                    } else {
                        break;
                    }
                }
                // Maps 0..100 to 0..5 stars by rounding; for example 66.7/20 = 3.33 gives 3.
                int stars = Math.round(highestScore/20);
                prefs.putIntPref(vocabulary.getId() + "_stars", stars);
                // Reads the value back and lifts 0 or less by one. A stored 0 therefore shows one
                // star, and the -1 default for a missing key shows none.
                i = prefs.getIntPref(vocabulary.getId() + "_stars", -1);
                if (i <= 0) {
                    i++;
                }
                showStars(i);

                // When both permissions are denied, the stars are kept but no recording is saved.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                Uri clipUri = data.getData();
                ContentResolver cr = getActivity().getContentResolver();
                try {
                    // open the stream to the microphone file
                    InputStream in = cr.openInputStream(clipUri);
                    // the directory to store voice recordings
                    String savepath = AppHelper.getStorageDir(getActivity());
                    // the file to store the user's voice recording
                    String fileName;

                    // The file name is "<vocabulary id>_<epoch millis>_rec.mp3", so each attempt
                    // gets its own file. If a file of that name already exists, the clip is
                    // dropped.
                    Date todayDate = Calendar.getInstance().getTime();
                    // used to store the filename based on a timestamp
                    fileName = vocabulary.getId() + "_" + todayDate.getTime() + "_rec.mp3";

                    File outfile = new File(savepath + "/" + fileName);
                    if (outfile.exists()) {
                        in.close();
                        return;
                    }
                    // write the file streams together
                    FileOutputStream out = new FileOutputStream(outfile);

                    try {
                        // Copies the clip in 4096-byte chunks until read returns -1, then flushes
                        // before the row is saved.
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                        SpeakingTest speakingTest = new SpeakingTest();
                        speakingTest.setTitle(fileName);
                        speakingTest.setScore(stars);
                        speakingTest.setTopic(topic);
                        speakingTest.setAudioPath(outfile.getPath());
                        speakingTest.setTestId(vocabulary.getId());
                        speakingTest.setCreatedAt(todayDate);
                        // First drops list entries whose rows are no longer in the database, then
                        // inserts the new row. The new row goes at index 0, so the newest
                        // recording is listed first.
                        speakingTests.removeIf(t -> speakingTestDao.load(t.id) == null);
                        speakingTestDao.insert(speakingTest);
                        speakingTests.add(0, speakingTest);
                        showOldRecords();
                    } catch (IOException io) {
                        io.printStackTrace();
                    } finally {
                        // Both streams are closed whatever happened during the copy; errors while
                        // closing are ignored.
                        try {
                            out.close();
                            in.close();
                        } catch (IOException ex) {
                        }
                    }
                } catch (NullPointerException npe) {
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The vocabulary database comes from MyApp when it already holds one. Otherwise it is
        // opened here and handed to MyApp, so later screens reuse the same session.
        prefs = new AppHelper(getActivity());
        app = ((MyApp) getActivity().getApplication());
        vocDbSession = app.getDatabase();
        if (vocDbSession == null) {
            vocDbSession = new VocabularyDatabase(getActivity());
            vocDbSession.open();
            app.setDatabase(vocDbSession);
        }
        daoSession = ((MyApp) getActivity().getApplication()).getDaoSession();
        speakingTestDao = daoSession.speakingTestDao;

        // Without arguments, vocabulary stays null, and the view-building code below then fails
        // inside its own try block.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            vocId = bundle.getLong("vocId");
            vocabulary = vocDbSession.getVocabulary(vocId);
        }

        // Loads every saved speaking test linked to this vocabulary id; onCreateView renders them.
        QueryBuilder<SpeakingTest> qb = speakingTestDao.queryBuilder();
        qb.where(SpeakingTestDao.Properties.Vocabulary_id.eq(vocId));
        speakingTests = qb.list();
    }

    @Override
    public void onDestroy() {
        try {
            // Releasing the main player comes first; any exception is logged or swallowed, so the
            // recorder cleanup below still runs.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            Log.v("stop", "stop voc");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // The recorder's own recorder and player are released and set to null, so no released
        // object is left referenced.
        if (voiceRecorder != null) {
            if (voiceRecorder.recorder != null) {
                voiceRecorder.recorder.release();
                voiceRecorder.recorder = null;
            }
            if (voiceRecorder.mediaPlayer != null) {
                voiceRecorder.mediaPlayer.release();
                voiceRecorder.mediaPlayer = null;
            }
        }
        super.onDestroy();
        // Only a session opened by onCreateView is closed here; the shared session from MyApp
        // stays open.
        if (ownsDbSession) {
            this.vocDbSession.helper.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fallback for a missing session; because this fragment opened it, it is marked as owned
        // and closed in onDestroy.
        if (vocDbSession == null) {
            vocDbSession = new VocabularyDatabase(getActivity());
            vocDbSession.open();
            ownsDbSession = true;
        }

        rootView = inflater.inflate(R.layout.fragment_voc_detail, container, false);

        ButterKnife.bind(this, rootView);

        TextView textView;

        // speakingTests was loaded in onCreate, so past recordings appear as soon as the view
        // exists.
        if (speakingTests != null) {
            Log.v("test", "test size: " + speakingTests.size());
            showOldRecords();
        }

        // The list order maps index 0..4 to the first..fifth star; showStars depends on that
        // order.
        starImages = Arrays.asList(imgStart1, imgStart2, imgStart3, imgStart4, imgStart5);
        // Same rule as after a speaking test: a stored 0 shows one star, and a missing key (-1)
        // shows none.
        int i = prefs.getIntPref(vocabulary.getId()+"_stars", -1);
        if (i <= 0) {
            i++;
        }
        showStars(i);

        rootView.findViewById(R.id.learnByTyping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLearnVocabulary();
            }
        });

        sentencesLabel =  rootView.findViewById(R.id.sentencesLbl);
        noteLabel =  rootView.findViewById(R.id.tvNote);
        clearLabel =  rootView.findViewById(R.id.tvClear);
        noteNoteLabel =  rootView.findViewById(R.id.noteNote);
        imgSave =  rootView.findViewById(R.id.imgSave);
        noteEditText =  rootView.findViewById(R.id.edNote);
        noteLayout =  rootView.findViewById(R.id.noteLbWrap);
        editVocLayout =  rootView.findViewById(R.id.editVoc);

        try {
            likeIcon =  rootView.findViewById(R.id.like);
            // A liked vocabulary shows its filled icon and, when online and not yet flagged, reports
            // a like immediately.
            if (vocabulary.isLiked()) {
                likeIcon.setImageResource(R.drawable.ic_action_favorite);
                if (!vocabulary.isFlagged() && prefs.isNetworkConnected()) {
                    AppHelper.sendLike(getActivity(), vocabulary.getId(), 1, vocDbSession);
                }
            } else {
                likeIcon.setImageResource(R.drawable.ic_like);
            }

            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking toggles on the liked state and needs a connection; offline it only
                    // shows a toast and leaves the icon unchanged.
                    if (prefs.isNetworkConnected()) {
                        if (vocabulary.isLiked()) {
                            AppHelper.sendLike(getActivity(), vocabulary.getId(), -1, vocDbSession);
                            likeIcon.setImageResource(R.drawable.ic_like);
                        } else {
                            AppHelper.sendLike(getActivity(), vocabulary.getId(), 1, vocDbSession);
                            likeIcon.setImageResource(R.drawable.ic_action_favorite);
                            audioStreamed = false;
                        }
                        // The assignment inside the call flips the in-memory flag and saves the
                        // new value in one step.
                        vocDbSession.setLiked(vocabulary.id, vocabulary.liked = !vocabulary.liked);
                    } else {
                        prefs.showToast("Check your Network!");
                    }
                }
            });
            TextView wordView =  rootView.findViewById(R.id.voc_en);
            // The word and meaning are capitalized and then rendered as HTML, so markup stored in
            // them is displayed rather than shown as tags.
            wordView.setText(Html.fromHtml(Prefs.capitalize(vocabulary.getWord())));
            TextView meanView =  rootView.findViewById(R.id.mean);
            meanView.setText(Html.fromHtml(Prefs.capitalize(vocabulary.getMean())));

            rootView.findViewById(R.id.learnByTyping).setVisibility(View.VISIBLE);

            RelativeLayout row1 =  rootView.findViewById(R.id.row1);
            String strtype = "";
                // A pronunciation needs at least two characters. If it has no '/', it is wrapped
                // in slashes, so "kæt" shows as " /kæt/". The word type, when present, follows in
                // small text inside parentheses.
                if (vocabulary.getPronunciation()!=null && vocabulary.getPronunciation().length()>1) {
                    if (vocabulary.getPronunciation().indexOf("/") == -1) {
                        strtype += "<big><b> /" + vocabulary.getPronunciation() + "/</b></big>";
                    } else {
                        strtype += "<big><b>" + vocabulary.getPronunciation() + "</b></big>";

                    }
                }
                if (vocabulary.getType() != null && vocabulary.getType().length() > 0) {
                    strtype += "<small>(" + vocabulary.getType() + ")</small> ";
                }
                // Collects every text view whose words should open the dictionary: word, meaning,
                // each sentence and each list of related words.
                ArrayList<TextView> wordTextViews = new ArrayList<TextView>();
                wordTextViews.add(wordView);
                wordTextViews.add(meanView);

                playIcon =  row1.findViewById(R.id.play);
                row1.setVisibility(View.VISIBLE);
                mediaPlayer = new MediaPlayer();

                if (!strtype.isEmpty()) {
                    textView =  rootView.findViewById(R.id.type);
                    textView.setText(Html.fromHtml(strtype));
                }


                // get the image button listener
                playIcon.setImageResource(R.drawable.ic_audio_off);
                // The listener is chosen once, when the view is built. An entry whose audio name
                // is longer than 3 characters plays straight from the URL built from
                // Config.ieltsKey and that name. Any other entry downloads its audio first and
                // plays it when the download finishes.
                playIcon.setOnClickListener(
                    (vocabulary.getAudio()!=null && vocabulary.getAudio().length()>3)
                            ?
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (vocabulary.getAudio()!=null && vocabulary.getAudio().length()>3)
                                    playAudio(Config.ieltsKey+vocabulary.getAudio());
                                else
                                    downloadAudio(true);
                            }
                        }
                            :
                        new View.OnClickListener() {
                            public void onClick(View view) {
                                downloadAudio(true);
                            }
                        }
                );

                // draw sentences

                ArrayList<Sentence> sentences = vocDbSession
                        .getSentencesOfVocabulary((int) vocabulary.getId());

                LinearLayout sentencesLayout =  rootView.findViewById(R.id.txtrung);
                sentencesLayout.removeAllViews();

                LayoutInflater rowInflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE
                );

                // Rows are added at increasing indexes, which keeps the database order of the
                // sentences.
                if (sentences.size() > 0) {
                    sentencesLabel.setVisibility(View.VISIBLE);
                    int row = 0;
                    for (Sentence sentence : sentences) {


                        View rowView = rowInflater.inflate(R.layout.question, sentencesLayout,
                                false);
                        textView = rowView.findViewById(R.id.question);
                        textView.setText(trimTrailingNewline((Html.fromHtml(sentence.getText()))));
                        wordTextViews.add(textView);

                        sentencesLayout.addView(rowView, row);

                        TextView moreVocsView = rowView.findViewById(R.id.moreVocs);

                        ArrayList<Vocabulary> vocs = vocDbSession
                                .getVocabulariesInSentence(sentence.getId());
                        StringBuilder allVocs = new StringBuilder();

                        RelativeLayout viewSentenceVoc = rowView.findViewById(R.id.viewSentenceVoc);
                        // The related-words list appears only when a sentence is linked to more
                        // than one vocabulary; the current entry is skipped by id. Tapping the row
                        // toggles the list between GONE and VISIBLE.
                        if (vocs.size() > 1) {
                            for (Vocabulary voc : vocs) {
                                if (voc.getId() != vocabulary.getId())
                                    allVocs.append("<b>" + Prefs.capitalize(voc.getWord()) + "</b>")
                                            .append(": ").append(voc.getMean()).append("<br>");
                            }
                            moreVocsView.setText(Html.fromHtml(allVocs.toString()));
                            wordTextViews.add(moreVocsView);
                            viewSentenceVoc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (moreVocsView.getVisibility() == View.GONE) {
                                        moreVocsView.setVisibility(View.VISIBLE);
                                    } else {
                                        moreVocsView.setVisibility(View.GONE);
                                    }

                                }
                            });
                        } else {
                            // A sentence linked only to this entry hides both the list and its
                            // toggle row.
                            moreVocsView.setVisibility(View.GONE);
                            viewSentenceVoc.setVisibility(View.GONE);
                        }

                        row++;
                    }

                } else {
                    sentencesLabel.setVisibility(View.INVISIBLE);
                }

                // Runs after every collected view has its final text.
                setWordClickable(wordTextViews);
                
                // handle tag, notes
                noteEditText.setText(vocabulary.getNote());
                if (vocabulary.getNote() != null && vocabulary.getNote().length() > 0) {
                    // Places the cursor after the existing note so typing continues at its end.
                    noteEditText.setSelection(vocabulary.getNote().length());
                }
                noteLabel.setText(vocabulary.getNote());
                noteEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                        // Every keystroke saves the note at once and refreshes updatedAt; an empty
                        // text is stored as null, not as an empty string.
                        if (sequence.length() > 0) {
                            vocabulary.setUpdatedAt();
                            vocabulary.setNote(sequence.toString());
                        } else {
                            vocabulary.setUpdatedAt();
                            vocabulary.setNote(null);
                        }
                        vocDbSession.setVocabularyNote(vocabulary.getId(), vocabulary.getNote());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                noteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches from the read-only label to the editor only while the label is
                        // visible; nothing in this method switches back.
                        if (noteLabel.getVisibility() == View.VISIBLE) {
                            noteLabel.setVisibility(View.INVISIBLE);
                            noteNoteLabel.setVisibility(View.INVISIBLE);
                            noteEditText.setVisibility(View.VISIBLE);
                            noteEditText.requestFocus();
                            noteEditText.setSelection(noteEditText.getText().length());
                            clearLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });
                clearLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the editor fires the TextWatcher above, which then stores a
                        // null note.
                        noteLabel.setText("");
                        noteEditText.setText("");
                    }
                });

            // The edit entry appears only for a word the user added (status 3).
            if (vocabulary.status == 3) {
                editVocLayout.setVisibility(View.VISIBLE);
                editVocLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new app.core.AddVocabularyClickListener(VocFragment.this).onClick(v);
                    }
                });
            }
            ((MainActivity) getActivity()).nextId();
        } catch (NullPointerException e) {
            Log.e("nullpoint exception", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        try {
            audioDir = AppHelper.getStorageDir(getActivity());
            // An entry with its own audio name is cached under that name and fetched from
            // Config.ieltsKey plus the name. Otherwise the URL is Cats() plus the word with spaces
            // turned into '+' and newlines into '.', so "give up" becomes "give+up", and the file
            // is "<id>.mp3".
            if (vocabulary.getAudio()!=null && vocabulary.getAudio()!="" && vocabulary.getAudio().length()>3) {
                audioPath = audioDir + "/" + vocabulary.getAudio();
                audioUrl = Config.ieltsKey+vocabulary.getAudio();
            } else {
                audioUrl = Cats() + vocabulary.getWord().replace(' ', '+').replace('\n', '.');
                audioPath = audioDir + "/" + vocabulary.getId() + ".mp3";
            }

            // Prefetches the audio without playing it, so a later tap on play can use the local
            // file.
            downloadAudio(false);
        } catch (Exception e) {
            // On failure both fields are cleared; a later downloadAudio call then fails inside its
            // own try block and does nothing.
            audioDir = null;
            audioPath = null;
        }
        // Binds the recorder to the record view under the key "record<id>", so each vocabulary
        // keeps its own recording.
        voiceRecorder = new AudioController(getContext(), rootView.findViewById(R.id.record), "record" + vocabulary.getId(), prefs);
        return rootView;
    }

    /**
     * Does nothing without a storage directory or a network connection. A missing file is fetched
     * with Ion from audioUrl into audioPath, and AudioDownloadCallback receives this fragment and
     * the play flag. An existing file is played at once, but only when playAfterLoad is true.
     */
    public void downloadAudio(final Boolean playAfterLoad) {
        try {
            audioDir = AppHelper.getStorageDir(getActivity());
            if (audioDir != null && prefs.isNetworkConnected()) {
                File path = new File(audioPath);
                if (!path.exists()) {
                    {
                        Ion.with(getActivity())
                                .load(audioUrl)
                                .write(new File(audioPath))
                                .setCallback(new AudioDownloadCallback(this, playAfterLoad));
                    }
                } else if (playAfterLoad) {
                    playAudio(audioPath);
                }
            }
        } catch (Exception e) {
            audioDir = null;
            audioPath = null;
        }
    }

    @Override
    public void onWordClicked(String word) {
        ((MainActivity) getActivity()).searchDictionary(word);
    }

    public final void setWordClickable(List<TextView> tvs) {

        for (TextView textView: tvs) {
            WordSpans.makeClickable(textView, this);
        }

    }
    /**
     * Values above 5 are clamped to 5. For i = 3, stars at index 3 and 4 turn off and 0 to 2 turn
     * on; i = 0 turns all five off.
     */
    public void showStars(int i) {
        int star = Math.min(i, 5);
        for (int j = star; j < 5; j++) {
            starImages.get(j).setImageResource(R.drawable.ic_favorate_off);
        }
        for (int j = 0; j < star; j++) {
            starImages.get(j).setImageResource(R.drawable.ic_favorate_on);
        }
    }

    /**
     * Accepts a local file path or a URL. The completion listener set first only restores the "on"
     * icon; after preparation it is replaced by one that shows the "off" icon and resets the
     * player for the next call.
     */
    public void playAudio(String fullAudioPath) {

        // The player is reset, or recreated when there is none, before each play.
        if (mediaPlayer != null)
            mediaPlayer.reset();
        else
            mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playIcon.setImageResource(R.drawable.ic_audio_on);

                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(fullAudioPath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (playIcon != null)
                        playIcon.setImageResource(R.drawable.ic_audio_on);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            playIcon.setImageResource(R.drawable.ic_audio_off);
                            mediaPlayer.reset();
                        }
                    });
                    mediaPlayer.start();
                }
            });
            // Returning false means MediaPlayer treats the error as not handled and then calls the
            // current completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    playIcon.setImageResource(R.drawable.ic_audio_off);
                    return false;
                }
            });
        } catch (IllegalArgumentException e) {
            playIcon.setImageResource(R.drawable.ic_audio_off);
            e.printStackTrace();
            Log.e("playmp3", " IllegalArgumentException "+e.toString());
        } catch (SecurityException e) {
            playIcon.setImageResource(R.drawable.ic_audio_off);
            Log.e("playmp3", " SecurityException " + e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            playIcon.setImageResource(R.drawable.ic_audio_off);
            Log.e("playmp3", " IllegalStateException " + e.toString());
            // Deletes the cached file at audioPath, not the path being played, so the next
            // downloadAudio call fetches it again, since it downloads only missing files.
            if (new File(audioPath).exists()) new File(audioPath).delete();
            mediaPlayer.reset();
            e.printStackTrace();
        } catch (IOException e) {
            playIcon.setImageResource(R.drawable.ic_audio_off);
            Log.e("playmp3", " IOException " + e.toString());
            if (new File(audioPath).exists()) new File(audioPath).delete();
            mediaPlayer.reset();
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                  String permissions[], int[] grantResults) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startSpeechRecognition();
        } else {
            prefs.showToast("We need permissions to record and save your speaking voice!");
        }
    }

    /**
     * Both permissions are required. Otherwise a dialog offers to open this app's system settings
     * page, and "Later" closes it without doing anything.
     */
    public void clickSpeak(View view) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startSpeechRecognition();
        } else {
            new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Permissions request!")
                    .setIcon(R.drawable.ic_launcher)
                    .setMessage("We need permissions to record and save your speaking voice.\n" +
                            "Please accept!")
                    .setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    }).show();
        }
    }
}
