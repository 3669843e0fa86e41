package com.dalmevia.prettyPetSalon.common;

import org.cocos2d.nodes.CCNode;

/**
 * The news bar that slides in at the bottom of the menus. This port has no news source, so the bar
 * is empty and stays hidden (Interface creates it hidden and only moves it).
 */
public class NewsDisplay extends CCNode {
}
