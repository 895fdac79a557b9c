// Hook of the room server stand-in into the API stand-in's balances and gifts.
package stubs.room;

/**
 * What the room server asks of the API stand-in: the gifts, the users' balances and the gifts
 * given. Without one (RoomServer.setWallet) gifts, red packets and pay mode are free and balances
 * read "0".
 */
public interface Wallet {

    /**
     * The gift's {price, image, flash}, or null when there is no such gift.
     */
    String[] gift(String giftId);

    /**
     * What a viewer pays to stay in the room once its anchor starts pay mode.
     */
    long payModePrice(String roomNumber);

    /**
     * Takes amount from the user's balance: the new balance, or -1 (and nothing taken) when the
     * balance is short.
     */
    long charge(String userId, long amount);

    /**
     * Adds amount to the user's balance: the new balance.
     */
    long credit(String userId, long amount);

    /**
     * Takes count of the gift from the user's bag: true when the bag held that many, false (and
     * nothing taken) when it held fewer, so the gift is paid.
     */
    boolean takeFromBag(String userId, String giftId, long count);

    /**
     * A gift of this value was given in the room: it is kept for the ranks and adds to the
     * receiver's points.
     */
    void gave(String fromId, String toId, String roomNumber, long value);
}
