/*
 * Holds one chat event, built through Builder. The private constructor copies the builder's values
 * once, and there are no setters. Any value not set on the builder stays null.
 */
package com.wk.hemacar.chat.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * A chat event posted on the EventBus, e.g. a conversation that was just created:
 * {@code new Event.Builder().setType(EventType.createConversation).setConversation(conv).build()}.
 */
public class Event {
    private EventType type;
    private Conversation conversation;

    private Event(Builder builder) {
        this.type = builder.type;
        this.conversation = builder.conversation;
    }

    public EventType getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * One builder can build several Events, and each gets the values set at that moment.
     */
    public static class Builder {
        private EventType type;
        private Conversation conversation;

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }
}
