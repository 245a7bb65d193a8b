import javax.microedition.lcdui.game.LayerManager;

public final class SpriteUtil {

	public static void updateAll() {
		// Only the first Level.enemyCount entries are visited. Later slots are ignored.
		for (int i = 0; i < Level.enemyCount; i++) {
			Level.enemies[i].chooseMove();
		}
	}

	/**
	 * Removes all sprite objects from a layered manager
	 * @param layerManager
	 */
	public static void removeAll(LayerManager layerManager) {
		for (int i = 0; i < Level.enemyCount; i++) {
			layerManager.remove(Level.enemies[i]);
		}
	}
}
