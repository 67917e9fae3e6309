package app.model;

public class Lesson {
	
	public String article;
	public String title;
	public int status;
	public String type = "Test";
}
