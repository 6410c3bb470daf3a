/*
 * Draws a blackjack table and turns screen touches into game moves, keeping all round state on the
 * shared BlackJack object. paint reads that state and draws the hands, a message strip and the
 * buttons for the current phase. A few phases (dealer draw, dealer blackjack, player blackjack)
 * also advance the state inside paint and call repaint to show the next phase. pointerPressed
 * hit-tests fixed rectangles, changes the state, bet and deck position, then repaints. canvasInit
 * starts each round by resetting flags, shuffling a new 52-card deck and clearing both hands.
 */
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class MainCanvas extends Canvas {
	private BlackJack blackJack;
	/**
	 * Shared by every repaintLater call to run one-shot delayed repaints.
	 */
	private Timer timer = new Timer();
	// the round's result: settled on the first paint in GAMEOVER, shown again on later paints
	private int winLoseAmount, totalBet;
	/**
	 * Cleared only by canvasInit, so money moves once per round however often paint runs in
	 * GAMEOVER.
	 */
	private boolean settled;

	MainCanvas(BlackJack mainApp) {
		blackJack = mainApp;
	}

	public void paint(Graphics g) {

		// Read before the DEALERDRAW block below draws more cards; settling happens on a later
		// paint, after the repaint, so it sees the final dealer total.
		int pointsPlayer = blackJack.playerHand.getPoint();
		int pointsDealer = blackJack.dealerHand.getPoint();


		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));


		// The acknowledgement screen fills the whole canvas and returns early; drawAck clears
		// showAck, so it appears only once.
		if (blackJack.showAck) {
			drawAck(g);
			return;
		}

		// White (0xFFFFFF) over the bottom 80 pixels wipes the old message and buttons before they
		// are redrawn.
		g.setColor(16777215);
		g.fillRect(0,getHeight()-80,getWidth(),80);

		g.setColor(0);
		// The values -1 and -2 are codes stored from playerHand.bet in pointerPressed. Each
		// message is drawn once, bet goes back to 0, and the repaint 500 ms later shows the normal
		// money line instead.
		if (blackJack.bet==-1) {

			g.drawString("You cannot bet more than $50",0,getHeight()-50,Graphics.TOP|Graphics.LEFT);
			blackJack.bet=0;
			repaintLater(500);
		}
		else if (blackJack.bet==-2) {

			g.drawString("You do not have enough amount to bet",0,getHeight()-50,Graphics.TOP|Graphics.LEFT);
			blackJack.bet=0;
			repaintLater(500);
		}
		else {
			g.drawString("You have $"+blackJack.playerHand.getMoney()+" and betted $"+blackJack.playerHand.getAmount(),getWidth()/2, getHeight()-50,Graphics.TOP|Graphics.HCENTER);

		}

		// The white box erases the previous score, because the card area is cleared only in the
		// betting phase.
		if(blackJack.playerHand.getHandSize() > 0) {
			g.setColor(16777215);
			g.fillRect(10,80,95,25);
			g.setColor(0);

			g.drawString("You: "+blackJack.playerHand.getPoint(),10,80,Graphics.TOP|Graphics.LEFT);
			blackJack.playerHand.drawHand(g,100,80,false);
		}

		// With splitState 0, drawHighlightHand is used for the Extra hand; with splitState 1 it is
		// used for the main hand instead.
		if(blackJack.split && blackJack.splitState == 0) {
			g.drawString("Extra: "+blackJack.splitHand.getPoint(),10,125,Graphics.TOP|Graphics.LEFT);

			blackJack.splitHand.drawHighlightHand(g,100,120);

			blackJack.playerHand.drawHand(g,100,80,false);
		}
		else if(blackJack.split && blackJack.splitState == 1) {
			g.setColor(16777215);
			g.fillRect(10,125,90,20);
			g.setColor(0);
			g.drawString("Extra: "+blackJack.splitHand.getPoint(),10,125,Graphics.TOP|Graphics.LEFT);

			blackJack.playerHand.drawHighlightHand(g,100,80);

			g.setColor(16777215);
			// Clears the width of an overlapped hand: with 3 cards this is 2*SHADED_WIDTH+WIDTH.
			g.fillRect(100,120,(blackJack.splitHand.getHandSize()-1)*Card.SHADED_WIDTH+Card.WIDTH,40);
			blackJack.splitHand.drawHand(g,100,120,false);
		}

		if(blackJack.playerFlag) g.drawString("BUST!",10,105,Graphics.TOP|Graphics.LEFT);
		if(blackJack.splitFlag) g.drawString("BUST!",10,150,Graphics.TOP|Graphics.LEFT);


		if(blackJack.dealerHand.getHandSize() > 0) {
			// This relies on the ordering of the state constants: up to CONDRAW, drawHand gets
			// true and no dealer score is shown.
			if (blackJack.state <= BlackJack.CONDRAW) {
				g.drawString("Dealer: ",10,15,Graphics.TOP|Graphics.LEFT);
				blackJack.dealerHand.drawHand(g,100,10,true);
			}
			else {
				g.setColor(16777215);
				g.fillRect(60,15,30,25);
				g.setColor(0);

				g.drawString("Dealer: "+blackJack.dealerHand.getPoint(),10,15,Graphics.TOP|Graphics.LEFT);
				blackJack.dealerHand.drawHand(g,100,10,false);
			}
		}

		if(blackJack.dealerFlag) g.drawString("BUST!",10,45,Graphics.TOP|Graphics.LEFT);

		// The dealer plays out inside paint, drawing until needCard is false and flagging a bust
		// above 21. The move to GAMEOVER and the repaint let the next paint settle the round.
		if(blackJack.state == BlackJack.DEALERDRAW) {
			while(blackJack.dealerHand.needCard() == true) {
				blackJack.dealerHand.addCard(blackJack.deck[blackJack.deckIndex]);
				blackJack.deckIndex++;
			}

			if(blackJack.dealerHand.getPoint() > 21) blackJack.dealerFlag = true;

			blackJack.state = BlackJack.GAMEOVER;
			repaint();

		}

		else if(blackJack.state == BlackJack.INSURANCE) {

			g.drawString("Buy insurance?",0,getHeight()-25,Graphics.TOP|Graphics.LEFT);
			// Yes and No boxes; pointerPressed accepts x 144..170 for Yes and 176..200 for No.
			g.drawRect(142,getHeight()-27,30,26);
			g.drawRect(174,getHeight()-27,30,26);
			g.drawString("Yes",144,getHeight()-25,Graphics.TOP|Graphics.LEFT);
			g.drawString("No",176,getHeight()-25,Graphics.TOP|Graphics.LEFT);

			g.setColor(0);
		}
		else if(blackJack.state == BlackJack.CONDRAW) {

			// Split is offered under the same condition that pointerPressed checks before
			// splitting.
			if (blackJack.playerHand.canSplit() && !blackJack.split)
				g.drawRect(0,getHeight()-27,45,26);    //split

			g.drawRect(108,getHeight()-27,55,26);      //hitme
			g.drawRect(48,getHeight()-27,50,26);       //double
			g.drawRect(getWidth()-52,getHeight()-27,45,26);   //stand


			g.drawString("Hit Me",110,getHeight()-25,Graphics.TOP|Graphics.LEFT);
			g.drawString("Double",50,getHeight()-25,Graphics.TOP|Graphics.LEFT);


			if (blackJack.playerHand.canSplit() && !blackJack.split)
				g.drawString("Split",1,getHeight()-25,Graphics.TOP|Graphics.LEFT);
			g.drawString("Stand",getWidth()-50,getHeight()-25,Graphics.TOP|Graphics.LEFT);
		}
		else if(blackJack.state == BlackJack.DEALER_BJ) {
			// No payout is computed here; the GAMEOVER settlement compares points.
			blackJack.state = BlackJack.GAMEOVER;
			repaint();
		}
		else if(blackJack.state == BlackJack.PLAYER_BJ) {
			g.drawString("BLACKJACK!",10,125,Graphics.TOP|Graphics.LEFT);

			// The compound assignment truncates the double product to int, so a stake of 5 adds
			// 12.
			winLoseAmount += (1+1.5)*blackJack.playerHand.getAmount();
			blackJack.state = BlackJack.GAMEOVER;
			repaint();
		}
		else if (blackJack.state == BlackJack.GAMEOVER) {
			g.setColor(0);


			// The settlement block is entered only on the first GAMEOVER paint of a round.
			if(!settled) {
				settled = true;
				winLoseAmount = 0;
				// totalBet is the sum of the stakes, and winLoseAmount is the money handed back
				// including stakes. For example, a won 10 stake gives 20 against 10, which shows
				// YOU WIN $10.
				totalBet = blackJack.playerHand.getAmount();
				if(blackJack.split) {

					totalBet += blackJack.splitHand.getAmount();
					int pointsSplit = blackJack.splitHand.getPoint();

					if(!blackJack.splitFlag) {
						// The Extra hand wins when it beats a dealer who has not busted, or when
						// the dealer busted. Its payout is twice its stake, added to the player's
						// money.
						if((pointsSplit > pointsDealer && !blackJack.dealerFlag) || blackJack.dealerFlag) {
							winLoseAmount += 2*blackJack.splitHand.getAmount();
							blackJack.playerHand.addMoney(winLoseAmount);


							}

						else if(pointsSplit < pointsDealer) {
							blackJack.splitHand.lose();
						}
						else if(pointsSplit == pointsDealer) {
							winLoseAmount += blackJack.splitHand.getAmount();
							blackJack.playerHand.addMoney(winLoseAmount);
						}
					}
					else {
						blackJack.splitHand.lose();
					}
				}

				if(!blackJack.playerFlag) {
					// A two-card 21 returns 2.5 times the stake, so a stake of 10 returns 25.
					if(pointsPlayer == 21 && blackJack.playerHand.getHandSize() == 2)
					{
						winLoseAmount += (1+1.5)*blackJack.playerHand.getAmount();
						blackJack.playerHand.win(true);
					}
					else if((pointsPlayer > pointsDealer && !blackJack.dealerFlag) || blackJack.dealerFlag) {
						winLoseAmount += 2*blackJack.playerHand.getAmount();
						blackJack.playerHand.win(false);
					}

					else if(pointsPlayer < pointsDealer) {
						blackJack.playerHand.lose();
					}
					else if(pointsPlayer == pointsDealer) {
						winLoseAmount += blackJack.playerHand.getAmount();
						blackJack.playerHand.draw();
					}
				}
				else {
					blackJack.playerHand.lose();
				}
			}

			g.setColor(16777215);
			g.fillRect(30,getHeight()/2-2, getWidth()-60,27);

			g.setColor(0);
			g.drawRect(30,getHeight()/2-2, getWidth()-60,27);
			// With a split, one hand won (20 back) and one lost against a total bet of 20,
			// winLoseAmount equals totalBet and PUSH is shown.
			if (winLoseAmount > totalBet)
			g.drawString("YOU WIN $"+(winLoseAmount-totalBet),getWidth()/2, getHeight()/2, Graphics.TOP|Graphics.HCENTER);
			else if (winLoseAmount == totalBet)
			g.drawString("PUSH",getWidth()/2, getHeight()/2, Graphics.TOP|Graphics.HCENTER);
			else if	(winLoseAmount < totalBet)
			g.drawString("YOU LOSE $"+(totalBet-winLoseAmount),getWidth()/2, getHeight()/2, Graphics.TOP|Graphics.HCENTER);

			g.drawRect(40,getHeight()-27,40,26);
			g.drawString("Next",42,getHeight()-25,Graphics.TOP|Graphics.LEFT);

		}
		else {

			// Entering the betting phase wipes the table above the bottom 50 pixels, removing the
			// previous round's cards.
			g.setColor(16777215);
			g.fillRect(0,0,getWidth(),getHeight()-50);


			g.setColor(0);
			g.drawString("Bet:",0,getHeight()-25,Graphics.TOP|Graphics.LEFT);
			g.drawRect(30,getHeight()-27,30,26);
			g.drawRect(60,getHeight()-27,30,26);
			g.drawRect(90,getHeight()-27,30,26);
			g.drawRect(120,getHeight()-27,30,26);
			g.drawRect(180,getHeight()-27,45,26);

			g.drawString("$5",32,getHeight()-25,Graphics.TOP|Graphics.LEFT);
			g.drawString("$10",62,getHeight()-25,Graphics.TOP|Graphics.LEFT);
			g.drawString("$25",92,getHeight()-25,Graphics.TOP|Graphics.LEFT);
			g.drawString("$50",122,getHeight()-25,Graphics.TOP|Graphics.LEFT);
			g.drawString("Clear",182,getHeight()-25,Graphics.TOP|Graphics.LEFT);

			// DEAL appears only once a stake is placed; pointerPressed acts on it only in RESTART.
			if(blackJack.playerHand.getAmount() > 0) {
				g.drawRect(180,getHeight()-77,40,26);
				g.drawString("DEAL",182,getHeight()-75,Graphics.TOP|Graphics.LEFT);
			}
		}

		// Help and Exit are drawn in every phase except the acknowledgement screen.
		g.drawRect(0,getHeight()-78,40,26);
		g.drawString("Help",2,getHeight()-76,Graphics.TOP|Graphics.LEFT);

		g.drawRect(42,getHeight()-78,40,26);
		g.drawString("Exit",44,getHeight()-76,Graphics.TOP|Graphics.LEFT);


	}

	/**
	 * Help and Exit are tested first in every state, then only the branch for the current state.
	 * The coordinates are fixed and close to the drawn boxes. The method always ends with a
	 * repaint.
	 */
	public void pointerPressed(int x,int y) {

		if(x >= 0 && y >= getHeight()-78 && x <= 40 && y <= getHeight()-52 ) {

			blackJack.getDisplay().setCurrent(blackJack.getHelpForm());
			blackJack.helpPage = 1;

			blackJack.getHelpForm().setTitle(BlackJack.TITLE_1);
			blackJack.getHelpForm().setString(BlackJack.TEXT_1);

		}
		if(x >= 42 && y >= getHeight()-78 && x <= 42+40 && y <= getHeight()-78+26 ) {
			  blackJack.notifyDestroyed();
			blackJack.destroyApp(true);


			}

		// Yes calls makeInsurance and falls through. A touch outside both Yes and No returns
		// without changing state. Either answer then checks the dealer for 21.
		if(blackJack.state == BlackJack.INSURANCE) {
			if(x >= 144 && x <= 144+26 && y >= getHeight()-25 && y <= getHeight()-25+23 ) {
				blackJack.playerHand.makeInsurance();

			}
			else if(x < 176 || x > 176+24 || y < getHeight()-25 || y > getHeight()-25+23 ) return;

			if(blackJack.dealerHand.getPoint() == 21) {
				blackJack.state = BlackJack.DEALER_BJ;
			}
			else blackJack.state = BlackJack.CONDRAW;
		}

		else if(blackJack.state == BlackJack.CONDRAW) {
			if(blackJack.splitState == 0) {

				// splitCard gets a new PlayerHand that starts with the player's current money.
				// Each hand then takes one card, so deckIndex advances by 2.
				if(x >= 0 && y >= getHeight()-25 && x <= 0+40 && y <= getHeight()-25+23 && blackJack.playerHand.canSplit() && !blackJack.split) {
					blackJack.splitHand = blackJack.playerHand.splitCard(new PlayerHand(blackJack, blackJack.playerHand.getMoney()));
					blackJack.split = true;

					blackJack.playerHand.addCard(blackJack.deck[blackJack.deckIndex]);
					blackJack.splitHand.addCard(blackJack.deck[blackJack.deckIndex+1]);
					blackJack.deckIndex+=2;
					}

				else if(x >= 50 && y >= getHeight()-25 && x <= 50+50 && y <= getHeight()-25+23) {
					// A zero result from betDouble lets the double go ahead: exactly one card is
					// drawn, then the hand ends.
					if(blackJack.playerHand.betDouble() == 0) {

						blackJack.playerHand.addCard(blackJack.deck[blackJack.deckIndex]);

						blackJack.deckIndex++;
						if(blackJack.playerHand.getPoint() > 21) blackJack.playerFlag = true;

						if(blackJack.split) blackJack.splitState = 1;
						else blackJack.state = BlackJack.DEALERDRAW;
					}
				}
				else if(x >= 110 && y >= getHeight()-25 && x <= 110+50 && y <= getHeight()-25+23) {

					// A hit ends the hand on a bust or when the hand reaches MAX_CARD cards.
					blackJack.playerHand.addCard(blackJack.deck[blackJack.deckIndex]);

					blackJack.deckIndex++;
					if(blackJack.playerHand.getPoint() > 21) {
						blackJack.playerFlag = true;

						if(blackJack.split) blackJack.splitState = 1;
						else blackJack.state = BlackJack.DEALERDRAW;
					}

					if(blackJack.playerHand.getHandSize() == PlayerHand.MAX_CARD) {
						if(blackJack.split) blackJack.splitState = 1;
						else blackJack.state = BlackJack.DEALERDRAW;
					}
				}
				else if(x >= getWidth()-50 && y >= getHeight()-25 && x <= getWidth()-50+48 && y <= getHeight()-25+23) {

					// Stand passes play to the Extra hand after a split, otherwise to the dealer.
					if(blackJack.split) blackJack.splitState = 1;
					else blackJack.state = BlackJack.DEALERDRAW;
				}

			}
			else {

				if(x >= 50 && y >= getHeight()-25 && x <= 50+50 && y <= getHeight()-25+23) {

					// the Extra hand doubles out of the player's money
					blackJack.splitHand.money = blackJack.playerHand.getMoney();
					if(blackJack.splitHand.betDouble() == 0) {
						// Copies the reduced balance back so the player's money reflects the
						// doubled Extra stake.
						blackJack.playerHand.money = blackJack.splitHand.getMoney();
						blackJack.splitHand.addCard(blackJack.deck[blackJack.deckIndex]);
						blackJack.deckIndex++;
						if(blackJack.splitHand.getPoint() > 21) blackJack.splitFlag = true;
						blackJack.state = BlackJack.DEALERDRAW;
					}
				}
				else if(x >= 110 && y >= getHeight()-25 && x <= 110+50 && y <= getHeight()-25+23) {

					blackJack.splitHand.addCard(blackJack.deck[blackJack.deckIndex]);
					blackJack.deckIndex++;
					if(blackJack.splitHand.getPoint() > 21) {
						blackJack.splitFlag = true;
						blackJack.state = BlackJack.DEALERDRAW;
					}
					if(blackJack.splitHand.getHandSize() == PlayerHand.MAX_CARD) {
						blackJack.state = BlackJack.DEALERDRAW;
					}
				}
				else if(x >= getWidth()-50 && y >= getHeight()-25 && x <= getWidth()-50+48 && y <= getHeight()-25+23) {

					blackJack.state = BlackJack.DEALERDRAW;
				}
			}
		}
		else if(blackJack.state == BlackJack.GAMEOVER) {

			// Next starts a fresh round through canvasInit.
			if(x >= 42 && y >= getHeight()-25 && x <= 42+40 && y <= getHeight()-25+23 ) {
			canvasInit();
			}

		}

		else {

			// Each chip's result goes into blackJack.bet, where paint shows the negative codes as
			// messages.
			if(x >= 30+2 && x <= 30+30 && y >= getHeight()-25 && y <= getHeight()-25+23 ) {

				blackJack.bet = blackJack.playerHand.bet(5);
			}
			else if(x >= 60+2 && x <= 60+30 && y >= getHeight()-25 && y <= getHeight()-25+23 ) {

				blackJack.bet = blackJack.playerHand.bet(10);
			}
			else if(x >= 90+2 && x <= 90+30 && y >= getHeight()-25 && y <= getHeight()-25+23 ) {

				blackJack.bet = blackJack.playerHand.bet(25);
			}
			else if(x >= 120+2 && x <= 120+30 && y >= getHeight()-25 && y <= getHeight()-25+23 ) {

				blackJack.bet = blackJack.playerHand.bet(50);
			}
			else if(x >= 180+2 && x <= 180+58 && y >= getHeight()-25 && y <= getHeight()-25+23 ) {

				blackJack.playerHand.clearBet();
			}
			else if(blackJack.state == BlackJack.RESTART) {
				if(x >= 180+2 && x <= 180+58 && y >= getHeight()-75 && y <= getHeight()-75+25 ) {

					blackJack.playerHand.addCard(blackJack.deck[blackJack.deckIndex]);
					blackJack.playerHand.addCard(blackJack.deck[blackJack.deckIndex+1]);
					blackJack.dealerHand.addCard(blackJack.deck[blackJack.deckIndex+2]);
					blackJack.dealerHand.addCard(blackJack.deck[blackJack.deckIndex+3]);

					// A rank of 1 on the dealer's second card leads to INSURANCE, and a player 21
					// then overrides either state.
					if(blackJack.deck[blackJack.deckIndex+3].getIntRank() == 1) blackJack.state = BlackJack.INSURANCE;
					else blackJack.state = BlackJack.CONDRAW;
					if(blackJack.playerHand.getPoint() == 21) blackJack.state = BlackJack.PLAYER_BJ;

					blackJack.deckIndex+=4;
				}
			}
		}

		repaint();
	}

	/**
	 * Only key code -14 ends the application; all other keys are ignored.
	 */
	public void keyPressed(int keyCode) {
		if(keyCode == -14) {
		blackJack.notifyDestroyed();
		}

	}
	/**
	 * Covers the whole screen, then clears showAck and schedules a repaint 3000 ms later so the
	 * table replaces it.
	 */
	public void drawAck(Graphics g) {

	g.setColor(16777215);
	g.fillRect(0,0,getWidth(),getHeight());
	g.setColor(0);
	g.drawString("Developed By",getWidth()/2,50,Graphics.TOP|Graphics.HCENTER);
	g.drawString("Mapleworks.example",getWidth()/2,75,Graphics.TOP|Graphics.HCENTER);
	g.drawString("BLACKJACK",getWidth()/2,115,Graphics.TOP|Graphics.HCENTER);
	g.drawString("Version 1.0",getWidth()/2,150,Graphics.TOP|Graphics.HCENTER);
	g.drawString("Copyright 2001 Mapleworks.example",getWidth()/2,175,Graphics.TOP|Graphics.HCENTER);
	blackJack.showAck = false;
	repaintLater(3000);
	}

	// repaint once the message has been on the screen for ms milliseconds
	void repaintLater(int ms) {
		// The task runs once on the timer's thread and only requests a repaint.
		timer.schedule(new TimerTask() {
			public void run() {
				repaint();
			}
		}, ms);
	}

/**
 * Must run before a round is played, since it builds the deck that pointerPressed indexes through
 * deckIndex.
 */
public	void canvasInit() {

	blackJack.random = new Random();

	blackJack.state = BlackJack.RESTART;
	blackJack.playerFlag = false;
	blackJack.dealerFlag = false;
	blackJack.splitFlag = false;
	blackJack.split = false;
	blackJack.splitState = 0;
		blackJack.bet = 0;
	settled = false;
	blackJack.deck = new Card[52];

	blackJack.deckIndex = 0;

	// put each card in a random slot, stepping by 5 past occupied ones
	for(int i=0;i<52;i++) {
	// nextInt()%52 lies in -51..51, and the sign flip maps it to 0..51, so -7 becomes 7. Because 5
	// and 52 share no factor, stepping by 5 reaches every slot, so a free one is always found.
	int j=blackJack.random.nextInt()%52;
	if(j<0) j=-j;
	while(blackJack.deck[j]!=null) j=(j+5)%52;
	blackJack.deck[j]=new Card(blackJack, i, blackJack.cardimg);
	}
	// The hands are reset last, after the new deck exists.
	blackJack.playerHand.resetValue();
	blackJack.dealerHand.resetValue();

}

}
