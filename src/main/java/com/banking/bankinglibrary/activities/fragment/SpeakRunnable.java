/*
 * Speaks the given text through the helper's text-to-speech engine, stopping any current speech
 * first.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.speech.tts.TextToSpeech;

public final class SpeakRunnable implements Runnable {

    public final MiSnapWorkflowFragment.TtsHelper ttsHolder;
    public final String text;

    public SpeakRunnable(final MiSnapWorkflowFragment.TtsHelper ttsHolder, final String text) {
        this.ttsHolder = ttsHolder;
        this.text = text;
    }

    @Override
    public final void run() {
        ttsHolder.tts.stop();
        // Each utterance id is the class name followed by the count in hex; for example, count 10
        // gives MiSnapWorkflowFragmenta. The count then rises, so the next id differs.
        ttsHolder.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "MiSnapWorkflowFragment" + Integer.toHexString(ttsHolder.spokenCount));
        ttsHolder.spokenCount++;
    }
}
