/*
 * Robolectric shadow registrations for TabHost and TabHost.TabSpec that add no behaviour of their
 * own, so tests listing both in @Config run the framework's own TabHost code.
 */
package com.draleno.transfarwallet.ui;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and finds the TabWidget only through an
 * Activity context, so TFWTabFragment's tab host (set up while the main screen inflates) gets
 * none. This empty shadow takes its place, so the framework's TabHost runs as on a device;
 * Spec does the same for its tab specs (use both).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
