/*
 * Static helpers that convert between Maps API GeoPoints, which hold microdegrees as ints, and
 * android Location objects in degrees, plus two distance measures.
 */
package com.quadenix.MyRealtor.view;

import android.graphics.Point;
import android.location.Location;

import com.google.android.maps.GeoPoint;

/**
 * 
 * @category Convert View Location Tools
 * 
 */
public class LocationTools {
	
	public static Location GeotoLoc(GeoPoint point){
		Location location = new Location("");
		location.setLatitude(point.getLatitudeE6()/1e6);
		location.setLongitude(point.getLongitudeE6()/1e6);
		return location;
	}
	public static GeoPoint LoctoGeo(Location point){
		// Degrees are multiplied by 1e6 and truncated toward zero, e.g. 40.7128 becomes 40712800.
		int lat = (int) (point.getLatitude() * 1e6);
		int lng = (int)(point.getLongitude()* 1e6);
		return new GeoPoint(lat, lng);
	}
	public static GeoPoint LatLongGeo(Double latitude,Double longitude){
		int lat = (int) (latitude * 1e6);
		int lng = (int)(longitude * 1e6);
		return new GeoPoint(lat, lng);
	}

	public static Double DisGeos(GeoPoint pointA, GeoPoint PointB){
		Location locA = GeotoLoc(pointA);
		Location locB = GeotoLoc(PointB);
		// Location.distanceTo gives metres as a float, widened here to a Double.
		return (double) locA.distanceTo(locB);
	}
	
	public static double DisPoints(Point P1,Point P2){
		// Plain Euclidean distance in screen pixels, e.g. (0,0) to (3,4) gives sqrt(9 + 16) = 5.
		int Xsum = (P1.x - P2.x) * (P1.x - P2.x);
		int Ysum = (P1.y - P2.y) * (P1.y - P2.y);
		return Math.sqrt( Xsum + Ysum);
	}


}
