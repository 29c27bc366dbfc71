// Stand-in for the Baidu map SDK's MapStatus: the camera (centre, zoom, tilt).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	final LatLng target;
	final float zoom;
	final float overlook;

	MapStatus(LatLng target, float zoom, float overlook) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
	}

	public static class Builder {
		private float zoom;
		private float overlook;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		/**
		 * Unlike the SDK builder, there is no target(): centre null.
		 */
		public MapStatus build() {
			return new MapStatus(null, zoom, overlook);
		}
	}
}
