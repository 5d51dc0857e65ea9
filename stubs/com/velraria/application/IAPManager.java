// Stand-in: the in-app billing manager. The billing service can't be had here, so nothing is
// sold; MainActivity's lifecycle calls reach it and do nothing.
package com.velraria.application;

import android.content.Intent;
import android.os.Bundle;

public class IAPManager
{
	public IAPManager(Bundle savedInstanceState)
	{
	}

	public void onExit()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	public void onDestroy()
	{
	}

	public void onResume()
	{
	}

	public void onStart()
	{
	}

	public void onStop()
	{
	}
}
