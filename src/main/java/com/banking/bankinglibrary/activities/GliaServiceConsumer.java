/*
 * Consumer that casts the stored service to GliaService and each accepted value to GliaEventArgs,
 * so wrong types throw ClassCastException. The getClass() calls throw NullPointerException when
 * either is null.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.helper.GliaService;
import com.zenrolix.androidsdk.GliaEventArgs;

import java.util.function.Consumer;

public final class GliaServiceConsumer implements Consumer {
    public final Object service;

    public GliaServiceConsumer(Object service) {
        this.service = service;
    }

    @Override
    public final void accept(Object eventArgs) {
        GliaService gliaService = (GliaService) service;
        GliaEventArgs gliaEventArgs = (GliaEventArgs) eventArgs;
        int serviceFlag = GliaService.defaultMode;
        gliaService.getClass();
        gliaEventArgs.getClass();
    }
}
