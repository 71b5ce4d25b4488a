package com.bradeno.library.mvpapp;

/**
 * Mvp中的View
 */

public interface MvpView {

}
