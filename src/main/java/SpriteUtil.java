import javax.microedition.lcdui.game.LayerManager;

public final class SpriteUtil {

	public static void updateAll() {
		for (int i = 0; i < Level.spriteCount; i++) {
			Level.sprites[i].update();
		}
	}

	/**
	 * Removes all sprite objects from a layered manager
	 * @param layerManager
	 */
	public static void removeAll(LayerManager layerManager) {
		for (int i = 0; i < Level.spriteCount; i++) {
			layerManager.remove(Level.sprites[i]);
		}
	}
}
