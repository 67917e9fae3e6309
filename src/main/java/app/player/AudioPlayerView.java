/*
 * Custom Android view that plays a lesson's audio and can download it to local storage. The
 * constructor inflates the play_audio layout, routes the play and download icons to touch
 * listeners, and makes this view the listener for the seek bar and for the player's completion.
 * Playback moves through playState: togglePlayback calls prepareAudio, which prepares
 * asynchronously from the local file or from lesson.article, and PreparedListener sets state 2 and
 * may start playback. While playing, progressTask reposts itself through handler to refresh the
 * times and the seek bar; completion, seeking and detaching remove it. Here filePath is assigned
 * only by prepareAudio, and download and the download icon's listener both read it.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovia.ieltsfull.R;

import app.audio.AppHelper;
import app.audio.DurationFormatter;
import app.model.Lesson;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import java.io.File;
import java.io.IOException;

public class AudioPlayerView extends LinearLayout implements 
MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    // MediaPlayer 
    public MediaPlayer player; 

    // UI Controls 
    public ImageView icon, playIcon;   
    public TextView currentTimeView, durationView;
    public SeekBar seekBar;  
    public ProgressBar progressBar;

    // Handler to update UI timer, progress bar etc,. 
    public Handler handler = new Handler();

    // Formats playback times
    public DurationFormatter timeFormatter;

    // Time intervals
    public int progressInterval = 10;

    /**
     * Keeps download from starting overlapping requests; cleared on the offline early return and
     * by DownloadCallback when the request finishes.
     */
    public boolean downloading = false;
    
    /**
     * Must be set before download or prepareAudio, which read its article field.
     */
    public Lesson lesson;
    
    /**
     * Set only when losing window focus interrupts playback, so regaining focus resumes only what
     * this view paused.
     */
    public boolean resumePending = false;
    
    /**
     * One shared Runnable instance, so removeCallbacks can cancel the self-reposting progress loop
     * from any of the methods below.
     */
    public Runnable progressTask = new ProgressUpdater(this);

    /**
     * Name of the audio file inside AppHelper's storage directory; prepareAudio builds filePath
     * from it.
     */
    public String fileName = null;

    public String filePath;

    // 0 stopped, 1 preparing, 2 prepared
    public int playState = 0;

	public AppHelper helper;

	/**
	 * Seek bar scale: positions run from 0 to maxProgress rather than in milliseconds, so 250
	 * means a quarter of the way through.
	 */
	public int maxProgress = 1000;
	public Context context;

    public AudioPlayerView(Context context)
    {
        super(context);
        this.context = context;

        final LayoutInflater inflater 
          = (LayoutInflater)context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.play_audio, this, true);
        icon = findViewById(R.id.downloadIcon);
        playIcon = findViewById(R.id.playIcon);
        currentTimeView = findViewById(R.id.currentTime);
        durationView = findViewById(R.id.duration);
        seekBar = findViewById(R.id.seekBar);
        progressBar = findViewById(R.id.downloadProgress);
        // One player per view, reused across prepares through reset and freed in
        // onDetachedFromWindow.
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        playIcon.setOnTouchListener(new PlayTouchListener(this));
        icon.setOnTouchListener(new DownloadTouchListener(this));
        timeFormatter = new DurationFormatter();
        // The cast throws ClassCastException unless the view was created with an Activity context;
        // the keep-screen-on calls below need the same.
        helper = new AppHelper((Activity) context);
    }

    /**
     * Fetches lesson.article into filePath while showing the progress bar; when offline it shows a
     * centered custom toast and starts no request.
     */
    public void download()
    {
    	if(downloading) return;
    	downloading = true;
    	icon.setImageResource(R.drawable.ic_downloading);
    	File file = new File(filePath);
		if(!helper.isNetworkConnected())
		{
			View layout = helper.activity.getLayoutInflater()
					.inflate(R.layout.toast, helper.activity.findViewById(R.id.toast_layout_root));
			((TextView) layout.findViewById(R.id.text)).setText(R.string.connect_internet);
			Toast toast = new Toast(helper.activity.getApplicationContext());
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
			// Cleared here because no callback will run to clear it on this path.
			downloading = false;
			return;
		}
		// show download progress bar
		progressBar.setVisibility(ProgressBar.VISIBLE); 

		// The request is cast between Ion builder interfaces so that load, progress and write go
		// to one object; write saves the body to file, and DownloadCallback receives that file.
		Builders.Any.B request = (Builders.Any.B) Ion.with(context);
		((LoadBuilder<?>) request).load(lesson.article);
		request.progressBar(progressBar);
		request.progress(new DownloadProgressListener(this));
		request.write(file).setCallback(new DownloadCallback(this));
    }
    
    // Play mp3 from Data Folder
    public final void prepareAudio(boolean autoPlay) {
    	
        // Prefers the downloaded copy and otherwise streams from lesson.article.
        try {
            // Just in case 
            player.reset();
             
            // Recomputed on every call, so a changed fileName takes effect on the next prepare.
            filePath = AppHelper.getStorageDir(context)+"/"+fileName;
            
            File file = new File(filePath);
            // File exists
            if (file.exists()) {
            	player.setDataSource(filePath);
            }
            else
            {
            	player.setDataSource(lesson.article);
            }
            
            currentTimeView.setVisibility(VISIBLE);
            currentTimeView.setText(R.string.preparing_audio);
            durationView.setVisibility(VISIBLE);
            // prepareAsync loads data asynchronously 
            // onPrepared OnPreparedListener instance will be notified
            player.prepareAsync(); // request Android to get ready to play 
            // Makes togglePlayback refuse taps until PreparedListener moves the state to 2.
            playState = 1;
            player.setOnPreparedListener(new PreparedListener(this, autoPlay));
             
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // The local file is deleted on failure, so the next prepare streams from
            // lesson.article instead of reusing it; an exception from setDataSource leaves
            // playState unchanged, so another tap retries.
            currentTimeView.setText("Error while preparing audio!");
            File f = new File(filePath);
            if(f.exists())
            {
            	f.delete();
            }
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        	currentTimeView.setText("Error while preparing audio!");
        	File f = new File(filePath);
            if(f.exists())
            {
            	f.delete();
            }
        } catch (IOException e) {
        	e.printStackTrace();
        	currentTimeView.setText("Error while preparing audio!");
        	File f = new File(filePath);
            if(f.exists())
            {
            	f.delete();
            }
        }
    }
     
    /**
     * Toggle play/pause
     */
    public void togglePlayback()
    {
    	// State 1 only shows a toast, so repeated taps during preparation don't reset the player.
    	if(playState == 1)
    	{
    		helper.showToast("audio is preparing, please wait...");
    	}
    	else{
    		// Pause only if playing, not preparing
	        if((player!=null) && (player.isPlaying())) {
	            playIcon.setImageResource(R.drawable.ic_play);
	            player.pause();            
	            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        } else {
	            // In state 0 the pause icon appears before preparation even starts.
	            playIcon.setImageResource(R.drawable.ic_pause);
	            if((player!=null)&&(playState == 2))
	            {
	            	player.start(); 
	            	// keep screen on
	    			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	            	scheduleProgress();
	            }
	            else
	            {
	            	if(playState == 0)
	            	{
	            		// autoPlay true makes PreparedListener call togglePlayback again once the
	            		// state is 2, which then takes the start branch above.
	            		prepareAudio(true);
	            	}
	            }
	        }
    	}
    }


	/**
	 * Posts progressTask after progressInterval milliseconds (10); ProgressUpdater then reposts
	 * itself until removeCallbacks cancels it.
	 */
	public void scheduleProgress() {
		handler.postDelayed(progressTask, progressInterval); 
	}

	/**
	 * Fills the seek bar and stops the update loop; playState stays 2, so the next toggle calls
	 * start, which replays from the beginning.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playIcon.setImageResource(R.drawable.ic_play);
		((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		seekBar.setProgress(maxProgress);
		handler.removeCallbacks(progressTask);
		
	}
 
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	/**
	 * Stops updates while the user drags, so the loop doesn't move the thumb under the finger.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if(playState == 2)
		{
			// remove message Handler from updating progress bar
			handler.removeCallbacks(progressTask);
		}
	}
 
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Removed whatever the state, so no pending post is left before the loop is possibly
		// rescheduled.
		handler.removeCallbacks(progressTask);
		int progress = seekBar.getProgress();
		// Before preparation finishes, the dragged position is kept on the bar but not applied to
		// the player.
		if(playState == 2)
		{
			// Maps bar units to milliseconds, e.g. 500 of 1000 on a 60,000 ms track gives 30,000,
			// in long so that long tracks don't overflow.
			int currentPosition = (int) ((long) player.getDuration() * progress / maxProgress);
			player.seekTo(currentPosition);
			// update timer progress again
			scheduleProgress();
		}
	}
	
	/**
	 * Stops updates, releases the player and cancels pending requests through Ion's default
	 * instance for this context.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(progressTask);
		player.release();
		Ion.getDefault(context).cancelAll();
		
	}

	@Override
	public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
				
	}

	/**
	 * Pauses when the window loses focus, for example to a dialog or another activity, and resumes
	 * only if this method did the pausing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if(!hasWindowFocus)
		{
			if(player != null && player.isPlaying())
			{
				player.pause();
				resumePending = true;
			}
		}
		else
		{
			if(resumePending)
			{
				player.start();
				resumePending = false;
			}
		}
	}

}
