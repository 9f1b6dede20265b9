// Stand-in for the game's InteractionResult: how an interaction ended (the game is not available here).
package net.minecraft.world;

public interface InteractionResult {
    record Success(String name) implements InteractionResult {}

    record Fail() implements InteractionResult {}

    record Pass() implements InteractionResult {}

    Success SUCCESS = new Success("success");
    Success SUCCESS_SERVER = new Success("success_server");
    Success CONSUME = new Success("consume");
    Fail FAIL = new Fail();
    Pass PASS = new Pass();

    default boolean consumesAction() {
        return this instanceof Success;
    }
}
