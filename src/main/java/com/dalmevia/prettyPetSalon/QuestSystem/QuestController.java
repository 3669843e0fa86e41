/*
 * Keeps a pool of quests loaded from a plist dictionary and a set of active quests that is written
 * to NSUserDefaults under DATA_ACTIVE_QUESTS after every change. loadQuestListNamed must run
 * first: random selection and lookup by id return null while the pool is unset, and
 * loadActiveQuest depends on that lookup to rebuild the active set. Quests that enter the active
 * set or are picked at random get the controller's questDelegate. updateCurrentQuest and
 * markCompleteQuests then walk the active set and let each quest report or record whether its
 * condition holds.
 */
package com.dalmevia.prettyPetSalon.QuestSystem;

import android.util.Log;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSUserDefaults;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class QuestController {
	
	
	
	public QuestItemProtocol questDelegate;
	/**
	 * Filled by loadQuestListNamed; stays null when the plist fails to load.
	 */
	QuestItem[] _questPool;
	/**
	 * A HashSet, so iteration order, and with it the order of the saved id array, does not follow
	 * insertion order.
	 */
	Set<QuestItem> _activeQuests;
	public QuestController(){
		Log.i("QuestController","construtor");
		_activeQuests = new HashSet<QuestItem>();
	}
	public QuestController(String plistPath){
		this();
		this.loadQuestListNamed(plistPath);
	}
	public void loadQuestListNamed(String plistPath){
		if ( _questPool != null){
			_questPool = null; // Delete existing Quest pool.
		}
		
		
		// On a failed load the pool is left null rather than empty, and callers then get null
		// back.
		NSDictionary questList = NSDictionary.dictionaryWithContentsOfFile(plistPath);
		if (questList == null) // questList is invalid object
		{
			Log.e("QuestController" , "Warning: Failed to load quest list. Quest system is unavailable." + plistPath);
		}
		else{
			_questPool = new QuestItem[questList.count()]; // allocate memory for questpool
			for ( int i = 0 ; i< questList.count(); ++i){
				
				QuestItem item = new QuestItem();
				// Each quest's id is its key in the plist; a missing prerequisite, condition or
				// rewardcode is only logged, and that field is left unset on the item.
				item.quest_id = (String)questList.allKeys().objectAtIndex(i);
				
				NSDictionary questobj = (NSDictionary)questList.objectForKey(item.quest_id);
				
				if ( questobj.objectForKey("prerequisite") != null ){
					item.prerequisite = (String)questobj.objectForKey("prerequisite");
				}
				else{
					Log.e("QuestController" , "quest list format error: required field \"prerequisite\" is missing");
				}
				
				if (questobj.objectForKey("condition") != null ){
					item.condition = (String) questobj.objectForKey("condition");
				}
				else{
					Log.e("QuestController" , "quest list format error: required field \"condition\" is missing");
				}
				
				if ( questobj.objectForKey("rewardcode") != null){
					item.rewardcode = (String) questobj.objectForKey("rewardcode");
				}
				else{
					Log.e("QuestController" , "quest list format error: required field \"rewardcode\" is missing");
				}
				
				_questPool[i] = item;
			}
		}
	}
	public QuestItem getRandomEligibleQuest(){
		QuestItem q = null; // the quest instance to be return
		if ( _questPool != null && _questPool.length > 0 ) // just to make sure the _questPool will have at least one quest
		{
			Random rand = new Random();
			
			int availableQuest = _questPool.length;
			// nextInt(Integer.MAX_VALUE) is never negative, so the remainder always falls in 0 to
			// length-1.
			int randomIndex = rand.nextInt(Integer.MAX_VALUE) % availableQuest;
			
			// With 5 quests this allows 100 further picks after the first, so up to 101 quests are
			// tried.
			int failsafe = availableQuest * 20; // upper bound on random picks before giving up
			
			Log.i("QuestSystem","random number = " + randomIndex);
			q = _questPool[randomIndex];
			q.questDelegate = questDelegate;
			
			while ( ! q.checkPrerequisite() && failsafe> 0 ) // first checkprerequisite, then check failsafe
			{
				randomIndex = rand.nextInt(Integer.MAX_VALUE) % availableQuest;
				q= _questPool[randomIndex];
				q.questDelegate = questDelegate;
				
				failsafe --;
			}
			// The loop can end with failsafe at 0 right after drawing an eligible quest, so the
			// last pick is checked again before giving up.
			if ( failsafe <= 0 && ! q.checkPrerequisite()){ // the last pick may still pass
				Log.i("QuestSystem","failsafe <= 0 ");
				q = null; // this means no quest meet the prerequisite in _questPool
			}
			else{
				Log.i("QuestSystem", "getRandomEligibleQuest " + q.quest_id);
			}
			
			
		}

		return q;
	}
	
	/**
	 * Linear scan that returns the first quest whose id matches, or null when nothing matches or
	 * no pool is loaded.
	 */
	public QuestItem getQuestbyID(String quest_id){
		if (_questPool!= null)
		{
			for (int i=0; i< _questPool.length; ++i){
				if (_questPool[i].quest_id.equals(quest_id)){
					
					return _questPool[i];
				}
			}
		}
		
		return null;
	}
	
	public Set<QuestItem> getActiveQuest(){
		return _activeQuests;
	}
	public void addToCurrentQuestbyID(String quest_id){
		QuestItem q = getQuestbyID(quest_id);
		if (q!= null){
			addToCurrentQuest(q);
		}
	}
	public void removeCurrentQuestbyID(String quest_id){
		QuestItem q = getQuestbyID(quest_id);
		if (q!= null){
			removeFromCurrentQuest(q);
		}
	}
	/**
	 * The quest is bound to the current delegate and its notified flag is cleared, so it can
	 * notify again after being re-added.
	 */
	public void addToCurrentQuest(QuestItem quest){
		
		quest.questDelegate = questDelegate;
		quest.notified = false;
		_activeQuests.add(quest);
		Log.i("QuestController", "Added to Current Quest : " + quest.quest_id);
		saveActiveQuests();
	}
	public void removeFromCurrentQuest(QuestItem quest){
		if (_activeQuests.contains(quest))
			_activeQuests.remove(quest);
		saveActiveQuests();
	}
	public void clearCurrentQuest(){
		// Removing the set from itself empties it, and the empty list is then persisted.
		_activeQuests.removeAll(_activeQuests);
		saveActiveQuests();
	}
	
	public void saveActiveQuests(){
		Iterator<QuestItem> questIterator = _activeQuests.iterator();

		String[] activeQuestList = new String[_activeQuests.size()];
		
		int i =0;
		while (questIterator.hasNext() ){
			activeQuestList[i] = questIterator.next().quest_id;
			Log.i("QuestController", "SaveActiveQuest : " + activeQuestList[i]);
			i++;
		}
		
		NSUserDefaults.standardUserDefaults().setObject(activeQuestList, "DATA_ACTIVE_QUESTS");
	}
	
	/**
	 * Does nothing unless daily challenges are enabled. Each stored id goes through
	 * addToCurrentQuestbyID, which saves the whole set again, so ids missing from the loaded pool
	 * are dropped from storage as the load proceeds.
	 */
	public void loadActiveQuest(){
		Log.i("QuestController", "loadActiveQuest");
		if (DataController.getDailyChallengeEnabled()) {
			
			
			String[] activeQuestList = (String[]) NSUserDefaults.standardUserDefaults().objectForKey("DATA_ACTIVE_QUESTS");
			
			if (activeQuestList == null){
				Log.i("QuestController", "activeQuestList is null");
			}
			else{
				
				for (int i =0; i< activeQuestList.length ; i++){
					addToCurrentQuestbyID( activeQuestList[i]);
					Log.i("QuestController", "loadActiveQuest : " + activeQuestList[i]);
				}
			}
		}
	}
	
	/*
	 Notifies each active quest whether its condition is currently met
	 and refreshes its state.
    */
	public void updateCurrentQuest(){
		Iterator<QuestItem> activeQuestList = _activeQuests.iterator();
			
		while( activeQuestList.hasNext()){
			QuestItem q = activeQuestList.next();
			if (q.checkCondition()){
				q.notifyQuestComplete();
				// The state is refreshed after the notification in both branches.
				q.currentState = q.checkConditionState();
			}
			else{
				q.notifyQuestFail();
				q.currentState = q.checkConditionState();
			}
		}
	}
	/**
	 * Unlike updateCurrentQuest, a passing quest only gets markQuestComplete and its currentState
	 * is not refreshed, while a failing quest has its state refreshed before markQuestFail.
	 */
	public void markCompleteQuests(){
		
		Iterator<QuestItem> activeQuestList = _activeQuests.iterator();
		while( activeQuestList.hasNext()){
			QuestItem q = activeQuestList.next();
			if (q.checkCondition()){
				
				q.markQuestComplete();
			}
			else{
				q.currentState = q.checkConditionState();
				q.markQuestFail();
			}
			Log.i("QuestSystem", "Quest is Marked : " + q.quest_id );
		}
	}
	
}
