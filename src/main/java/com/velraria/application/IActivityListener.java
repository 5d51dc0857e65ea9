/*
 * Each method matches the MainActivity lifecycle callback of the same name, so a listener can
 * follow the activity's start, pause, results and end.
 */
package com.velraria.application;

import android.content.Intent;
import android.os.Bundle;

/**
 * A part of the program that follows MainActivity's lifecycle, registered in
 * KrmListeners.mActivityListeners.
 */
public interface IActivityListener
{
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onDestroy();
	void onPause();
	void onResume();
	void onSaveInstanceState(Bundle bundle);
	void onStart();
	void onStop();
}
