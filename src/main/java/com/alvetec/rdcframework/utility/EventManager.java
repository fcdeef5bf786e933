/*
 * Defines the user-interface events, each paired with a dotted string id, and broadcasts a chosen
 * event to the app. A lookup map from id to constant is built once, when the enum class
 * initializes. sendEvent places the enum constant itself in the "eventType" extra. Because every
 * enum is Serializable, receivers can read the constant back directly.
 */
package com.alvetec.rdcframework.utility;

import android.content.Intent;

import com.alvetec.rdcframework.model.DepositModel;

import java.util.HashMap;

public final class EventManager {

    public enum RDCUserEvents {
        selectAccount("rdc.selectAccount"),
        takePhotos("rdc.takePhotos"),
        takePhotosFront("rdc.takePhotos.front"),
        takePhotosBack("rdc.takePhotos.back"),
        takePhotosCancel("rdc.takePhotos.cancel"),
        takePhotosAccept("rdc.takePhotos.accept"),
        takePhotosDelete("rdc.takePhotos.delete"),

        setCameraModeAutomatic("rdc.setCameraMode.automatic"),
        setCameraModeManual("rdc.setCameraMode.manual"),

        setCameraFlashOn("rdc.setCameraFlash.on"),
        setCameraFlashOff("rdc.setCameraFlash.off"),
        setCameraFlashAuto("rdc.setCameraFlash.auto"),

        viewCameraInstructionFront("rdc.viewFrontInstruction"),
        viewCameraInstructionBack("rdc.viewBackInstruction"),
        viewCameraPreview("rdc.viewCameraPreview"),

        setFrontInstructionDoNotShowOn("rdc.setFrontInstructionDoNotShow.on"),
        setFrontInstructionDoNotShowOff("rdc.setFrontInstructionDoNotShow.off"),

        setBackInstructionDoNotShowOn("rdc.setBackInstructionDoNotShow.on"),
        setBackInstructionDoNotShowOff("rdc.setBackInstructionDoNotShow.off"),

        deleteItem("rdc.deleteItem"),
        viewItemErrors("rdc.viewItemErrors"),
        addItem("rdc.addItem"),
        submitDeposit("rdc.submitDeposit"),
        submitDepositCancel("rdc.submitDeposit.cancel"),

        viewTerms("rdc.viewTerms"),
        viewTermsAccept("rdc.viewTerms.accept"),
        viewTermsDecline("rdc.viewTerms.decline"),

        viewHistory("rdc.viewHistory"),
        viewHistoryItem("rdc.viewHistoryItem"),

        deleteHistoryItem("rdc.deleteHistoryItem"),
        deleteUndoHistoryItem("rdc.deleteUndoHistoryItem");

        /**
         * This is a raw map from id string to constant, so lookups return Object and need a cast.
         * All ids are distinct, so no entry overwrites another.
         */
        public final static HashMap eventsById;
        private final String eventId;

        RDCUserEvents(String eventId) {
            this.eventId = eventId;
        }

        static {
            // The static block runs after every constant is constructed, so values() is complete
            // here.
            eventsById = new HashMap();
            for (RDCUserEvents event : values()) {
                eventsById.put(event.eventId, event);
            }
        }

        public String getEventId(){
            return eventId;
        }
    }

    public static void sendEvent(RDCUserEvents event) {
        try {
            Intent intent = new Intent("com.alvetec.deposit.UserEventNotification");
            // The Serializable overload of putExtra is used, so receivers should fetch the value
            // with getSerializableExtra.
            intent.putExtra("eventType", event);
            DepositModel.getInstance().appContext.sendBroadcast(intent);
        } catch (final Exception e) {
            // Failures, such as a missing app context, are printed and swallowed, so UI code that
            // sends events never sees an exception.
            e.printStackTrace();
        }
    }
}
