package app.model;

public class Category {
	public String title;
	public long catId;
	public String name;
	public String extra;
}
