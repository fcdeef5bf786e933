/*
 * Defines the eight UI states for camera capture instructions, each with a fixed integer id. A
 * static map built when the enum loads turns an id back into its state.
 */
package com.alvetec.rdcframework.model;

import java.util.HashMap;

/**
 * UI States for camera capture instructions
 */
public enum CameraInstructionStates {
    INSTRUCTION_STATE_NORMAL(0),
    INSTRUCTION_STATE_STEP1(1),
    INSTRUCTION_STATE_STEP2(2),
    INSTRUCTION_STATE_STEP3(3),
    INSTRUCTION_STATE_STEP4(4),
    INSTRUCTION_STATE_BW_NORMAL(5),
    INSTRUCTION_STATE_BW_PREVIEW_1(6),
    INSTRUCTION_STATE_BW_PREVIEW_2(7),
    ;

    private final int _id;
    /**
     * Filled by the static block below with every constant, keyed by its autoboxed id. Ids 0
     * through 7 each map to exactly one state.
     */
    public static final HashMap idLookup = new HashMap();

    static {
        for (CameraInstructionStates state : CameraInstructionStates.values()) {
            idLookup.put(state._id, state);
        }
    }
    CameraInstructionStates(int id) {
        this._id = id;
    }

    /**
     * Returns null for any id outside 0 through 7. For example, fromId(9) returns null.
     */
    public static CameraInstructionStates fromId(int id) {
        return (CameraInstructionStates) idLookup.get(id);
    }

    public int getId() {
        return _id;
    }
}
