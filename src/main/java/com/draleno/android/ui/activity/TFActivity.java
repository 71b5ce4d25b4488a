/*
 * Empty AppCompatActivity subclass that adds no behavior of its own.
 */
package com.draleno.android.ui.activity;

import android.support.v7.app.AppCompatActivity;

public class TFActivity extends AppCompatActivity {}
