package com.bratetix.commonapp.module.room.extra.pk;

/**
 * What the anchor's PK start menu asks for.
 */
public class PkStartEvents {

    /**
     * Override the ones the room handles.
     */
    public static class PkStartListener {
        /** A PK with the chosen anchor. */
        public void onStartPk() {
        }

        /** A PK with any anchor who can take one. */
        public void onStartRandomPk() {
        }
    }
}
