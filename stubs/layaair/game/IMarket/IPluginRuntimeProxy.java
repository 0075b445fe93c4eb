// Stand-in for the LayaAir engine's runtime proxy type: the engine is handed one and keeps it.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
