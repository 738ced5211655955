package com.valvivik.hjcfk.home;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.util.ReflectionHelpers;

/**
 * The home shell embeds its tab screens with LocalActivityManager, which launches them through
 * ActivityThread.startActivityNow. On SDK 35, with the SDK-sandbox activity flag on, that asks the thread's
 * system context whether the intent opens an SDK-sandbox activity; Robolectric's ActivityThread has no system
 * context. An app's own activity never is one, so the flag is turned off as on devices without the sandbox.
 */
public final class EmbeddedTabs {
    private EmbeddedTabs() {
    }

    public static void allow() {
        FeatureFlags flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        FakeFeatureFlagsImpl off = new FakeFeatureFlagsImpl(flags);
        off.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", off);
    }
}
