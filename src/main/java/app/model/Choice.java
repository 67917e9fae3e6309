/*
 * Plain holder for a choice's text, icon resource id and label; the label defaults to "0" unless
 * the four-argument constructor sets it.
 */
package app.model;

public class Choice {
	public String text;
	public int icon;
	public String label = "0";
	
	public Choice() {
		
	}
	
	public Choice(String text, int icon, boolean b, String label)
	{
		this.text = text;
		this.icon = icon;
		this.label = label;
	}
}
