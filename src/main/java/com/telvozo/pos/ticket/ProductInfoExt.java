package com.telvozo.pos.ticket;

/**
 * A product of the catalogue. JProductLineEdit only names it as a field type.
 */
public class ProductInfoExt {
}
