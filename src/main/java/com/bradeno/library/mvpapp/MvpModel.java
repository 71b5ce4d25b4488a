/*
 * Marker interface bounding the model type that BasePresenter instantiates by reflection.
 */
package com.bradeno.library.mvpapp;

public interface MvpModel {

}
