package unnamed;

public class TextHolder2 {
	public String text;

	public TextHolder2(String text) {
		super();
		this.text = text;
	}
	
}
