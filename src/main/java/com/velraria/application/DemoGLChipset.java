/*
 * Two chipset kinds; DemoGLSurfaceView.mChipset starts as OTHER.
 */
package com.velraria.application;

public enum DemoGLChipset
{
	SGX,
	OTHER
}
