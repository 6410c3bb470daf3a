/*
 * Runs the BlackJack MIDlet: the constructor builds the game canvas, the authentication form, a
 * two-field name form and the help form, creates the player and dealer hands, and loads eight card
 * images. It calls canvasInit last, once those objects exist. startApp shows the canvas directly
 * if a stored authentication record is found, and otherwise shows the authentication form first.
 * commandAction handles authentication, exit and help paging, with helpPage tracking which help
 * text is on screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class BlackJack extends MIDlet implements CommandListener {
	/**
	 * Field initializers run before the constructor body, so myDisplay is still null while
	 * MainCanvas is constructed.
	 */
	private MainCanvas myCanvas = new MainCanvas(this);
	private AuthForm aform = new AuthForm("Authentication",660);
	private helpForm helpInfo1;
	private Form testform;
	private Display myDisplay;
	
	Card[] deck;
	PlayerHand playerHand, splitHand;
	ComDealer dealerHand;
	
	Random random;
	
	int splitState;
	private int score[];
	int okwidth, deckIndex, bet, state;
	
	boolean split, playerFlag, dealerFlag, splitFlag, showAck;
	
	/**
	 * Encodes the help page shown: 1 is TEXT_1, and 21 to 29 then 210 to 212 are TEXT_2_1 to
	 * TEXT_2_12, so the digits after the leading 2 give the text number, e.g. 29 is followed by
	 * 210.
	 */
	int helpPage;
	
	/**
	 * Pairs per suit as Card reads them: index 2k is the normal suit image and 2k+1 the
	 * highlighted one, with spade at 0/1, heart 2/3, clubs 4/5 and diamond 6/7.
	 */
	Image cardimg[];
	
	/**
	 * Record name passed to both checkRecord and insertRecord, so a successful authentication is
	 * found again by later startApp calls.
	 */
	static final String STORE = "BlackJackAuth";
	
	/**
	 * Distinct game-phase codes 0 to 7 for the state field.
	 */
	static final int RESTART = 0;
	static final int INSURANCE = 1;
	static final int PLAYER_BJ = 2;
	static final int CONDRAW = 3;
	static final int EXTRA_CONDRAW = 4;
	static final int DEALER_BJ = 5;
	static final int DEALERDRAW = 6;
	static final int GAMEOVER = 7;
	
	static final String TITLE_1 = "BlackJack";
	static final String TITLE_2 = "Play";
	
	static final String TEXT_1 = "The objective in Blackjack is to score higher than the dealer, but "+
		"without exceeding 21 points.";
	
	static final String TEXT_2_1 = "Each player must place a bet on the table. Keep clicking until you have " +
                "reached the amount that you want to wager.";
	static final String TEXT_2_2 = "Each player and the dealer will then be dealt two cards. The player"+"\u2019"+"s " +
                "cards will be dealt face up and the dealer will deal himself one card up and one " +
                "card down.";
	static final String TEXT_2_3 = "The dealer will then deal to each player one at a time until " +
        "that player either stands or busts.";
	static final String TEXT_2_4 = "Players have up to four options in play Split, Double, Hit Me, Stand.";
	static final String TEXT_2_5 = "If the dealer"+"\u2019"+"s up-card is an Ace, all players will be " +
        "given the opportunity of buying '" + "Insurance" + "'.";
	static final String TEXT_2_6 = "If you take a card that puts you over 21 points, you will " +
        "go '" + "bust" + "' and lose your bet.";
	static final String TEXT_2_7 = "If you are dealt Blackjack, that is an Ace and either a " +
        "10 or a face card, and the dealer is not dealt a Blackjack, you " +
        "will win your hand immediately.";
	static final String TEXT_2_8 = "Since Blackjacks pay 3 to 2, if you bet 50 credits you " +
        "will win 75 for the hand. If the dealer is dealt a Blackjack " +
        "and you are not, you will lose immediately.";
	static final String TEXT_2_9 = "When the player is done playing their hands, the dealer " +
        "plays his or her hand according to fixed rules.";
	static final String TEXT_2_10 = "The dealer must draw cards as long as the total is less " +
        "than 16, and must stand when the total is 17 or more.";
	static final String TEXT_2_11 = "If the dealer busts, all players who did not bust will " +
        "win. Otherwise, players win if they did not bust and if their " +
        "point total is higher than the dealer"+"\u2019"+"s.";
	static final String TEXT_2_12 = "If a player"+"\u2019"+"s hand total is equal to the dealer" +
        "\u2019" + "s it is called a '" + "push" + "' in which case the player" + "\u2019" + "s " +
        "bet is returned.";
	
	
	public BlackJack() {
		aform.setCommandListener(this);
		
		
		myDisplay = Display.getDisplay(this);
		TextField name = new TextField("Your Name:","hihi~",20,TextField.ANY);
		Item[] inputitem = new Item[]{name};
		
		testform = new Form("HI SCORE!!",inputitem);
		
		playerHand = new PlayerHand(this);
		dealerHand = new ComDealer(this);
		
		cardimg = new Image[8];
		// The first image that throws stops loading; it and all later entries stay null while
		// construction carries on.
		try {
			cardimg[0] = Image.createImage("1.png");
			cardimg[1] = Image.createImage("1a.png");
			cardimg[2] = Image.createImage("2.png");
			cardimg[3] = Image.createImage("2a.png");
			cardimg[4] = Image.createImage("3.png");
			cardimg[5] = Image.createImage("3a.png");
			cardimg[6] = Image.createImage("4.png");
			cardimg[7] = Image.createImage("4a.png");
		} catch (Exception ee) {
		
		}

		showAck = true;
		// Starts at 1 because helpInfo1 is created showing TITLE_1 and TEXT_1.
		helpPage = 1;
		helpInfo1 = new helpForm(TITLE_1,TEXT_1);
		helpInfo1.setCommandListener(this);
		
		myCanvas.canvasInit();

	}
	
	public void startApp() throws MIDletStateChangeException {
		String url = getAppProperty("Auth-URL");
		// The Auth-URL application property replaces aform's url only when present; otherwise the
		// form keeps its own value.
		if (url != null)
			aform.url = url;
		// A stored record skips authentication entirely.
		if (aform.checkRecord(STORE))
			myDisplay.setCurrent(myCanvas);
		else
			myDisplay.setCurrent(aform);
	}
	Display getDisplay() {
		return myDisplay;
	}
	helpForm getHelpForm() {
		return helpInfo1;
	}
	public void pauseApp() {
		
	}
	public void destroyApp(boolean destroy) {
		
	}
	/**
	 * Commands are matched by identity against the fields of aform and helpInfo1, not by label or
	 * type.
	 */
	public void commandAction(Command com, Displayable disp) {         //Comm.  of menu
		if (com == aform.OKcom) {
			// The record is stored and the canvas shown only on a successful send; on failure the
			// authentication form stays current.
			if (aform.sendAuthMsg()) {
				aform.insertRecord(STORE);
				myDisplay.setCurrent(myCanvas);
			}
		} else if (com == aform.Backcom) {
			// notifyDestroyed ends the MIDlet without the platform calling destroyApp.
			notifyDestroyed();
		} else if (com == helpInfo1.ExitCom) {
			// Resetting to 1 makes the next Next press start from the first transition again.
			helpPage = 1;
			myDisplay.setCurrent(myCanvas);
		} else if (com == helpInfo1.NextCom) {
			if (helpPage == 1) {
				// The title changes once, on leaving page 1; later pages only replace the text.
				helpInfo1.setTitle(TITLE_2);
				helpInfo1.setString(TEXT_2_1);
				helpPage = 21;
			} else if (helpPage == 21) {
				helpInfo1.setString(TEXT_2_2);
				helpPage = 22;
			} else if (helpPage == 22) {
				helpInfo1.setString(TEXT_2_3);
				helpPage = 23;
			} else if (helpPage == 23) {
				helpInfo1.setString(TEXT_2_4);
				helpPage = 24;
			} else if (helpPage == 24) {
				helpInfo1.setString(TEXT_2_5);
				helpPage = 25;
			} else if (helpPage == 25) {
				helpInfo1.setString(TEXT_2_6);
				helpPage = 26;
			} else if (helpPage == 26) {
				helpInfo1.setString(TEXT_2_7);
				helpPage = 27;
			} else if (helpPage == 27) {
				helpInfo1.setString(TEXT_2_8);
				helpPage = 28;
			} else if (helpPage == 28) {
				helpInfo1.setString(TEXT_2_9);
				helpPage = 29;
			} else if (helpPage == 29) {
				helpInfo1.setString(TEXT_2_10);
				helpPage = 210;
			} else if (helpPage == 210) {
				helpInfo1.setString(TEXT_2_11);
				helpPage = 211;
			} else if (helpPage == 211) {
				helpInfo1.setString(TEXT_2_12);
				helpPage = 212;
			}  else if (helpPage == 212) {
				// Next on the last page returns to the canvas and restarts the page count.
				helpPage = 1;
				myDisplay.setCurrent(myCanvas);
			}
		}
	}

}
