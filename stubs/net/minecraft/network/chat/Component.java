// Stand-in for the game's chat Component (see README): a text.
package net.minecraft.network.chat;

public interface Component {

    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
