package com.valvivik.hjcfk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.other.activity.SplashActivity;
import com.valvivik.hjcfk.welcome.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start (README): runs the app from its launcher under Robolectric against the stand-in
 * server with its sample data: the welcome guide, login with phone and SMS code, then the home screen. It
 * prints the texts each screen shows and the requests the app sent, and writes target/start.png of the last
 * screen. Not a test: surefire's default includes do not match its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        // Loaded before launch so the first requests already get the sample answers.
        run.server.load(new File("stubs/server/sample-data.json"));
        Activity screen = AppRun.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Follows each started screen until one starts none; screens other than the guide and
        // login are only printed.
        for (Activity next = AppRun.next(); next != null; next = AppRun.next()) {
            screen = next;
            show(screen);
            if (screen instanceof WelcomeActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_welcome);
                // The last page is the one with the start button; settle lets the pager finish
                // before the click.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                AppRun.settle(500);
                screen.findViewById(R.id.btn_start).performClick();
            } else if (screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.et_phonenum)).setText("13800138000");
                screen.findViewById(R.id.btn_authcode).performClick();
                // The code field is filled only after the code request was answered.
                AppRun.settle(1000);
                ((EditText) screen.findViewById(R.id.et_authcode)).setText("6688");
                screen.findViewById(R.id.btn_login).performClick();
                AppRun.settle(1000);
            }
        }
        // The last screen launched is the one drawn.
        AppRun.screenshot(screen, new File("target/start.png"));
        System.out.println("== requests:");
        for (Object request : run.server.requests()) {
            System.out.println(request);
        }
        // Stops the server when the run ends.
        run.server.shutdown();
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : AppRun.texts(screen.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
