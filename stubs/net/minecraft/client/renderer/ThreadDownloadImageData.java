// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.ThreadDownloadImageData (the game is not available here).
package net.minecraft.client.renderer;

/** A skin download; nothing is downloaded here. */
public class ThreadDownloadImageData {
}
