/*
 * Immutable value holding the three strings that one card shows; CardAdapter binds them to the
 * card's type, text and category views.
 */
package cards;

/**
 * One card of a game's stack: its type ("Prawda", "Wyzwanie" or empty), its text and the game's
 * category.
 */
public final class CardItem {

    public final String type;
    public final String text;
    public final String category;

    public CardItem(final String type, final String text, final String category) {
        this.type = type;
        this.text = text;
        this.category = category;
    }
}
