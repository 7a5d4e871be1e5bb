// Stand-in for the game's MutableComponent (see README): a text; the stand-in draws no colours.
package net.minecraft.network.chat;

public class MutableComponent implements Component {

    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withColor(int color) {
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
