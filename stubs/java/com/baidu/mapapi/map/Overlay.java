// Stand-in for the Baidu Map SDK 2.x Overlay: the kind of layer a MapView keeps in getOverlays().
package com.baidu.mapapi.map;

public abstract class Overlay {
}
