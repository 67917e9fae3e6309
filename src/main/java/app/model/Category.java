/*
 * Public-field record of a category's title, numeric id, word count and type.
 */
package app.model;

public class Category {
	public String title;
	public long catId;
	public String wordCount;
	public String type;
}
