package com.dalmevia.prettyPetSalon.shop;

import com.dalmevia.prettyPetSalon.generated.STAFF_TYPE;
import com.velvovan.graphic.GraphicEngine;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

import java.util.ArrayList;

/**
 * A person in the salon: a staff member (hire data, level and current task) or a customer. It walks
 * along the path finding system's way at fSpeed design points a second, one step each frame.
 */
public class PPS_Character {
	// staff: hired
	public boolean bEnable = false;
	public STAFF_TYPE staffType;
	public int nHireCost;
	public int nReqShopLevel;
	public String sCharName;
	public CCSprite pSprite;
	public int nLevel = 0;

	// staff task: 0 idle, 1 going to the pet, 2 carrying it to the station, 3 serving
	public int nTask = 0;
	public Object pTarget;
	public PPS_Furniture pStation;
	public float fTimer = 0.0f;

	public float fSpeed;
	private ArrayList<CGPoint> path = new ArrayList<CGPoint>();

	public PPS_Character(String image, CGPoint pos, CCNode parent, int z) {
		pSprite = GraphicEngine.createSprite(image, pos.x, pos.y, parent, z);
		pSprite.setVisible(true);
	}

	public int getLevel() {
		return nLevel;
	}

	public void walkTo(CGPoint target) {
		path = PathFindingSystem.pPathFindingSystem.findPath(pSprite.getPosition(), target);
	}

	public void stop() {
		path.clear();
	}

	public boolean isWalking() {
		return !path.isEmpty();
	}

	public void update(float dt) {
		float step = fSpeed * dt;
		while (step > 0.0f && !path.isEmpty()) {
			CGPoint p = pSprite.getPosition();
			CGPoint t = path.get(0);
			float dx = t.x - p.x, dy = t.y - p.y;
			float d = (float) Math.sqrt(dx * dx + dy * dy);
			if (d <= step) {
				pSprite.setPosition(CGPoint.make(t.x, t.y));
				path.remove(0);
				step -= d;
			} else {
				pSprite.setPosition(CGPoint.make(p.x + dx / d * step, p.y + dy / d * step));
				step = 0.0f;
			}
		}
	}

	public void remove() {
		pSprite.removeFromParentAndCleanup(true);
	}
}
