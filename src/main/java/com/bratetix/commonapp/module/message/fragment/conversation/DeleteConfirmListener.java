package com.bratetix.commonapp.module.message.fragment.conversation;

import com.bratetix.commonapp.module.message.activity.DeleteCommentDialog;

/**
 * The delete dialog's confirm deletes the conversation that was long-pressed.
 */
class DeleteConfirmListener extends DeleteCommentDialog.Listener {
    final ConversationListFragment fragment;

    DeleteConfirmListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.deleteConversation();
    }
}
