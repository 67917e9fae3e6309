/*
 * Public-field record of a lesson; AudioPlayerView uses its article field as both download source
 * and streaming data source.
 */
package app.model;

public class Lesson {
	
	public String article;
	public String audio;
	public int id;
	public String title = "Test";
}
