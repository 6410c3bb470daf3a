/*
 * Plays whole rounds by tapping fixed screen points and laying chosen cards into the deck, then
 * reads the results from the strings a Host.Screen collects while painting. Sign-in happens once.
 * Before each test, newRound resets the table to $500 with nothing bet. A tap keeps painting while
 * the state passes through the blackjack and dealer-draw states, so one tap can carry a dealer
 * turn to its end.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Plays the table on the 240x320 touch screen, signed in, as BlackJack and MainCanvas join it. */
public class GameTest {
	static final int[] HELP = {20, 250}, EXIT = {60, 250}, DEAL = {200, 255};
	static final int[] BET5 = {45, 305}, BET10 = {75, 305}, BET25 = {105, 305}, BET50 = {135, 305}, CLEAR = {200, 305};
	/**
	 * DOUBLE shares BET10's point and HIT shares BET50's, so what a point does depends on the game
	 * state.
	 */
	static final int[] SPLIT = {20, 305}, DOUBLE = {75, 305}, HIT = {135, 305}, STAND = {215, 305};
	static final int[] YES = {155, 305}, NO = {185, 305}, NEXT = {60, 305};

	static BlackJack jack;
	static MainCanvas canvas;
	static Host.Screen splash;

	@BeforeClass
	public static void signIn() throws Exception {
		jack = Host.start();
		Host.serve();
		// splash keeps the first paint after sign-in, before any tap.
		splash = Host.submit(jack, "12345678", "2468", "2468");
		canvas = (MainCanvas) jack.getDisplay().getCurrent();
	}

	@Before
	public void newRound() {
		Host.run(jack, () -> {
			canvas.canvasInit();
			jack.playerHand.money = 500;
			jack.playerHand.betamount = 0;
		});
	}

	/** Lays the next cards of the deck by rank (1 = ace, 13 = king). */
	void lay(int... ranks) {
		// Writes from deckIndex on, in deal order: lay(9, 7, 13, 5) gives the player 9 and 7, and
		// the dealer K face down and 5.
		for (int i = 0; i < ranks.length; i++)
			jack.deck[jack.deckIndex + i] = new Card(jack, ranks[i] - 1, jack.cardimg);
	}

	/** Taps the canvas and paints it as the emulator does, until it stops asking for a repaint. */
	Host.Screen tap(int[] at) {
		Host.Screen screen = new Host.Screen();
		Host.run(jack, () -> {
			canvas.pointerPressed(at[0], at[1]);
			int state;
			do {
				// The state is read before each paint, so the loop paints once more after leaving
				// the three repeating states.
				state = jack.state;
				canvas.paint(screen);
			} while (state == BlackJack.PLAYER_BJ || state == BlackJack.DEALER_BJ || state == BlackJack.DEALERDRAW);
		});
		return screen;
	}

	/** Bets $10 and deals the cards laid. */
	Host.Screen deal(int... ranks) {
		tap(BET10);
		lay(ranks);
		return tap(DEAL);
	}

	/** Bets $10, deals the cards laid and stands. */
	Host.Screen stand(int... ranks) {
		deal(ranks);
		return tap(STAND);
	}

	@Test
	public void splashThenTable() {
		// The splash shows credits and no betting text; a tap on the centre brings up the table.
		assertTrue(splash.shows("Developed By"));
		assertTrue(splash.shows("Version 1.0"));
		assertFalse(splash.shows("Bet:"));
		assertTrue(tap(new int[] {120, 150}).shows("You have $500 and betted $0"));
	}

	@Test
	public void betsAddUpClearReturnsThemAndDealDealsTwoEach() {
		// 5 + 10 + 25 = 40 bet; Clear returns it to the $500.
		tap(BET5);
		tap(BET10);
		tap(BET25);
		assertEquals(40, jack.playerHand.getAmount());
		tap(CLEAR);
		assertEquals(0, jack.playerHand.getAmount());
		assertEquals(500, jack.playerHand.getMoney());
		tap(BET50);
		lay(9, 7, 13, 5);
		Host.Screen s = tap(DEAL);
		assertEquals(BlackJack.CONDRAW, jack.state);
		assertEquals(2, jack.playerHand.getHandSize());
		assertEquals(2, jack.dealerHand.getHandSize());
		assertTrue(s.shows("You: 16"));
		assertTrue(s.shows("5"));
		assertFalse("the dealer's first card is face down", s.shows("K"));
		assertTrue(s.shows("You have $450 and betted $50"));
	}

