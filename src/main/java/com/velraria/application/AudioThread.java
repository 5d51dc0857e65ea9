/*
 * Both methods have empty bodies, so calling them has no effect.
 */
package com.velraria.application;

/**
 * The game's audio output. Nothing in this version starts one, so MainActivity's audioThread
 * stays null and these are never reached.
 */
public class AudioThread
{
	public void pauseAudio()
	{
	}

	public void resumeAudio()
	{
	}
}
