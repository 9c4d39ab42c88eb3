package com.telvozo.pos.ticket;

/**
 * A menu of an order. JProductLineEdit only names it as a field type.
 */
public class CarteOrderInfo {
}
