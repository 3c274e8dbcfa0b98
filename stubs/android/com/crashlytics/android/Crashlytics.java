// Stand-in for com.crashlytics.android.Crashlytics (not served on Maven Central; no Crashlytics
// account behind this app): the kit App hands to Fabric.with. It collects nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
