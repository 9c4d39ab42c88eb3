package com.telvozo.pos.ticket;

/**
 * An option that can be added to a product. JProductLineEdit only names it as a field type.
 */
public class SupplementInfo {
}