	@Test
	public void refusedBetsAndDoubleChangeNothing() {
		// The cap is $50, so $50 + $5 is refused and the bet stays at 50.
		tap(BET50);
		assertTrue(tap(BET5).shows("You cannot bet more than $50"));
		assertEquals(50, jack.playerHand.getAmount());
		tap(CLEAR);
		jack.playerHand.money = 20;
		assertTrue(tap(BET25).shows("You do not have enough amount to bet"));
		assertEquals(20, jack.playerHand.getMoney());
		// This bet plus deal's own $10 leaves $0, so the double below is refused.
		tap(BET10);
		deal(5, 6, 10, 7);
		tap(DOUBLE);
		assertEquals(20, jack.playerHand.getAmount());
		assertEquals(2, jack.playerHand.getHandSize());
		assertEquals(BlackJack.CONDRAW, jack.state);
	}

	@Test
	public void insuranceWhenTheDealerShowsAnAce() {
		// A face-down 9 with an ace up brings the insurance offer.
		assertTrue(deal(10, 8, 9, 1).shows("Buy insurance?"));
		tap(YES);
		assertEquals(5, jack.playerHand.getAmount());
		assertEquals(495, jack.playerHand.getMoney());
		assertEquals(BlackJack.CONDRAW, jack.state);

		newRound();
		deal(10, 8, 13, 1);
		assertTrue("No against a dealt blackjack loses at once", tap(NO).shows("YOU LOSE $10"));
		assertEquals(490, jack.playerHand.getMoney());
	}

	@Test
	public void dealtBlackjackPaysThreeToTwo() {
		// Ace and king: 3:2 on $10 is $15, and 500 + 15 = 515.
		Host.Screen s = deal(1, 13, 10, 7);
		assertTrue(s.shows("BLACKJACK!"));
		assertTrue(s.shows("YOU WIN $15"));
		assertEquals(515, jack.playerHand.getMoney());
	}

	@Test
	public void hitMeThenDouble() {
		// Player 2+3 = 5 and dealer 10+7 = 17; the hit of 4 gives 9, and the double draws 10 for
		// 19, beating 17 on a $20 bet.
		deal(2, 3, 10, 7, 4, 10);
		assertTrue(tap(HIT).shows("You: 9"));
		assertEquals(BlackJack.CONDRAW, jack.state);
		Host.Screen s = tap(DOUBLE);
		assertEquals(4, jack.playerHand.getHandSize());
		assertTrue(s.shows("You: 19"));
		assertTrue(s.shows("YOU WIN $20"));
		assertEquals(520, jack.playerHand.getMoney());
	}

	@Test
	public void bustAndTheFifthCardEndTheHand() {
		deal(10, 6, 10, 8, 10);
		Host.Screen s = tap(HIT);
		assertTrue(s.shows("BUST!"));
		assertTrue(s.shows("YOU LOSE $10"));

		tap(NEXT);
		// 2+2, then hits of 2, 3 and 2: after the third hit the hand has five cards at 11 and ends
		// without a stand.
		deal(2, 2, 10, 8, 2, 3, 2);
		tap(HIT);
		tap(HIT);
		assertEquals(BlackJack.CONDRAW, jack.state);
		tap(HIT);
		assertEquals(5, jack.playerHand.getHandSize());
		assertEquals(BlackJack.GAMEOVER, jack.state);
	}

