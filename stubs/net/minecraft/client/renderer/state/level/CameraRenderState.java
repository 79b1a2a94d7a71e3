// Stand-in for Minecraft's CameraRenderState: the camera position for this frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos;
}
