package app.model;

public class Choice {
	public String text;
	public int index;
	public String label = "0";
	
	public Choice() {
		
	}
	
	public Choice(String text, int index, boolean b, String label)
	{
		this.text = text;
		this.index = index;
		this.label = label;
	}
}
