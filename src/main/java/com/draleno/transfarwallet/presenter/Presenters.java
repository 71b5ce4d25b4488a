/*
 * An empty public class in the presenter package; it declares no members.
 */
package com.draleno.transfarwallet.presenter;

public class Presenters {
}
