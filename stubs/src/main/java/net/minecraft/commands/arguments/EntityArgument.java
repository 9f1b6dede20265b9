// Stand-in for the game's EntityArgument: entity targets named by @e (optionally [type=<id>]) or by UUID (the game is not available here).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public final class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_ENTITIES = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    private static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(
            token -> new LiteralMessage("Invalid entity selector '" + token + "'"));

    /** Which entities a selector picks from the source's level: the alive ones that pass its test. */
    public record Selector(Predicate<Entity> test) {
        public List<Entity> findEntities(CommandSourceStack source) {
            return source.getLevel().getAllEntities().stream().filter(Entity::isAlive).filter(test).toList();
        }
    }

    private EntityArgument() {
    }

    public static EntityArgument entities() {
        return new EntityArgument();
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, Selector.class).findEntities(context.getSource());
        if (found.isEmpty()) throw NO_ENTITIES.create();
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String token = reader.getString().substring(start, reader.getCursor());
        if (token.equals("@e")) return new Selector(entity -> true);
        if (token.startsWith("@e[type=") && token.endsWith("]")) {
            Identifier type = Identifier.parse(token.substring("@e[type=".length(), token.length() - 1));
            return new Selector(entity -> entity.getType().id().equals(type));
        }
        // Anything else must parse as a UUID. Player names and selectors other than plain @e and
        // @e[type=...] are rejected as invalid here, though the game accepts them.
        try {
            UUID uuid = UUID.fromString(token);
            return new Selector(entity -> entity.getUUID().equals(uuid));
        } catch (IllegalArgumentException e) {
            reader.setCursor(start);
            throw INVALID.createWithContext(reader, token);
        }
    }
}
