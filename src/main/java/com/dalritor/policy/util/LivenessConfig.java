/*
 * A single enum instance supplies the liveness screen's difficulty and motion order. The values
 * are fixed, and the Context arguments are not read.
 */
package com.dalritor.policy.util;

import android.content.Context;

/**
 * The liveness check's settings, passed to the liveness screen as its extras.
 */
public enum LivenessConfig {
    INSTANCE;

    /** Difficulty levels of the liveness check. */
    public static final int DIFFICULTY_NORMAL = 2;

    /** Motions the user is asked to make, in order. */
    public static final int MOTION_BLINK = 0;
    public static final int MOTION_MOUTH = 1;
    public static final int MOTION_NOD = 2;
    public static final int MOTION_YAW = 3;

    /** The difficulty for "extra_difficulty": normal. */
    public int getDifficulty(Context context) {
        return DIFFICULTY_NORMAL;
    }

    /** The motion sequence for "extra_sequences": blink, open mouth, nod, turn the head. */
    public int[] getSequences(Context context) {
        // A new array is built on each call, so a caller may reorder or change it without
        // affecting later calls.
        return new int[]{MOTION_BLINK, MOTION_MOUTH, MOTION_NOD, MOTION_YAW};
    }
}
