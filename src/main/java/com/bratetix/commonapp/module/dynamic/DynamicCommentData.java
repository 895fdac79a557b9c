package com.bratetix.commonapp.module.dynamic;

/**
 * Posted when the user's comment on a dynamic was added.
 */
public class DynamicCommentData {
    public final String dynamicId;

    public DynamicCommentData(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
