// Stand-in for the game's HolderLookup (see README): the stand-in has no registries to look up.
package net.minecraft.core;

public interface HolderLookup {

    interface Provider {
    }
}
