// Stand-in for the live-help SDK's event arguments (com.zenrolix), not available from a public
// repository.
package com.zenrolix.androidsdk;

public class GliaEventArgs {
    public final String eventName;

    public GliaEventArgs(String eventName) {
        this.eventName = eventName;
    }
}
