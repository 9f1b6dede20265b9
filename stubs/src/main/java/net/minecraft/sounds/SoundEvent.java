// Stand-in for the game's SoundEvent: a named sound (the game is not available here).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
