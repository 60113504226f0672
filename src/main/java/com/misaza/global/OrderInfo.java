/*
 * The game's side of a purchase: the order number that the game (the CP) made for it.
 */
package com.misaza.global;

public class OrderInfo {
    private final String cpOrder;

    public OrderInfo(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getCpOrder() {
        return cpOrder;
    }
}
