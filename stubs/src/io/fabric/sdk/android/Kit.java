// Plain stand-in for the Fabric kit type, which no registry serves; it contacts no server.
package io.fabric.sdk.android;

public abstract class Kit {
}
