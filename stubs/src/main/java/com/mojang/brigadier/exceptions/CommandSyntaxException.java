// Small working replacement for Brigadier's CommandSyntaxException: a rejected command line, with where it went wrong.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final BuiltInExceptions BUILT_IN_EXCEPTIONS = new BuiltInExceptions();

    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message text, followed by the position in the line when it is known. */
    @Override
    public String getMessage() {
        String text = message.getString();
        if (input == null || cursor < 0) {
            return text;
        }
        return text + " (at character " + Math.min(cursor, input.length()) + " of '" + input + "')";
    }

    /** Position in the line, or -1 when unknown. */
    public int getCursor() {
        return cursor;
    }
}
