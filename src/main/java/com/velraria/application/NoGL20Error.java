package com.velraria.application;

/**
 * Thrown when the device cannot draw with OpenGL ES 2.0.
 */
public class NoGL20Error extends Error
{
}
