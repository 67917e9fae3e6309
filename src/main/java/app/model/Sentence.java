/*
 * Holds one example sentence: its row id and its HTML text.
 */
package app.model;

public class Sentence {

	public String text;
	
	public long id;
	
	public long getId() {
		return id;
	}
		
	public String getText() {
		return text;
	}

}
