/*
 * Mutable holder for two strings; either one stays null until its setter is called.
 */
package app.coastal;

public class StringPair
{
	private String first;
	private String second;
	
	public String getSecond(){
		return this.second;
	}
	
	public String getFirst(){
		return this.first;
	}
	
	public void setSecond( String second){
		this.second=second;
	}
	
	public void setFirst(String first){
		this.first=first;
	}

}
