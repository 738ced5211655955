/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.valvivik.hjcfk.dish.adapter;

public class SetDishesStockAdapter {}
