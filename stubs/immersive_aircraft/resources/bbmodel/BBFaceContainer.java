// Stand-in for Immersive Aircraft's BBFaceContainer: an object made of textured faces.
package immersive_aircraft.resources.bbmodel;

import java.util.List;

public interface BBFaceContainer {
    List<BBFace> getFaces();
}
