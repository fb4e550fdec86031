/*
 * Runs the app's start path under Robolectric and reports the first screen that stays open. Each
 * activity is built with the intent that started it. If that activity finishes, the intent it
 * started is followed next, so the loop ends at the first activity that does not finish, or at one
 * that finishes without starting another. The texts of that screen are printed by a walk over its
 * decor view, and the screenshot step is wrapped so that machines without native graphics still
 * complete the run.
 */
package com.talnotec.fmat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app as Android does, through the manifest's launcher
 * intent, follows the screens it hands over to, then prints the texts on the first screen shown
 * and saves a screenshot of it to target/start-screen.png where the machine can draw one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest's MAIN/LAUNCHER entry for this package.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The class is loaded from the intent's component name, and asSubclass throws if that
            // class is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Only a finishing activity hands over. If it finishes without starting anything, the
            // next intent is null and the loop stops with that activity as the screen.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // Everything from here down is inside one catch. An empty view size (createBitmap rejects
        // a width or height of 0), missing native drawing, or a missing target directory only
        // prints a message.
        try {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } catch (Throwable e) {
            System.out.println("No screenshot on this machine: " + e);
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown, or has no visible area on screen, is skipped together with its
        // whole subtree, so hidden children are never printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // TextViews with empty text are skipped so the output lists only visible words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
