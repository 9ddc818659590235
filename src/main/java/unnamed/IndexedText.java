/*
 * Pairs an int index with a string in two public, mutable fields.
 */
package unnamed;

public class IndexedText {
	public int index;
	public String text;
	public IndexedText(int index,String text) {
		super();
		this.index = index;
		this.text = text;
	}
	
}