	@Test
	public void splitPlaysTheExtraHandAfterTheFirst() {
		// A pair of 8s against a dealer 18; after the split the first hand takes 3 (11) and the
		// Extra hand takes 10 (18).
		assertTrue(deal(8, 8, 10, 8, 3, 10, 10, 10).shows("Split"));
		tap(SPLIT);
		assertEquals(11, jack.playerHand.getPoint());
		assertEquals(18, jack.splitHand.getPoint());
		assertEquals(480, jack.playerHand.getMoney());
		// The 10 makes the first hand 21; Stand then moves play to the Extra hand (splitState 1).
		tap(HIT);
		assertEquals(21, jack.playerHand.getPoint());
		tap(STAND);
		assertEquals(1, jack.splitState);
		assertEquals(BlackJack.CONDRAW, jack.state);
		// twice is painted before and after the hit, once only after; their 90x20 field at (10,
		// 125) must match, so the old Extra total leaves no marks.
		Image twice = Image.createImage(240, 320), once = Image.createImage(240, 320);
		Host.run(jack, () -> canvas.paint(twice.getGraphics()));
		Host.Screen s = tap(HIT);
		assertTrue(s.shows("Extra: 28"));
		Host.run(jack, () -> { canvas.paint(twice.getGraphics()); canvas.paint(once.getGraphics()); });
		int[] shown = new int[90 * 20], fresh = new int[90 * 20];
		twice.getRGB(shown, 0, 90, 10, 125, 90, 20);
		once.getRGB(fresh, 0, 90, 10, 125, 90, 20);
		assertArrayEquals("the Extra total is drawn over a cleared field", fresh, shown);
		assertTrue(jack.splitFlag);
		// 21 beats 18 and 28 busts, so the two $10 results cancel.
		assertTrue(s.shows("PUSH"));
		assertEquals("the first hand wins, the Extra hand loses", 500, jack.playerHand.getMoney());

		tap(NEXT);
		// The first hand, 8+9 = 17, stands and loses to 18; the Extra hand, 8+2 = 10, doubles onto
		// an 8 for 18, a push.
		deal(8, 8, 10, 8, 9, 2, 8);
		tap(SPLIT);
		tap(STAND);
		s = tap(DOUBLE);
		assertTrue(s.shows("Extra: 18"));
		assertTrue("the doubled Extra hand pushes $20, the first hand loses $10", s.shows("YOU LOSE $10"));
		assertEquals(490, jack.playerHand.getMoney());
		// Tapping the table centre repaints the result without settling again.
		assertTrue("a later paint shows the same result", tap(new int[] {120, 150}).shows("YOU LOSE $10"));
		assertEquals("and pays nothing again", 490, jack.playerHand.getMoney());
	}

	@Test
	public void dealerDrawsToSeventeenAndNextKeepsTheMoney() {
		// 19 against 10+4; the dealer draws 2 and 2 to 18 and stops, leaving the 5.
		Host.Screen s = stand(10, 9, 10, 4, 2, 2, 5);
		assertEquals(4, jack.dealerHand.getHandSize());
		assertTrue(s.shows("Dealer: 18"));
		assertTrue(s.shows("YOU WIN $10"));
		s = tap(NEXT);
		assertEquals(BlackJack.RESTART, jack.state);
		assertEquals(0, jack.playerHand.getHandSize());
		assertTrue(s.shows("You have $510 and betted $0"));
	}

	@Test
	public void settlingPushesLossesAndDealerBust() {
		// 19 against 19 pushes; 17 against 19 loses; then 12 against 16, where the dealer draws 10
		// to 26 and busts.
		assertTrue(stand(10, 9, 10, 9).shows("PUSH"));
		assertEquals(500, jack.playerHand.getMoney());
		tap(NEXT);
		assertTrue(stand(10, 7, 10, 9).shows("YOU LOSE $10"));
		assertEquals(490, jack.playerHand.getMoney());
		tap(NEXT);
		Host.Screen s = stand(10, 2, 10, 6, 10);
		assertTrue(jack.dealerFlag);
		assertTrue(s.shows("YOU WIN $10"));
		assertEquals(500, jack.playerHand.getMoney());
	}

	@Test
	public void dealerStopsAtFiveCards() {
		// Dealer 2+2 draws 3, 2 and 4 to 13 and stops at five cards, under 17; 19 wins.
		Host.Screen s = stand(10, 9, 2, 2, 3, 2, 4, 5);
		assertEquals(5, jack.dealerHand.getHandSize());
		assertTrue(s.shows("Dealer: 13"));
		assertTrue(s.shows("YOU WIN $10"));
		assertEquals(BlackJack.GAMEOVER, jack.state);
	}

	@Test
	public void helpWalksThePlayPagesBackToTheTable() {
		helpForm help = jack.getHelpForm();
		tap(HELP);
		assertSame(help, jack.getDisplay().getCurrent());
		assertEquals("BlackJack", help.getTitle());
		// Help opens on TEXT_1, and each Next moves one page: Play's page 1, then 11 more to page
		// 12, then back to the canvas.
		assertEquals(BlackJack.TEXT_1, ((StringItem) help.get(0)).getText());
		Host.run(jack, () -> jack.commandAction(help.NextCom, help));
		assertEquals("Play", help.getTitle());
		assertEquals(BlackJack.TEXT_2_1, ((StringItem) help.get(0)).getText());
		for (int page = 2; page <= 12; page++)
			Host.run(jack, () -> jack.commandAction(help.NextCom, help));
		assertEquals(BlackJack.TEXT_2_12, ((StringItem) help.get(0)).getText());
		Host.run(jack, () -> jack.commandAction(help.NextCom, help));
		assertSame(canvas, jack.getDisplay().getCurrent());

		tap(HELP);
		Host.run(jack, () -> jack.commandAction(help.ExitCom, help));
		assertSame(canvas, jack.getDisplay().getCurrent());
	}
}
