/*
 * Drives the app's main screen the way a user does in Robolectric tests. open builds
 * TFWMainActivity and waits for the home grid, tab and mine switch pages through the TabWidget,
 * and tapFunction finds a function key by its label. Robolectric never launches a started
 * activity, so next and started take the last intent a screen started, and next builds the
 * activity from it. The dialog helpers search ShadowDialog's shown list, and every wait goes
 * through LoggedIn.await, which pumps the main looper.
 */
package com.draleno.transfarwallet.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.main.TFWHomeFragment;
import com.draleno.transfarwallet.ui.main.TFWLivingActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.draleno.transfarwallet.ui.main.TFWTabFragment;
import com.draleno.transfarwallet.ui.main.TFWMineFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The main screen as the app opens it after logging in (LoggedIn.login() first; the test class
 * runs with the RealTabHost shadows), and the taps a user makes from it: a function key of the
 * home page, the screen that a tap starts, the pay password typed on its box.
 */
public final class MainScreen {

    private MainScreen() {
    }

    /** Opens the main screen and waits for the home page's function keys. */
    public static TFWMainActivity open() throws InterruptedException {
        TFWMainActivity main = Robolectric.buildActivity(TFWMainActivity.class).setup().get();
        // Waits until the grid has cells, which means the home fragment's view exists and its
        // function list has loaded.
        LoggedIn.await(() -> functions(main) != null && functions(main).getCount() > 0);
        return main;
    }

