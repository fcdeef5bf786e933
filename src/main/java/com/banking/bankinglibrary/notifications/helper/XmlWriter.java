package com.banking.bankinglibrary.notifications.helper;

import java.io.Writer;

/** Writer that collects what a serializer writes; the text is read from buffer afterwards. */
public final class XmlWriter extends Writer {

    public final StringBuilder buffer = new StringBuilder();

    @Override
    public void write(char[] chars, int offset, int length) {
        buffer.append(chars, offset, length);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
