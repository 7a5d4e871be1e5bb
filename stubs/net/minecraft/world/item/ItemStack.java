// Stand-in for the game's ItemStack (see README): the stand-in's players hold nothing.
package net.minecraft.world.item;

public class ItemStack {

    public static final ItemStack EMPTY = new ItemStack();
}
