package com.bratetix.commonapp.module.room.extra.audio.edit;

import java.io.Serializable;

/**
 * A room text to edit and, posted back, the edited text. edit_type 0 is the title, 1 the profile.
 */
public class RoomTxtEditData implements Serializable {
    public String edit_content;
    public int edit_type;
}
