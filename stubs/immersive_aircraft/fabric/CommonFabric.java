// Stand-in for Immersive Aircraft's Fabric entry point: the host's own content is set up statically here.
package immersive_aircraft.fabric;

public class CommonFabric {
    public CommonFabric() {}
}
