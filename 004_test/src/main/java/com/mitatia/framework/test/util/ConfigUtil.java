package com.mitatia.framework.test.util;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.accessor.AbstractAccessor;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.util.Config;

import java.lang.reflect.Field;

public class ConfigUtil {
  
  /**
   * Reads Config's static gConfigNode field by reflection. Renaming that field makes this throw
   * NoSuchFieldException at runtime.
   */
  public static void addGameSectionItem(String key, AbstractAccessor accessor) throws NoSuchFieldException, IllegalAccessException, DataException {

    // Get the static gConfigNode field from the Config class (to which we do not otherwise have access).
    final Field field = Config.class.getDeclaredField("gConfigNode");
    field.setAccessible(true);
    // get(null) works only because the field is static.
    final TreeDataNode gConfigNode = (TreeDataNode) field.get(null);
    
    // Find the game section, or instantiate it if it does not exist.
    TreeDataNode game = (TreeDataNode) gConfigNode.getChild("game");
    // A missing game section is registered through Config before the item is added.
    if ( game == null ) {
      game = new TreeDataNode();
      Config.addSectionNode("game", game);
    }

    // Add the item to the existing or newly created game section.
    game.addAccessor(key, accessor);

  }
}
