/**
 * Dealer hand that asks for another card while its mark is below 17 and it holds fewer than
 * MAX_CARD cards.
 */
class ComDealer extends PlayerHand {
	private final BlackJack game;
	public ComDealer(BlackJack g) {
		super(g);
		game = g;
	}
	
	public boolean needCard() {
		return mark<17 && no_of_cards < MAX_CARD;
	}
}
