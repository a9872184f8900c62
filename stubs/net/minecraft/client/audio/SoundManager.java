// Stand-in for Minecraft 1.6.4's net.minecraft.client.audio.SoundManager (the game is not available here): plays nothing.
package net.minecraft.client.audio;

public class SoundManager {
    /** playSoundFX(name, volume, pitch): silent here, the last name is kept. */
    public String lastSound;

    public void func_77366_a(String name, float volume, float pitch) {
        lastSound = name;
    }
}
