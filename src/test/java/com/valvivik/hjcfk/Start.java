package com.valvivik.hjcfk;

import android.app.Activity;
import android.content.Intent;

import com.valvivik.hjcfk.other.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start (README): runs the app from its launcher under Robolectric against the stand-in
 * server with its sample data, follows the screens the splash opens, prints the texts the screen shows
 * and writes target/start.png. Not a test: surefire's default includes do not match its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        run.server.load(new File("stubs/server/sample-data.json"));
        Activity screen = AppRun.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        for (Activity next = AppRun.next(); next != null; next = AppRun.next()) {
            screen = next;
        }
        System.out.println("== " + screen.getClass().getName());
        for (String text : AppRun.texts(screen.getWindow().getDecorView())) {
            System.out.println(text);
        }
        AppRun.screenshot(screen, new File("target/start.png"));
        System.out.println("== requests: " + run.server.requests());
        run.server.shutdown();
    }
}
