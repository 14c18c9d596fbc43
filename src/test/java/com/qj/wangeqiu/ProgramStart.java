package com.qj.wangeqiu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (not a test): `mvn -B test -Dtest=ProgramStart`. The replacement server comes up first (AppRunner,
 * port from -Dapi.port, any free one otherwise), then the app starts from its launch intent as on a fresh install; the
 * main looper runs for -Drun.millis (default 5000) of app time, then the activity reached is printed and its screen
 * saved to target/screen.png.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    @Test
    public void start() throws Exception {
        Host.launch();
        Activity reached = Host.run(Long.getLong("run.millis", 5000));
        System.out.println("Reached: " + reached.getClass().getName());
        View root = reached.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}
