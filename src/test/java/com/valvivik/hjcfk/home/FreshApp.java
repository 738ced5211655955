package com.valvivik.hjcfk.home;

import android.content.SharedPreferences;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;

import org.robolectric.util.ReflectionHelpers;

/** Makes a test's app behave as a freshly started process on a device, for the home shell and its start screens. */
public final class FreshApp {
    private FreshApp() {
    }

    /**
     * Call this at the start of each test, before launching the home shell. The flag change must
     * be in place when its tab screens start, and the cleared preferences must come before the
     * test stores its own values.
     */
    public static void start() {
        // The home shell embeds its tab screens with LocalActivityManager, which launches them through
        // ActivityThread.startActivityNow. On SDK 35, with the SDK-sandbox activity flag on, that asks the
        // thread's system context whether the intent opens an SDK-sandbox activity; Robolectric's
        // ActivityThread has no system context. An app's own activity never is one, so the flag is turned
        // off as on devices without the sandbox.
        FeatureFlags flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        FakeFeatureFlagsImpl off = new FakeFeatureFlagsImpl(flags);
        off.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // The replacement stays in effect for every later test in the run.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", off);
        // Statics outlive the app of an earlier test in the same class: the preferences object bound at
        // class load (it still holds the earlier test's values), the selected home tab, the shared dialog.
        SharedPreferences prefs = ReflectionHelpers.getStaticField(SharedPreferencesUtil.class, "sInstance");
        // commit writes synchronously, so the cleared state is there before the test continues.
        prefs.edit().clear().commit();
        // Without this reset, the home shell would open on the tab an earlier test left selected.
        HomeV3Activity.CURRENT_TAB = 0;
        AppUtil.sDialog = null;
    }
}
