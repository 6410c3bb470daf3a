import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One playing card built from an index 0 to 51: its rank, suit, blackjack value and drawing.
 */
class Card {
	private String rank;
	private String suit;
	private int key;
	private int int_rank;
	private int int_suit;
	private boolean is_selected;
	private Image suitimage, highimage;
	
	static final int WIDTH = 45;
	static final int SHADED_WIDTH = 15;
	static final int HEIGHT = 70;
	static final int CHAR_DIST = 25;
	
	static final int DIAMOND = 0;
	static final int CLUBS = 1;
	static final int HEART = 2;
	static final int SPADE = 3;

	
	
	private final BlackJack game;
	
	
	/**Constructor: Initialize the variables.
	 * @param index is a int, which represents the card.
	 * Ex. 0 represents A of diamond.
	 * */
	
	public Card(BlackJack g,int index, Image[] image) {
		game = g;
		is_selected = false;
		// Gives 1 to 13. For example, index 25 gives 25 % 13 + 1 = 13, a King.
		int_rank = index % 13 + 1;
		
		// Blackjack value: 10 to 13 count 10, and an Ace counts 11.
		if (int_rank >= 10) {
			key = 10;
		} else {
			if (int_rank == 1) {
				key = 11;
			} else {
				key = int_rank;
			}
		}
		
		// Suit is taken independently of rank. Since 13 and 4 share no factor, indices 0 to 51
		// give 52 distinct rank/suit pairs. For example, 13 is the Ace of clubs.
		int_suit = index % 4;
	
		
		
		if (int_rank == 1) {
			rank = "A";
		} else if (int_rank == 11) {
			rank = "J";
		} else if (int_rank == 12) {
			rank = "Q";
		} else if (int_rank == 13) {
			rank = "K";
		} else {
			rank = "" + int_rank;
		}
		
		if (int_suit == DIAMOND) {
			suit = "D";
			suitimage = image[6];
			highimage = image[7];
		}
		else if (int_suit == CLUBS) {        
			suit = "C";
			suitimage = image[4];
			highimage = image[5];
		}
		else if (int_suit == HEART) {
			suit = "H";      
			suitimage = image[2];
			highimage = image[3];
		}
		else {
			suit = "S";
			suitimage = image[0];
			highimage = image[1];
		}
			
	}
	
	/**This function draws the card on the canvas.
	 * @param x is the x-coordinate of left top corner.
	 * @param y is the y-coordinate of left top corner.
	 * */
	public void drawCard(boolean isLast,int x, int y, Graphics g) {
		g.setColor(0xffffff);
		if (isLast) {
			g.fillRect(x, y, WIDTH, HEIGHT);
			g.setColor(0x000000);
			g.drawRect(x, y, WIDTH, HEIGHT);
		} else {
			g.fillRect(x, y, SHADED_WIDTH, HEIGHT);
			g.setColor(0x000000);
			g.drawRect(x, y, SHADED_WIDTH, HEIGHT);
		}
		g.setColor(0x000000);
		g.drawString(rank, x+2, y+1, Graphics.LEFT | Graphics.TOP);
		g.drawImage(suitimage, x+1, y+25, Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * Fills in the caller's current colour. The size 46x71 is one pixel past WIDTH/HEIGHT because
	 * drawRect covers width+1 by height+1 pixels.
	 */
	public void drawShaded(boolean isLast, int x, int y, Graphics g) {
		if (isLast) 
			g.fillRect(x, y,  46, 71);
		else 
			g.fillRect(x, y,  SHADED_WIDTH, 71);
		
	
	}
	
	/**
	 * Draws the rank and highlight image in white over the caller's fill colour, then leaves the
	 * colour black.
	 */
	public void drawHighlight(boolean isLast, int x, int y, Graphics g) {
		if (isLast) 
			g.fillRect(x, y,  46, 71);
		else 
			g.fillRect(x, y,  SHADED_WIDTH, 71);
		
		g.setColor(0xffffff);
		g.drawString(rank, x+2, y+1, Graphics.LEFT | Graphics.TOP);
		g.drawImage(highimage, x+1, y+25, Graphics.LEFT | Graphics.TOP);
		
		g.setColor(0x000000);
	}
	
	
	/**
	 * @return a int value of the key of this card. 
	 * */
	public int getKey() {
		return key;
	}
	
	public int getIntRank() {
		return int_rank;
	}
	public int getIntSuit() {
		return int_suit;
		
	}

	/**
	 * @return a String containing the rank of this card. 
	 * Ace is 'A', King is 'K'.
	 */
	public String getRank() {
		return rank;
	}
	/**
	 * @return a String containing the suit of this card. 
	 */
	public String getSuit() {
		return suit;
	}
	
	public void select() {
		is_selected = true;
	}
	
	public void unselect() {
		is_selected = false;
	}
	
	public boolean isSelected() {
		return is_selected;
	}
}
