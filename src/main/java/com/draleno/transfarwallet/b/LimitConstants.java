/*
 * Holds a single shared default limit value of 10.
 */
package com.draleno.transfarwallet.b;

public interface LimitConstants {

    int DEFAULT_LIMIT = 10;
}
