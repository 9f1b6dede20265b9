// Stand-in for Mojang's GameProfile: a player's id and name (the game is not available here).
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
