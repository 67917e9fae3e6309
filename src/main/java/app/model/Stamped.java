package app.model;

public class Stamped {

	public String value;
	
	public long timestamp;
	
	public long getTimestamp() {
		return timestamp;
	}
		
	public String getValue() {
		return value;
	}

}
