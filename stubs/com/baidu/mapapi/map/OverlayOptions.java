// Stand-in for the Baidu map SDK's OverlayOptions: the options an overlay is built from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	OverlayOptions() {
	}

	abstract Overlay getOverlay();
}
