/**
 * Entry point; building a Board opens and shows the game window.
 */
public class Backgammon{
	
	public static void main(String[] args) {
		new Board();
	}

}
