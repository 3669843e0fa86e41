package com.dalmevia.prettyPetSalon.shop;

import com.dalmevia.prettyPetSalon.generated.FURN_TYPE;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.utilities.Utilities;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * A piece of furniture at its place in the salon: a service station, the sofa, the counter, the
 * music player or the door block. nLevel 0 means not bought yet. The nUpgrade* fields describe the
 * next level (what the upgrade dialog shows and costs). During the day a station holds the pet it
 * serves (pOccupant) or is reserved by the staff member bringing one.
 */
public class PPS_Furniture {
	private static final String[] PIC_NAMES = {"Sofa", "Bath", "Drying", "Haircut", "Facial", "Massage", "Music", "Flea", "Counter", "DoorBlock"};

	public FURN_TYPE furnType;
	public int nLevel;
	public int nUpgradeCost;
	public String nUpgradeCostType;
	public int nReqShopLevel;
	public int nUpgradeCharge;
	public int nUpgradeDurability;
	public CCSprite pSprite;

	// day state
	public Object pOccupant = null;
	public PPS_Character pReservedBy = null;
	public PPS_Character pAttendant = null;
	public float fTimeLeft = 0.0f;

	private CGPoint pos;
	private CCNode parent;

	public PPS_Furniture(FURN_TYPE type, int level, CGPoint position, CCNode parentNode) {
		furnType = type;
		pos = position;
		parent = parentNode;
		setLevel(level);
	}

	// sets the level, its picture and the next level's data
	public void setLevel(int level) {
		nLevel = level;
		nUpgradeCost = GameConstant.FURN_COST(furnType, level + 1);
		nUpgradeCostType = GameConstant.IsFurnitureByPetPoints(furnType) ? "pp" : "gc";
		nReqShopLevel = GameConstant.FURN_REQ_LEVEL(furnType, level + 1);
		nUpgradeCharge = GameConstant.FURN_CHARGE(furnType, level + 1);
		nUpgradeDurability = GameConstant.FURN_USES(furnType, level + 1);
		boolean visible = pSprite == null || pSprite.getVisible();
		if (pSprite != null)
			pSprite.removeFromParentAndCleanup(true);
		pSprite = GraphicEngine.createSprite(getPicName(furnType, Math.max(level, 1)), pos.x, pos.y, parent, 10);
		pSprite.setVisible(visible);
	}

	public int getCharge() {
		return GameConstant.FURN_CHARGE(furnType, nLevel);
	}

	// uses a day (music player, door block)
	public int getDurability() {
		return GameConstant.FURN_USES(furnType, nLevel);
	}

	public boolean isService() {
		return GameConstant.FURN_SERVICE_TIME(furnType) > 0.0f;
	}

	public boolean isFree() {
		return pOccupant == null && pReservedBy == null;
	}

	public CGPoint getPos() {
		return CGPoint.make(pos.x, pos.y);
	}

	// seconds to serve a pet here (before the staff's speed)
	public float serviceTime(int counterLevel) {
		return GameConstant.FURN_SERVICE_TIME(furnType) * (1.0f - GameConstant.FURN_LEVEL_SPEEDUP * (nLevel - 1))
				* (1.0f - GameConstant.COUNTER_LEVEL_SPEEDUP * (counterLevel - 1));
	}

	public static String getPicName(FURN_TYPE type, int level) {
		return String.format("Furn_%s_Lv%d.png", PIC_NAMES[type.ordinal()], Math.max(1, Math.min(level, GameConstant.MAX_FURN_LEVEL)));
	}

	// the tap effect: animation "vfx006"
	public static CCAnimation getVFXAnimation() {
		CCAnimation animation = CCAnimation.animation("vfx006", 0.1f);
		for (int i = 1; i <= 3; i++)
			animation.addFrame(Utilities.getPathForResource(String.format("vfx006_%02d.png", i)));
		return animation;
	}
}
