/*
 * Holds a byte array, as given and uncopied, for the engine.
 */
package com.quanonia.application;

/**
 * Bytes handed to the engine.
 */
public class KrmBuffer
{
	public final byte[] data;

	public KrmBuffer(byte[] data)
	{
		this.data = data;
	}
}
