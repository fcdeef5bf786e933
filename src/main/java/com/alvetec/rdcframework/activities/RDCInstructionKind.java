package com.alvetec.rdcframework.activities;

/**
 * Which instructions the camera screens show: how to capture the front, how to capture the
 * (endorsed) back, or how to read the captured preview.
 */
public enum RDCInstructionKind {
    FRONT,
    BACK,
    PREVIEW
}
