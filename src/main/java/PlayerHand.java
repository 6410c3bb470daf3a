/*
 * Holds one blackjack player's cards, point total, current stake and bankroll. bet and betDouble
 * move chips from money into betamount, and win, lose, draw and clearBet settle the stake and
 * reset it to zero. addCard keeps mark as the best total by taking 10 off for each counted ace
 * while the hand is over 21. splitCard moves the second card and a matching stake into another
 * hand, and the draw methods lay the cards out overlapping.
 */
import javax.microedition.lcdui.Graphics;

class PlayerHand {
	static final int MAX_CARD = 5;
	Card[] hand;
	int mark,no_of_a,no_of_cards,betamount,money;
	static final int SHADED_WIDTH = 10;
	private final BlackJack blackJack;
	
	public PlayerHand(BlackJack jack){
		blackJack = jack;
		no_of_cards =0 ;
		mark =0;
		betamount=0;
		no_of_a=0;
		money = 500;
		hand=new Card[MAX_CARD];
	}
	
	public PlayerHand(BlackJack jack,int init_money){
        blackJack = jack;
		no_of_cards =0 ;
		mark =0;
		betamount=0;
		no_of_a=0;
		money = init_money;
		hand=new Card[MAX_CARD];
	}
	
	/**
	 * Money was already taken at bet time, so this pays stake plus winnings: a bet of 10 returns
	 * 25 on blackjack and 20 otherwise. A bet of 15 returns 37 on blackjack, because of integer
	 * division.
	 */
	public void win(boolean blackjack)  {
		if (blackjack)
			money+=(5*betamount/2);
		else
			money+=(2*betamount);
		betamount=0;
	}
	
	/**
	 * Nothing goes back to money because the stake already left it when the bet was placed.
	 */
	public void lose() {
		betamount=0;
	}
	
	public void draw() {
		
		money+=betamount;
		betamount=0;
	}
	
	/**
	 * Refunds half the stake, rounding the refund up, and keeps the rest as the stake. A bet of 15
	 * gives back 8 and leaves 7, so no chip is lost.
	 */
	public void makeInsurance() {
		if(betamount % 2 ==1)
			money+=(betamount/2 + 1);
		else
			money+=(betamount/2);
		betamount/=2;
	
	}
	
	/**
	 * The count check is needed because array slots past no_of_cards are null.
	 */
	public boolean canSplit() {
		if(no_of_cards >= 2)
			return (hand[0].getKey() == hand[1].getKey());
		else
			return false;
	}
	
	/**
	 * Rebuilds mark and the ace count from the one card left, because the old total included the
	 * card that moved.
	 */
	public PlayerHand splitCard(PlayerHand hand2) {
		hand2.addCard(hand[1]);
		hand[1] = null;
		no_of_cards --;
		money -= betamount;
		hand2.bet(betamount);
		if (hand[0].getKey() == 1 ){
			no_of_a = 1;
			mark = 11;
		}
		else{
			mark = hand[0].getKey();
		}
		return hand2;
	}
	
	/**
	 * Returns -1, changing nothing, when money cannot cover a second equal stake.
	 */
	public int betDouble() {
		if( money < betamount)
			return -1;
		else {
			money -= betamount;
			betamount *=2;
			return 0;
		}
	}
	
	public void clearBet() {
		money += betamount;
		betamount=0;		
	}
	
	
	/**
	 * The stake is capped at 50. With betamount 40, adding 20 gives -1 whatever the money. With
	 * money 5 and betamount 0, adding 10 gives -2.
	 */
	public int bet(int amount) {
		if ((money < amount) && (50 >= betamount + amount))
			return -2;			// no money
		else if ((betamount + amount) > 50)
			return -1;			// maximum bet exceeded
		else {
			money -= amount;
			betamount += amount;
			return 0;			// success
		}
	}
	
	public void addMoney(int amount) {
		this.money += amount;
	}
	
	public int getAmount() {
		return betamount;
	}
	
	public int getMoney() {
		return money;
	}
	
	public int getPoint() {
		return mark;
	}
	
	/**
	 * Needs no_of_cards below MAX_CARD, or the array store fails. For example, a total of 25 with
	 * one counted ace becomes 15, leaving no aces to demote.
	 */
	public void addCard(Card card) {
		hand[no_of_cards]= card;
		no_of_cards++;
		mark += card.getKey();
		if (card.getIntRank()== 1)
			no_of_a++;
		// count aces as 1 instead of 11 while the hand is bust
		while ((mark > 21) && (no_of_a>0)) {
			mark -= 10;
			no_of_a--;		
		}
	}
	
	/**
	 * Leaves money and betamount alone, so the bankroll and any stake carry over.
	 */
	public void resetValue() {
		hand = new Card[MAX_CARD];
		no_of_cards =0;
		mark=0;
		no_of_a=0;
	}
	
	
	/**
	 * Needs at least one card. Each card is offset by Card.SHADED_WIDTH, and only the last one is
	 * drawn with true.
	 */
	public void drawHand(Graphics g,int x,int y, boolean shaded) {
		for (int i =0 ;i< no_of_cards -1; i++){
		    if ((i==0) && (shaded))
		    	hand[i].drawShaded(false,(x+i*Card.SHADED_WIDTH), y,g);
		    else
		    	hand[i].drawCard(false,(x+i*Card.SHADED_WIDTH), y,g);
		}
		hand[no_of_cards-1].drawCard(true,x +(no_of_cards-1)*Card.SHADED_WIDTH,y,g);
	
	}
	
	public void drawHighlightHand(Graphics g,int x, int y ){
		for (int i =0;i< no_of_cards -1;i++){
		    hand[i].drawHighlight(false,(x+i*Card.SHADED_WIDTH), y,g);
		}
		hand[no_of_cards-1].drawHighlight(true,x +(no_of_cards-1)*Card.SHADED_WIDTH,y,g);
	}
	
	public int getHandSize() {
		return no_of_cards;
	}
}
