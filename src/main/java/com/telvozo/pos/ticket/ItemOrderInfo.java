package com.telvozo.pos.ticket;

/**
 * One item chosen on an order. JProductLineEdit only names it as a field type.
 */
public class ItemOrderInfo {
}
