/*
 * Stand-in (stubs/): the crash-reporting framework's Kit, a service that Fabric.with starts.
 * The reporting service can't run here, so a kit does nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
