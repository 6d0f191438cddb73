package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's DrivingRouteLine: one driving route as a
 * list of steps (instruction text and the points it passes).
 */
public class DrivingRouteLine {

	private final List<DrivingStep> steps;

	public DrivingRouteLine(List<DrivingStep> steps) {
		this.steps = steps != null ? steps : new ArrayList<DrivingStep>();
	}

	public List<DrivingStep> getAllStep() {
		return steps;
	}

	public static class DrivingStep {

		private final String instructions;
		private final List<LatLng> wayPoints;

		public DrivingStep(String instructions, List<LatLng> wayPoints) {
			this.instructions = instructions;
			this.wayPoints = wayPoints != null ? wayPoints : new ArrayList<LatLng>();
		}

		public String getInstructions() {
			return instructions;
		}

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}
	}
}
