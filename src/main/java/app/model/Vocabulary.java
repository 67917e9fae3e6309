/*
 * Mutable record of one vocabulary word with its meaning, pronunciation, audio, flags and counts,
 * filled from server JSON by VocabSyncCallback and then saved to the vocabulary database. Fields
 * are public, so the getters and direct field access read the same values. toString returns only
 * the word, so any list that renders these objects shows the bare word.
 */
package app.model;

public class Vocabulary {
	public String word;
	public long id;
	public String mean;
	public int isPro;
	public String pronunciation;
	public String audio;
	public String updated;
	public String extra;
	public String type;
	public boolean flagged = false;
	public boolean liked = false;
	public String note = "trung";
	public int voteCount = 0;
	public int likeCount = 0;
	public String introMean;
	public int status;
	public boolean synced = false;
	
	public Vocabulary()
	{
	}
	
	public boolean isFlagged() {
		return flagged;
	}
	
	public boolean isLiked() {
		return liked;
	}
	
	public String getAudio() {
		return audio;
	}
	
	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getWord() {
		return word;
	}
	
	public long getId() {
		return id;
	}
	
	public String getMean() {
		return mean;
	}
	
	public String getNote() {
		return note;
	}
	
	public String getPronunciation() {
		return pronunciation;
	}
	
	public int getLikeCount() {
		return likeCount;
	}
	
	public String getType() {
		return type;
	}
	
	@Override
	public String toString() {
		return word;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Stamps updated with the current device time as yyyy-MM-dd HH:mm:ss; Locale.US keeps the
	 * digits Western whatever the device language.
	 */
	public void setUpdatedAt() {
		this.updated = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
	}
}
