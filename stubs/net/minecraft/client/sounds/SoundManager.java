// Stand-in for Minecraft's SoundManager: records what is played; ticks tickable sounds and drops stopped ones.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** Every sound played, in order, and those still playing. */
    public final List<SoundInstance> played = new ArrayList<>(), playing = new ArrayList<>();

    public void play(SoundInstance sound) { played.add(sound); playing.add(sound); }

    public void tick() {
        for (SoundInstance s : new ArrayList<>(playing)) {
            if (s instanceof AbstractTickableSoundInstance t) {
                if (!t.isStopped()) t.tick();
                // Non-tickable sounds never leave playing, unlike vanilla.
                if (t.isStopped()) playing.remove(s);
            }
        }
    }

}
