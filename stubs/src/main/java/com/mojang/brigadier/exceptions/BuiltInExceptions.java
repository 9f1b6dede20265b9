// Small working replacement for Brigadier's built-in errors: the ones the dispatcher and reader raise.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions {
    /**
     * Brigadier's own text for this error is "Unknown command".
     */
    private final SimpleCommandExceptionType unknownCommand =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private final SimpleCommandExceptionType unknownArgument =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private final SimpleCommandExceptionType expectedSeparator = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
    /**
     * No accessor returns this or the next error, unlike Brigadier's readerExpectedEndOfQuote and
     * readerInvalidEscape.
     */
    private final SimpleCommandExceptionType expectedEndOfQuote =
            new SimpleCommandExceptionType(new LiteralMessage("Unclosed quoted string"));
    private final DynamicCommandExceptionType invalidEscape = new DynamicCommandExceptionType(
            c -> new LiteralMessage("Invalid escape sequence '" + c + "' in quoted string"));

    public SimpleCommandExceptionType dispatcherUnknownCommand() {
        return unknownCommand;
    }

    public SimpleCommandExceptionType dispatcherUnknownArgument() {
        return unknownArgument;
    }

    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
        return expectedSeparator;
    }
}
