// Stand-in for the check-capture camera SDK (com.miteksystems.misnap), not available from a
// public repository. Plain stand-in that lets the app's code run; the events travel on the
// default EventBus.
package com.miteksystems.misnap.params;

public class DocType {
    private final String name;

    public DocType(String name) {
        this.name = name;
    }

    public boolean isCheckFront() {
        return "CheckFront".equals(name);
    }

    public boolean isCheckBack() {
        return "CheckBack".equals(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
