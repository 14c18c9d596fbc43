/*
 * Callbacks that receive a device fix or a reverse-geocoded address.
 */
package com.qj.wangeqiu.common.location;

public interface OnLocationGetListener {
    public void onLocationGet(PositionEntity location);
    public void onRegecodeGet(PositionEntity location);
}