    public static TFWHomeFragment home(FragmentActivity main) {
        // Returns the first TFWHomeFragment that the fragment manager holds, or null before one
        // has been added.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TFWHomeFragment) {
                return (TFWHomeFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Collapses the home page's header as a user's scroll up does and taps the key with the id on
     * the bar that shows then (scan, pay code, receive code, cards), once the key shows.
     */
    public static void tapHeaderKey(TFWMainActivity main, int id) throws InterruptedException {
        View page = home(main).getView();
        ((AppBarLayout) page.findViewById(R.id.app_bar)).setExpanded(false, false);
        ImageView key = page.findViewById(id);
        // The key can be present but not yet visible or opaque, so the tap waits for shown.
        LoggedIn.await(() -> shown(key));
        key.performClick();
    }

    /** Whether a user sees the image: shown with all its parents, laid out, its image opaque. */
    public static boolean shown(ImageView image) {
        // A width above 0 means layout has run, and alpha 255 means fully opaque, so a partly
        // transparent key does not count as shown.
        return image.isShown() && image.getWidth() > 0 && image.getDrawable() != null && image.getDrawable().getAlpha() == 255;
    }

    /** Switches to the mine page (the second tab) and waits until it shows. */
    public static TFWMineFragment mine(TFWMainActivity main) throws InterruptedException {
        tab(main, 1);
        // tab has already waited for this fragment to be visible, so the lookup by tag finds it.
        return (TFWMineFragment) main.getSupportFragmentManager().findFragmentByTag(TFWTabFragment.TAB_MINE);
    }

    /** Taps the view with the id on the mine page (a row, the settings icon) and shows the screen it opens. */
    public static Activity tapMine(TFWMainActivity main, int id) throws InterruptedException {
        // next then builds the activity that the click started from main.
        mine(main).getView().findViewById(id).performClick();
        return next(main);
    }

    /** The home page's function grid, null until it is shown. */
    public static GridView functions(FragmentActivity main) {
        TFWHomeFragment home = home(main);
        // Stays null while the home fragment or its view is missing, which the wait in open relies
        // on.
        return home == null || home.getView() == null ? null : (GridView) home.getView().findViewById(R.id.gridview_functions);
    }

    /**
     * Taps the function key with the label a user reads: on the home grid, or, when the grid
     * keeps it behind "more" (slot 7 of more than 8), on the all-functions screen that opens.
     * Returns the activity where the tap was made (main or the all-functions screen).
     */
    public static Activity tapFunction(TFWMainActivity main, String label) throws InterruptedException {
        GridView grid = functions(main);
        // A direct hit returns main, since the caller reads the started intent from that activity.
        if (tap(grid, label)) {
            return main;
        }
        // tap returns true when it clicked the more key, which makes the expression non-null. With
        // no more key either, the test fails with the label in the message.
        assertNotNull("no function " + label, tap(grid, main.getString(R.string.more)) ? "" : null);
        // The more key starts the all-functions screen, built here from main's started intent.
        TFWLivingActivity all = (TFWLivingActivity) next(main);
        ListView groups = all.findViewById(R.id.listview);
        for (int g = 0; g < groups.getAdapter().getCount(); g++) {
            // Each group's row is built fresh from the adapter with no convertView, to reach its
            // module grid; the first group holding the label wins.
            if (tap((GridView) groups.getAdapter().getView(g, null, groups).findViewById(R.id.gridview_module), label)) {
                return all;
            }
        }
        // Neither the grid nor any group holds the label.
        throw new AssertionError("no function " + label);
    }

    private static boolean tap(AdapterView<?> grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells are made from the adapter rather than read from the laid-out grid, so items
            // off screen are found too. performItemClick reaches the grid's item click listener
            // with position i.
            View cell = grid.getAdapter().getView(i, null, grid);
            // The match is exact against the text of tv_function.
            if (label.equals(((TextView) cell.findViewById(R.id.tv_function)).getText().toString())) {
                grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
                return true;
            }
        }
        return false;
    }

    /** Builds and shows the activity that the screen started last (and takes it off the list). */
    public static Activity next(Activity from) throws InterruptedException {
        // peek leaves the intent in place while waiting and getNext then removes it, so two calls
        // to next need two starts.
        LoggedIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Loads the class named in the intent's component and builds it with that intent, so
            // the new activity sees the extras.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception, so a class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /** The intent of the screen that the activity started last, once it has started one (and takes it off the list). */
    public static Intent started(Activity from) throws InterruptedException {
        LoggedIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The screen an intent opens: the activity's simple name, or for a page host (ActivityLauncher) its page's. */
    public static String screen(Intent intent) {
        // When set, this extra holds the page's class name. For example a.b.Page gives Page; a
        // name with no dot comes back whole, since lastIndexOf returns -1.
        String page = intent.getStringExtra("com.bradeno.library.app.root_fragment");
        String name = page != null ? page : intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Taps the main screen's tab (0 home, 1 mine) as a user does. */
    public static void tab(TFWMainActivity main, int index) throws InterruptedException {
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // The child's index is the tab's position in the TabWidget.
        tabs.getChildAt(index).performClick();
        // Waits for the fragment with that tab's tag to be added and visible; any index other than
        // 0 waits for mine.
        LoggedIn.await(() -> main.getSupportFragmentManager().findFragmentByTag(index == 0 ? TFWTabFragment.TAB_HOME : TFWTabFragment.TAB_MINE) != null
                && main.getSupportFragmentManager().findFragmentByTag(index == 0 ? TFWTabFragment.TAB_HOME : TFWTabFragment.TAB_MINE).isVisible());
    }

    /**
     * Whether a screen's 加载中 box (the modal WaitingDialog of a running request) shows: a user taps
     * on once it has closed. While some requests run, the screen drops another with the same tag or URL.
     */
    public static boolean loading() {
        // Dismissed dialogs stay in ShadowDialog's list, so isShowing is checked as well as the
        // waiting_message view.
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.waiting_message) != null);
    }

    /**
     * The view with the id in the newest showing dialog that holds one and, when a title is
     * given, whose dialog_title reads it (another dialog, e.g. the version update, may show too);
     * null when there is none.
     */
    public static View inDialog(int id, String title) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the list from its end, so the newest matching dialog wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            TextView titleView = dialog.findViewById(R.id.dialog_title);
            // With a null title, any showing dialog that holds the id matches. contentEquals
            // compares the title's characters whatever kind of CharSequence getText returns.
            if (dialog.isShowing() && dialog.findViewById(id) != null
                    && (title == null || titleView != null && title.contentEquals(titleView.getText()))) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    /** Waits for the dialog (see inDialog) and taps its view with the id. */
    public static void tapInDialog(int id, String title) throws InterruptedException {
        LoggedIn.await(() -> inDialog(id, title) != null);
        // Looked up again after the wait, because await only reports that the condition held.
        inDialog(id, title).performClick();
    }

    /** Types the pay password on the box that the screen opened (TradPwdInputFragment) and confirms it. */
    public static void typePayPassword(Activity from, String password) throws InterruptedException {
        // The screen's started intent opens the password host, which is built here.
        Activity box = next(from);
        // Waits until the password box is among the host's views before typing.
        LoggedIn.await(() -> box.findViewById(R.id.edit_paypassword) != null);
        ((EditText) box.findViewById(R.id.edit_paypassword)).setText(password);
        box.findViewById(R.id.btn_confirm).performClick();
        LoggedIn.await(() -> true);
    }


}
