/*
 * Boots the app under Robolectric and prints the video ad slot. If a screen class is named, it
 * builds that screen with the parsed extras and replays each action in order. After every step it
 * dumps the visible view tree, any dialog still showing, any new toast and any started activity.
 * Without a screen property it stops after the ad line. A static toast counter makes sure each
 * toast is printed only once across dumps.
 */
package com.evtetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralletro.flowapp.FlowApplication;
import com.ralletro.flowapp.ads.AdEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test (surefire leaves it out): the README's launcher. Robolectric, the app's host here,
 * boots the app from its manifest; this opens -Dscreen=<activity class> with -Dextras=k=v,k=v (true
 * and false as booleans), runs -Dactions (";"-separated: click ID, type ID TEXT, date YYYY-MM-DD,
 * button positive|negative, back, open: the screen again,
 * prepared and complete: the media player's events) and prints what the screen shows after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Number of toasts already reported; show compares against it and raises it.
     */
    private static int sToasts;

    @Test
    public void launch() throws Exception {
        // Lets work that the app posted to the main looper during startup run before the ad slot
        // is read; the ad may still be null and is then printed as none.
        settle();
        AdEntity ad = FlowApplication.getInstance().getAppModel().getAdEntity("video_ad");
        System.out.println("app: " + FlowApplication.getInstance().getClass().getName()
                + ", video_ad: " + (ad == null ? "none" : ad.adUnionType + " " + ad.adPosId));
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            return;
        }
        Intent intent = new Intent(FlowApplication.getInstance(), Class.forName(screen));
        // An empty property splits into one empty piece, which has no '=' and is skipped. Only the
        // first '=' splits, so a value may contain '='. For example, uid=u1,album=true puts the
        // String u1 and the boolean true.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] kv = extra.split("=", 2);
            if (kv.length == 2) {
                if ("true".equals(kv[1]) || "false".equals(kv[1])) {
                    intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> screenClass = Class.forName(screen).asSubclass(Activity.class);
        // setup() drives create, start, post-create, resume and visible, so the screen is laid out
        // before the first dump.
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        show(activity, "open " + screen);
        for (String action : System.getProperty("actions", "").split(";")) {
            // Splits into at most three words, so the text after type ID keeps its spaces.
            String[] words = action.trim().split(" ", 3);
            // A blank piece, for example from an empty property or a trailing ';', is skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            // Taken before the action, so date and button act on whichever dialog was shown last.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (words[0].equals("click") || words[0].equals("type")) {
                // The ID word is a resource entry name, resolved in the app's package.
                View view = activity.findViewById(activity.getResources().getIdentifier(words[1], "id", activity.getPackageName()));
                if (words[0].equals("click")) {
                    view.performClick();
                } else {
                    ((TextView) view).setText(words[2]);
                }
            } else if (words[0].equals("date")) {
                // The picker's months are 0-based, hence the -1: 2020-05-01 sets month 4. OK is
                // then pressed so that the screen's date listener runs.
                String[] ymd = words[1].split("-");
                ((DatePickerDialog) dialog).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (words[0].equals("button")) {
                ((android.support.v7.app.AlertDialog) dialog).getButton(words[1].equals("positive")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (words[0].equals("back")) {
                // Goes through the activity's own back handling; the dump afterwards shows whether
                // the screen finished.
                activity.onBackPressed();
            } else if (words[0].equals("prepared") || words[0].equals("complete")) {
                // Found by type in the window tree, not by id.
                VideoView video = findVideoView(activity.getWindow().getDecorView());
                if (words[0].equals("prepared")) {
                    // Calls the listener the screen registered, with a null player, as if the
                    // media player had fired the event.
                    shadowOf(video).getOnPreparedListener().onPrepared(null);
                } else {
                    shadowOf(video).getOnCompletionListener().onCompletion(null);
                }
            } else if (words[0].equals("open")) {
                // Builds a new instance from the original intent, and later actions and dumps use
                // it; the earlier instance is left as it is.
                activity = Robolectric.buildActivity(screenClass, intent).setup().get();
            }
            show(activity, action.trim());
        }
    }

    /**
     * Idles the main looper 100 times with 15 ms sleeps between, about 1.5 s in all, so answers
     * from background threads that post back to the main thread get a chance to land.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(15);
        }
    }

    private static void show(Activity activity, String step) throws InterruptedException {
        settle();
        // Marks the step when it finished the screen, for example after back.
        System.out.println("== " + step + (activity.isFinishing() ? " (screen closed)" : ""));
        print(activity.getWindow().getDecorView(), activity);
        // Only the latest dialog is examined, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), activity);
        }
        // The shadow keeps a running toast count, so only a toast shown since the previous dump is
        // printed. If several appeared, only the latest text is printed.
        if (ShadowToast.shownToastCount() > sToasts) {
            sToasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // getNextStartedActivity removes the recorded intent, so each started activity is printed
        // once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started);
        }
    }

    /**
     * Depth-first search that returns the first VideoView found, or null. For a view that is not a
     * ViewGroup the loop condition fails at once.
     */
    private static VideoView findVideoView(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoView video = findVideoView(((ViewGroup) view).getChildAt(i));
            if (video != null) {
                return video;
            }
        }
        return null;
    }

    private static void print(View view, Activity activity) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof VideoView) {
            System.out.println("  video [" + shadowOf((VideoView) view).getVideoURIString() + "]"
                    + (((VideoView) view).isPlaying() ? " playing" : ""));
        }
        // Ids above 0x00ffffff carry a package byte and come from resources, so they have entry
        // names. Generated or unset ids print no name.
        String name = view.getId() > 0x00ffffff ? activity.getResources().getResourceEntryName(view.getId()) : "";
        // A text view with text prints its name and text. Any other named view that is not a group
        // prints only its name. Groups print nothing themselves, but their children are still
        // walked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + name + " [" + ((TextView) view).getText() + "]" + (view.isSelected() ? " selected" : ""));
        } else if (!name.isEmpty() && !(view instanceof ViewGroup)) {
            System.out.println("  " + name + (view.isSelected() ? " selected" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
