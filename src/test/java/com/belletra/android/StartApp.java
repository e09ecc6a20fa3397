/*
 * Launches the app in Shanghai through AppTestSupport.launchIn, then waits for the home screen's
 * location label to fill. It lets the main looper run two more seconds, then walks the decor
 * view's tree. NATIVE graphics mode makes draw produce real pixels rather than an empty bitmap.
 * The geocoder shadow in Config is what turns the device's location into the city name.
 */
package com.belletra.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.android.main.HomeActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the backend stand-in and the launcher under Robolectric. Prints the
 * home screen's texts and saves a picture of it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final HomeActivity home = AppTestSupport.launchIn("上海");
        // The location label is filled asynchronously after launch, so printing before this wait
        // could miss it.
        AppTestSupport.waitFor(() -> ((TextView) home.findViewById(R.id.home_location)).getText().length() > 0);
        // the notice bar scrolls its first notice in after its animation delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = home.getWindow().getDecorView();
        System.out.println("== home screen ==");
        printTexts(root);
        // The size comes from the decor view laid out by setup. FileOutputStream does not create
        // folders, so target must already exist.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream("target/home.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved target/home.png");
    }

    private static void printTexts(View view) {
        // Walks depth-first. isShown is false when the view or any ancestor is hidden, so texts on
        // hidden parts of the screen are skipped, as are empty ones.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
