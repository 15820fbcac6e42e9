/*
 * Converts the end-of-run counts in world.score into points one step per update call, then reveals
 * an animated world label. Nothing is counted until the slide-in built in the constructor
 * completes; its callback then sets started and the first objective. Objectives run in enum order:
 * each drains its counter and then waits one second before the next. On WORLD_NUMBER, worldLocked
 * halts tallying, and only the tween manager keeps running until worldListener sets
 * worldTriggered. The counters in world.score are consumed as they are converted.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.ui.TextLabel;
import com.brilevel.race.ski.multiplayer.game.ui.TweenFactory;

public final class ScoreTracker {
	
	/**
	 * Drives both the slide-in and world-label tweens. It is advanced only in update's locked or
	 * not-started branch.
	 */
	TweenManager actionQueue;
	
	TextLabel perfectJumpsLabel;
	TextLabel badLandingsLabel;
	TextLabel distanceLabel;
	TextLabel worldLabel;

	
	enum Objective{
		PERFECT_JUMPS, BAD_LANDINGS, BLACKOUT_DISTANCE, WORLD_NUMBER
	}
	
	/**
	 * Seconds spent paused after an objective empties; reaching 1 moves to the next objective.
	 */
	float objectiveTimer = 0f;
	boolean paused = false;
	
	private Objective objective;
	
	boolean started;
	
	boolean worldLocked = false;
	
	TweenCallback perfectJumpsListener;
	TweenCallback worldListener;
	
	
	
	GameWorld world;

	public ScoreTracker(GameWorld world) {
		this.world = world;
		
		actionQueue = new TweenManager();
		
		started = false;
		
		perfectJumpsLabel = new TextLabel(Assets.smallFont, "Perfect Jumps: ");
		badLandingsLabel = new TextLabel(Assets.smallFont, "Bad Landings: ");
		distanceLabel = new TextLabel(Assets.smallFont, "Distance From Blackout: ");
		worldLabel = new TextLabel(Assets.smallFont, "World");
		
		worldLabel.setPosition(400.0F, 300.0F);
		
		worldLocked = false;
		worldTriggered = false;
		
		// objective stays null until this fires. Because update returns early while started is
		// false, the switch on objective never meets null.
		perfectJumpsListener = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				switch(type) {
				
				case TweenCallback.COMPLETE:
					started = true;
					objectiveTimer = 0f;
					objective = Objective.PERFECT_JUMPS;
					paused = false;
				
				}
				
			}
		};
		
		
		worldListener = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				
				switch(type) {
				
				case TweenCallback.COMPLETE:
					
					worldTriggered = true;
				
				}
				
				
			}
			
		};
		
		TweenFactory.buildSlideIn(actionQueue, perfectJumpsLabel, badLandingsLabel, distanceLabel, perfectJumpsListener);
	}
	
	public boolean worldTriggered;

	public void update(float delta) {
		
		if(worldLocked || ! started) {
			
			actionQueue.update(delta);
			
			return;
		}
		
		if(paused) {
			
			objectiveTimer+=delta;
			
			if(objectiveTimer >= 1f) {
				paused = false;
				
				switch(objective) {
				
				case PERFECT_JUMPS:
					objective = Objective.BAD_LANDINGS;
					objectiveTimer = 0f;
					break;
					
				case BAD_LANDINGS:
					objective = Objective.BLACKOUT_DISTANCE;
					objectiveTimer = 0f;
					break;
					
				case BLACKOUT_DISTANCE:
					objective = Objective.WORLD_NUMBER;
					objectiveTimer = 0f;
					break;
					
				case WORLD_NUMBER:
					objectiveTimer = 0f;
					break;
				
				}
				
			}
			
		}
		else {

			switch(objective) {
			
			case PERFECT_JUMPS:
				
				// One jump per call: 3 perfect jumps add 30 points over three calls, and the
				// fourth call pauses.
				if(world.score.perfectJumps == 0) {
					paused = true;
				}
				else {
					world.score.perfectJumps--;
					world.score.points += 10f;
					
					perfectJumpsLabel.setText("Perfect Jumps: " + world.score.perfectJumps);
				}
				
				break;
				
			case BAD_LANDINGS:
					
				if(world.score.badLandings == 0) {
					paused = true;
				}
				else {
					world.score.badLandings--;
					world.score.points -= 10f;
					
					badLandingsLabel.setText("Bad Landings: " + world.score.badLandings);
				}
				
				break;
				
			case BLACKOUT_DISTANCE:
				
				if(world.score.blackoutDistance <= 0.0f) {
					paused = true;
				}
				else {
					
					// The step shrinks with the remaining distance. From 12000, four steps of 500
					// reach 10000, then steps of 200 run down to 5000.
					if(world.score.blackoutDistance > 10000f) {
						world.score.blackoutDistance-=500;
						world.score.points += 500f;
						
					}
					else if(world.score.blackoutDistance > 5000f) {
						world.score.blackoutDistance-=200;
						world.score.points += 200f;
					}
					else if(world.score.blackoutDistance > 1000f) {
						world.score.blackoutDistance-=100;
						world.score.points += 100f;
					}
					else if(world.score.blackoutDistance > 500f) {
						world.score.blackoutDistance-=50;
						world.score.points += 50f;
					}
					else {
						world.score.blackoutDistance-=20;
						world.score.points += 20f;
					}
					
					// The clamp only adjusts the distance; points already took the full step, so
					// 15 remaining still adds 20.
					if(world.score.blackoutDistance <= 0.0) {
						world.score.blackoutDistance = 0.0f;
					}
					
					// The int cast drops any fraction for display.
					distanceLabel.setText("Distance From Blackout: " + (int) world.score.blackoutDistance);
				}
				
				
				
				break;
				
			case WORLD_NUMBER:
				
				paused = true;
				
				// From here every update only advances tweens, so the tally ends. Nothing shown
				// resets worldLocked.
				worldLocked = true;
				
				// level 0 shows as World 1. The timeline below runs 0.5 s toward 1.5, 0.5 s back
				// to 1, then a 0.25 s pause, 1.25 s in all before worldListener fires.
				worldLabel.setText("World " + (world.level+1));
				
					// animate the world label, then notify worldListener when done
					Timeline.createSequence().

							push(Tween.set(worldLabel, 3).target(0.5f, 0.5f)).

							beginSequence().

							push(Tween.to(worldLabel, 3, 0.5f).target(1.5f, 1.5f)).

							push(Tween.to(worldLabel, 3, 0.5f).target(1f, 1f)).

							end().

							pushPause(0.25f).

							start(actionQueue).

							setCallback(worldListener);
				
				break;
			
			}
		}
		
		
		
		
		
	}

}
