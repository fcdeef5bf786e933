package com.banking.bankinglibrary.notifications.helper;

import java.io.OutputStream;

public final class StringBuilderOutputStream extends OutputStream {
    public final StringBuilder buffer;

    public StringBuilderOutputStream() {
        this.buffer = new StringBuilder();
    }

    @Override
    public final void write(int oneByte) {
        // The low byte of each int is cast straight to a char; no charset decoding takes place.
        this.buffer.append((char) (oneByte & 0xFF));
    }
}
