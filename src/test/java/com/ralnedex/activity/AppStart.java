/*
 * Prints instead of asserting: once the launcher has opened the search screen, it waits for a key
 * in Constants or a toast, walks the content view printing spinners and text views, shows any
 * toast and reads back the AppReg preferences; the finally block stops the server even when a step
 * throws.
 */
package com.ralnedex.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnedex.stubs.ApiStandIn;
import com.ralnedex.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test (mvn test leaves it out): starts the API stand-in, then
 * the app from its launcher under Robolectric, and prints the search screen and the registration.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiStandIn standIn = AppHost.startStandIn();
        try {
            IconSearchActivity search = AppHost.launch();
            // The toast branch lets a run that shows a toast, instead of storing a key, stop
            // waiting early rather than at the timeout.
            AppHost.waitFor(() -> !Constants.apiKey.isEmpty()
                    || ShadowToast.getTextOfLatestToast() != null);
            System.out.println("== " + search.getClass().getSimpleName());
            print(search.getWindow().getDecorView().findViewById(android.R.id.content));
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Mode 0 is Context.MODE_PRIVATE; missing keys print as empty strings.
            SharedPreferences reg = search.getSharedPreferences("AppReg", 0);
            System.out.println("== registration saved in AppReg: regNo=" + reg.getString("regNo", "")
                    + " apiKey=" + reg.getString("apiKey", "")
                    + " apiPassword=" + reg.getString("apiPassword", ""));
        } finally {
            standIn.stop();
        }
    }

    private static void print(View view) {
        // Spinner is checked first because it is also a ViewGroup; an image or any other leaf view
        // prints nothing.
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            StringBuilder choices = new StringBuilder();
            for (int i = 0; i < spinner.getCount(); i++) {
                choices.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
            }
            System.out.println(name(view) + " [" + spinner.getSelectedItem() + "] of: " + choices);
        } else if (view instanceof TextView) {
            System.out.println(name(view) + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        // getResourceEntryName throws Resources.NotFoundException for a view without an id, so
        // every printed view needs one.
        return view.getClass().getSimpleName() + " "
                + view.getResources().getResourceEntryName(view.getId());
    }
}
