package com.nortetra.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, not a test (surefire's default run leaves it out; start.sh names it): App from
 * the manifest and its launcher activity under Robolectric, against the servers of stubs/. Prints the
 * texts of the screen; {@link #start} also writes it as target/start.png (native graphics, x86 only).
 * With -Dstart.login=true a new account is signed up first, so the launcher goes on to the chat list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        View screen = show();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: the screen is in " + png.getAbsolutePath());
    }

    @Test
    public void startTexts() {
        show();
        System.out.println("start: no PNG is written (Robolectric's native graphics run on x86 only)");
    }

    /** Starts the launcher (logged in or not) and prints what the screen in front shows. */
    private static View show() {
        if (Boolean.getBoolean("start.login")) {
            JobSupport.Account account = JobSupport.signUp();
            System.out.println("start: signed up " + account.phone + " as \"" + account.name + "\"");
        } else {
            JobSupport.logout();
        }
        Activity front = Boolean.getBoolean("start.login") ? JobSupport.startMain() : JobSupport.launch();
        JobSupport.idle();
        View screen = front.getWindow().getDecorView();
        System.out.println("start: " + front.getClass().getSimpleName() + " shows:\n" + JobSupport.texts(screen));
        return screen;
    }
}
