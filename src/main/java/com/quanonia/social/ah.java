package com.quanonia.social;

/**
 * The same for achievement pictures.
 */
class ah extends ag
{
	ah(GooglePlusWrapper wrapper)
	{
		super(wrapper);
	}
}
