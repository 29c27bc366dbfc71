// Stand-in for the Baidu map SDK's MapPoi: a place on the map's base layer (the stand-in has none).
package com.baidu.mapapi.map;

public class MapPoi {
	MapPoi() {
	}
}
