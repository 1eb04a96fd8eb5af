package com.wk.hemacar.chat.entity;

/**
 * Kinds of chat Event posted on the EventBus.
 */
public enum EventType {
    //新建了会话 (the conversation lists add it)
    createConversation
}
