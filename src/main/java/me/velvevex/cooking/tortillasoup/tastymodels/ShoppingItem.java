/*
 * A shopping-list entry whose equality and hash use only its text. Lookups with new
 * ShoppingItem(name) find an entry whether or not it is marked purchased.
 */
package me.velvevex.cooking.tortillasoup.tastymodels;

public class ShoppingItem {

    public String txt;
    public boolean purchased;

    public ShoppingItem(String txt) {
        this(txt, false);
    }

    public ShoppingItem(String txt, boolean purchased) {
        this.txt = txt;
        this.purchased = purchased;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ShoppingItem) {
            ShoppingItem that = (ShoppingItem) obj;
            return this.txt.equals(that.txt);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.txt.hashCode();
    }
}
