/*
 * Drives the home screen's left drawer in Robolectric tests. open clicks the toolbar's navigation
 * button, then slide draws the window repeatedly until the drawer is fully out. pick opens the
 * drawer if needed, waits for and taps each entry in turn, then waits until the drawer has slid
 * fully shut. tap, screen and await all work on shown texts found with Visit.find and
 * ServerRule.texts.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Test support for the jobs reached from the left drawer: opening it, tapping a shown text, and the texts of the
 * screen under the toolbar.
 */
public final class Drawer {
    private Drawer() {
    }

    /** Opens the drawer with the toolbar's menu button. */
    public static void open(HomeActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, which covers its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The click only starts the animation; the drawer counts as open only after the slide has
        // been driven to its end.
        slide(home, true);
    }

    /** Taps entries of the drawer in turn (opening it first), the last one a screen: the drawer then slides shut. */
    public static void pick(HomeActivity home, String... entries) {
        View nav = home.findViewById(R.id.navigation_drawer);
        // The START edge is the side this drawer sits on.
        if (!drawer(home).isDrawerOpen(GravityCompat.START)) {
            open(home);
        }
        for (String entry : entries) {
            // Later entries may appear only after an earlier tap expands a group, so each one is
            // waited for.
            Visit.until(() -> Visit.find(nav, entry) != null);
            tap(nav, entry);
        }
        // After the last entry has been tapped, the drawer is expected to close.
        slide(home, false);
    }

    private static DrawerLayout drawer(HomeActivity home) {
        return home.findViewById(R.id.drawerLayout);
    }

    /** Lets the drawer's slide run to its end: it moves a step each time the window is drawn. */
    private static void slide(HomeActivity home, boolean open) {
        // The bitmap's size does not matter: drawing into it only advances the animation a frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Visit.until(() -> {
            home.getWindow().getDecorView().draw(canvas);
            // Opening waits for isDrawerOpen. Closing waits for !isDrawerVisible, which holds only
            // once the drawer is fully off screen, not merely on its way out.
            return open ? drawer(home).isDrawerOpen(GravityCompat.START) : !drawer(home).isDrawerVisible(GravityCompat.START);
        });
    }

    /** Taps the shown view with this text (or the clickable view holding it). */
    public static void tap(View root, String text) {
        View view = Visit.find(root, text);
        if (view == null) {
            // The failure message lists every text shown under root, so a missing entry can be
            // compared at a glance.
            throw new AssertionError("\"" + text + "\" is not shown in " + ServerRule.texts(root));
        }
        // A text label is often not clickable itself, so the walk climbs parents to the first
        // clickable one; the text must sit inside a clickable view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible texts of the screen under the toolbar (the fragment container). */
    public static List<String> screen(HomeActivity home) {
        return ServerRule.texts(home.findViewById(R.id.fragment_container));
    }

    /** Waits until the screen shows all the texts (a screen that loads in parts shows them one by one). */
    public static void await(HomeActivity home, String... texts) {
        Visit.until(() -> screen(home).containsAll(Arrays.asList(texts)));
    }
}
