// Stands in for Minecraft's EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint = Component.literal("");
    private Consumer<String> responder = text -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(message);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setValue(String value) {
        this.value = value;
        responder.accept(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    // Typing puts text in at the end.
    public void insertText(String text) {
        // Nothing caps the length here, while the game's EditBox stops at 32 characters unless
        // told otherwise.
        setValue(value + text);
    }

    @Override
    protected Component label() {
        return value.isEmpty() ? hint : Component.literal(value);
    }
}
