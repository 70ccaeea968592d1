// Stands in for Minecraft's Button and its builder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final Consumer<Button> onPress;

    private Button(Component message, Consumer<Button> onPress) {
        super(message);
        this.onPress = onPress;
    }

    /**
     * Returns the button itself here; Minecraft returns a Button.Builder, which build turns into a
     * Button.
     */
    public static Button builder(Component message, Consumer<Button> onPress) {
        return new Button(message, onPress);
    }

    public Button bounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public Button build() {
        return this;
    }

    @Override
    protected void onClick() {
        onPress.accept(this);
    }
}
