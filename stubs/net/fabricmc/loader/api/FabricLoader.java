// Stand-in for Fabric Loader's API: the config folder, "config" under the game folder (the working directory).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() { return () -> Path.of("config"); }
    Path getConfigDir();
}
