package com.banking.bankinglibrary.notifications.helper;

import java.io.Writer;

/**
 * Writer collecting serialized XML in memory; the text is read from output.
 */
public final class SubscriptionXmlWriter extends Writer {
    public final StringBuilder output = new StringBuilder();

    @Override
    public void write(char[] cbuf, int off, int len) {
        output.append(cbuf, off, len);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
