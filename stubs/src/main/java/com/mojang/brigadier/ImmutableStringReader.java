// Small working replacement for Brigadier's ImmutableStringReader: read-only view of a reader's text and position.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    boolean canRead();

    char peek();

    String getRemaining();
}
