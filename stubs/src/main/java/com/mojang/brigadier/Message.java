// Small working replacement for Brigadier's Message: text an error or feedback carries (the game's Component implements it).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
