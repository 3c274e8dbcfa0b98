// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric is not served on Maven Central): the type
// of the kits that Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
